/*
 * Provides a small chainable API for finding views in a hierarchy and acting on all of them. The
 * static factories build a Query either by walking a tree depth-first from a view, matching a
 * class or an ID, or by wrapping given views. A Query keeps its matches in a list that stays null
 * until the first one is added. The setter-style methods hand a consumer to forEachResult, which
 * applies it to each match in order and does nothing on an empty query. The filter methods return
 * new Query objects.
 */
package app.config;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Checkable;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public final class ViewQuery {
    /**
     * The start view is tested too, and an excluded view skips its whole subtree. For example,
     * with root R holding A (excluded, with child B) and C, only R and C are tested.
     */
    public static <T extends View> Query<T> findDescendants(View view, Class<T> cls, View... excluded) {
        Query query = new Query();
        query.results = null;
        query.type = cls;
        query.excluded = excluded;
        query.collectDescendants(view);
        return query;
    }

    /**
     * Takes the ID first. Nothing is excluded, so every view in the tree is compared against it.
     */
    public static Query findById(int id, View view) {
        Query query = new Query();
        query.results = null;
        query.excluded = null;
        query.id = id;
        query.collectDescendantsById(view);
        return query;
    }

    /**
     * Arrays that ValueUtils.isDeepEmpty reports as empty give a query with no results; otherwise
     * results is a new list of the given views in order.
     */
    public static <T extends View> Query<T> listOf(T... views) {
        if (ValueUtils.isDeepEmpty(views)) {
            return new Query<>();
        }
        Query query = new Query();
        query.results = null;
        query.excluded = null;
        query.results = Lists.newArrayList((Object[]) views);
        return query;
    }

    public static final class Query<T extends View> {
        public int id;
        /**
         * A raw list of matched views. It stays null until something is added, and every reader
         * here checks for that.
         */
        public ArrayList results;
        public Class<T> type;
        public View[] excluded;

        public Query() {
            this.results = null;
            this.excluded = null;
        }

        /**
         * Leaves every field at its default, so results and excluded are null, as with the
         * no-argument constructor.
         */
        public Query(int i) {
        }

        /**
         * Appends only when the other query has results, creating this list on demand.
         */
        public final void addAllFrom(Query query) {
            if (!ValueUtils.isEmptyCollection(query.results)) {
                if (this.results == null) {
                    this.results = new ArrayList();
                }
                this.results.addAll(query.results);
            }
        }

        public final void add(View view) {
            if (this.results == null) {
                this.results = new ArrayList();
            }
            this.results.add(view);
        }

        public final void collectDescendants(final View view) {
            final View[] excluded = this.excluded;
            if (view == null || (!ValueUtils.isEmptyArray(excluded) && ValueUtils.isOneOf(view, excluded))) {
                return;
            }
            // Pre-order traversal: a view is added before its children, so results follow the tree
            // from the top down.
            if (this.type.isInstance(view)) {
                add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    collectDescendants(viewGroup.getChildAt(i));
                }
            }
        }

        public final void collectDescendantsById(final View view) {
            final View[] excluded = this.excluded;
            if (view == null || (!ValueUtils.isEmptyArray(excluded) && ValueUtils.isOneOf(view, excluded))) {
                return;
            }
            if (view.getId() == this.id) {
                add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    collectDescendantsById(viewGroup.getChildAt(i));
                }
            }
        }

        public final void forEachResult(Consumer consumer) {
            if (this.results != null) {
                this.results.forEach(consumer);
            }
        }

        /**
         * Returns the state of the first Checkable result and skips other views; returns false
         * when there is none or when results is empty.
         */
        public final boolean isFirstChecked() {
            if (!ValueUtils.isEmptyCollection(this.results)) {
                Iterator it = this.results.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    if (view instanceof Checkable) {
                        return ((Checkable) view).isChecked();
                    }
                }
            }
            return false;
        }

        public final void setChecked(boolean checked) {
            forEachResult(new SetCheckedConsumer(checked));
        }

        public final void setEnabled(boolean enabled) {
            forEachResult(new SetEnabledConsumer(enabled));
        }

        /**
         * Passes the resource ID to ImageResourceSetter for each result.
         */
        public final void setBackgroundResource(int i) {
            forEachResult(new ImageResourceSetter(i));
        }

        public final void setOnClickListener(View.OnClickListener onClickListener) {
            forEachResult(new ClickListenerBinder(onClickListener, 0));
        }

        public final void setText(String text) {
            forEachResult(new TextConsumer(text, 0));
        }

        public final void setAlpha(float alpha) {
            forEachResult(new SetAlphaConsumer(alpha));
        }

        /** Sets the text size of every result, in pixels. */
        public final void setTextSize(float size) {
            forEachResult(new TextSizeSetter(size));
        }

        public final void setVisibility(int i) {
            forEachResult(new VisibilitySetter(i));
        }

        public final void setShown(boolean shown) {
            // Shown maps to 0 (VISIBLE) and hidden to 8 (GONE).
            setVisibility(shown ? 0 : 8);
        }

        /**
         * Collects optional size, margin and gravity values. build hands this builder to
         * ViewActionConsumer for each result and returns the outer query for chaining.
         */
        public final class SizeBuilder {
            public Integer width = null;
            public Integer height = null;
            public Integer marginLeft = null;
            public Integer marginTop = null;
            public Integer marginRight = null;
            public Integer marginBottom = null;
            public Integer gravity = null;

            public final Query<T> build() {
                forEachResult(new ViewActionConsumer(this, 1));
                return Query.this;
            }
        }

        /**
         * Creates a new query that ViewLookupConsumer receives along with the class for each
         * result, and returns it.
         */
        public final <Z extends View> Query<Z> ofType(final Class<Z> cls) {
            Query<Z> query = new Query<>();
            forEachResult(new ViewLookupConsumer(query, cls));
            return query;
        }

        /**
         * Creates a new query that ViewLookupByIdConsumer receives along with the ID for each
         * result, and returns it.
         */
        public final <Z extends View> Query<Z> withId(int i) {
            Query<Z> query = new Query<>();
            forEachResult(new ViewLookupByIdConsumer(query, i));
            return query;
        }

        /**
         * The parent of each result, in result order; a result whose parent is no view adds nothing.
         */
        public final Query<View> parent() {
            Query<View> query = new Query<>();
            if (this.results != null) {
                for (Object result : this.results) {
                    ViewParent parent = ((View) result).getParent();
                    if (parent instanceof View) {
                        query.add((View) parent);
                    }
                }
            }
            return query;
        }

        public final Query<T> whereShown() {
            // ViewVisibilityConsumer receives the isShown predicate and a fresh query for each
            // result, and that fresh query is returned.
            IsShownPredicate isShownPredicate = new IsShownPredicate();
            Query<T> query = new Query<>();
            forEachResult(new ViewVisibilityConsumer(isShownPredicate, query));
            return query;
        }
    }
}
