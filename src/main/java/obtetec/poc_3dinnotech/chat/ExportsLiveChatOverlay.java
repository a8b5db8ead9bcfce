/*
 * Shows a live chat feed as a bottom-anchored vertical list inside a FrameLayout overlay, which
 * sizes and aligns itself by orientation through the ProportionalSize and RelativeLayoutAligner
 * state objects it holds. Messages come from a PublishSubject. rebindMessages loads a locked
 * snapshot into the adapter and, while the view is attached, registers an OverlayMessageListener
 * on the subject; onDetachedFromWindow disposes that subscription. updateMessages compares the new
 * list with the adapter's by messageHash, animating a single appended message and replacing the
 * list in every other case. With autoHide on, the item count decides visibility, setHidden from
 * the host overrides it, and setVisibility reports show and hide transitions to two listeners.
 */
package obtetec.poc_3dinnotech.chat;

import app.config.OrientationAware.AdaptiveLayoutModeState;
import app.config.OrientationAware.ParentLayoutChangeListener;
import app.config.LayoutRefresher;

import app.dialogs.DeferredAction;

import app.layout.ProportionalSize;
import app.layout.PublishSubject;
import app.layout.RelativeLayoutAligner;
import app.layout.ViewUtils;

import app.media.ProtoMapper;

import app.model2.ExportType;

import app.ui.dialogs.ActionRunnable5;
import app.ui.dialogs.CallbackRunnable;
import app.ui.dialogs.DeferredActionRunnable;
import app.ui.dialogs.DeferredActionRunnable2;
import app.ui.dialogs.MixedRunnable;

import app.dialogs.DispatchRunnable;
import androidx.core.widget.ImageViewCompat;

import app.ui.views.ViewFinder;

import androidx.core.graphics.ColorUtils;


import obtetec.poc_3dinnotech.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import chat.ChatMessage;
import chat.OverlayMessageListener;
import chat.OverlayUpdateTask;
import chat.SlowSmoothScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Locale;

/**
 * Implements the sizing and alignment interfaces by keeping their state objects in final fields
 * and returning them from the getters, so every fraction and alignment read or write below goes
 * through those two objects.
 */
public class ExportsLiveChatOverlay extends FrameLayout implements
        ProportionalSize, RelativeLayoutAligner
{
    public static final int DEFAULT_VALUE = 0;

    public final AdaptiveLayoutModeState adaptiveLayoutModeState = new
            AdaptiveLayoutModeState();
    public final MessageAdapter adapter;
    public final ProportionalSizeState proportionalSizeState = new
            ProportionalSizeState();
    public final RecyclerView recyclerView;
    public final RelativeLayoutAlignmentState relativeLayoutAlignmentState =
            new RelativeLayoutAlignmentState();
    /**
     * -1 means no inner width has been recorded yet; any real width is positive, so the first
     * non-forced updateRecyclerWidth after layout always proceeds.
     */
    public int lastRecyclerWidth = -1;

    /**
     * Nothing in this class reacts to assigning this field; rebindMessages reads it to load a
     * snapshot and subscribe.
     */
    public PublishSubject<ChatMessage> messages;

    /**
     * Handle for the listener added to the subject's listener list; non-null only between a
     * subscribing rebindMessages and the next dispose in rebindMessages or onDetachedFromWindow.
     */
    public PublishSubject.ListenerDisposable messagesSubscription;

    /**
     * When true, updateVisibility shows the overlay only while it has messages; the
     * AssetizerOverlay_autoHide attribute can turn it off.
     */
    public boolean autoHide = true;

    /**
     * Set only by setHidden; while true, updateVisibility forces GONE whatever the item count.
     */
    public boolean hiddenByHost = false;

    /**
     * Visibility captured by the first setHidden(true), restored on unhide only when autoHide is
     * off.
     */
    public int visibilityBeforeHide = VISIBLE;

    /**
     * Run by setVisibility when the view goes from not VISIBLE to VISIBLE; onHideListener below
     * runs on the opposite transition.
     */
    public DeferredAction onShowListener;

    public CallbackRunnable onHideListener;

    /**
     * Creates the adapter and RecyclerView first, then applies XML values through the public
     * setters so clamping and alignment validation apply to them. Each attribute falls back to the
     * current value, which is the default assigned just before.
     */
    public ExportsLiveChatOverlay(@NonNull Context context,
            @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        adapter = new MessageAdapter();
        recyclerView = new RecyclerView(context);
        // Defaults: 85% of the width in portrait, 35% in landscape, full height in both.
        proportionalSizeState.portraitWidth = 0.85F;
        proportionalSizeState.landscapeWidth = 0.35F;
        proportionalSizeState.portraitHeight = 1.0F;
        proportionalSizeState.landscapeHeight = 1.0F;
        // Portrait rows start at horizontal code 0 and landscape rows at 2; both vertical codes
        // start at -1.
        relativeLayoutAlignmentState.portraitHorizontal = 0;
        relativeLayoutAlignmentState.landscapeHorizontal = 2;
        relativeLayoutAlignmentState.portraitVertical = -1;
        relativeLayoutAlignmentState.landscapeVertical = -1;
        if (attrs != null) {
            TypedArray typedArray = context
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable
                                    .ProportionalSize,
                            0, 0);
            try {
                setPortraitWidthFraction(typedArray.getFloat(R.styleable
                                .ProportionalSize_portraitWidthFraction,
                        getPortraitWidthFraction()));
                setLandscapeWidthFraction(typedArray.getFloat(R.styleable
                                .ProportionalSize_landscapeWidthFraction,
                        getLandscapeWidthFraction()));
                setPortraitHeightFraction(typedArray.getFloat(R.styleable
                                .ProportionalSize_portraitHeightFraction,
                        getPortraitHeightFraction
                                ()));
                setLandscapeHeightFraction(typedArray.getFloat(R.styleable
                                .ProportionalSize_landscapeHeightFraction,
                        getLandscapeHeightFraction
                                ()));
            } finally {
                // Recycling in finally releases the TypedArray even if a setter throws; each of
                // the three blocks obtains and recycles its own array.
                typedArray.recycle();
            }
        }
        if (attrs != null) {
            TypedArray typedArray = context
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable
                                    .RelativeLayoutAlignment,
                            0, 0);
            try {
                setPortraitHorizontalAlignment(typedArray.getInt(R.styleable
                        .RelativeLayoutAlignment_portraitHorizontalAlignment,
                        getPortraitHorizontalAlignment()));
                setLandscapeHorizontalAlignment(typedArray.getInt(R.styleable
                        .RelativeLayoutAlignment_landscapeHorizontalAlignment,
                        getLandscapeHorizontalAlignment()));
                setPortraitVerticalAlignment(typedArray.getInt(R.styleable
                        .RelativeLayoutAlignment_portraitVerticalAlignment,
                        getPortraitVerticalAlignment()));
                setLandscapeVerticalAlignment(typedArray.getInt(R.styleable
                        .RelativeLayoutAlignment_landscapeVerticalAlignment,
                        getLandscapeVerticalAlignment()));
            } finally {
                typedArray.recycle();
            }
        }
        if (attrs != null) {
            TypedArray typedArray = context
                    .getTheme()
                    .obtainStyledAttributes(attrs, R.styleable
                            .AssetizerOverlay, 0, 0);
            try {
                // Default true keeps auto-hide on when the attribute is absent.
                autoHide = typedArray.getBoolean(R.styleable
                        .AssetizerOverlay_autoHide, true);
            } finally {
                typedArray.recycle();
            }
        }
        setClipChildren(false);
        setClipToPadding(false);
        recyclerView.setId(View.generateViewId());
        // Layout direction is pinned to LTR here and on the overlay itself, so the START gravity
        // used below always means the left edge, even in right-to-left locales.
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (context, RecyclerView
                        .VERTICAL, false);
        // Stacking from the end keeps the newest messages against the bottom when the rows don't
        // fill the height.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(false);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setNestedScrollingEnabled(false);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Inserted and moved rows animate over 220 ms; change and remove run with zero duration
        // and change animations are off, so rebinding a row does not cross-fade.
        itemAnimator.setAddDuration(220);
        itemAnimator.setMoveDuration(220);
        itemAnimator.setChangeDuration(0);
        itemAnimator.setRemoveDuration(0);
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(itemAnimator);
        // Fills the overlay at first; updateRecyclerLayout later swaps MATCH_PARENT for exact
        // pixel sizes once they are known.
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout
                .LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .MATCH_PARENT));
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // With 0,0 this sets MATCH_PARENT on both axes and applies the 16 dp side padding.
        updateRecyclerLayout(0, 0);
        // The adapter is empty here, so with autoHide on the overlay starts GONE.
        updateVisibility(adapter.items.size());
    }

    /**
     * Copies the subject's values while holding subject.lock, so the copy never overlaps another
     * block synchronized on that lock, and the caller gets its own ArrayList that it may change. A
     * null subject yields an immutable empty list, which callers here only read.
     */
    public static List<ChatMessage> snapshotOf(
            @Nullable PublishSubject<ChatMessage> subject) {
        if (subject == null) {
            return Collections.emptyList();
        }
        List<ChatMessage> liveSnapshot;
        synchronized (subject.lock) {
            liveSnapshot = Collections.unmodifiableList(new ArrayList<>(subject.values));
        }
        return new ArrayList<>(liveSnapshot);
    }

    // Content hash of a message, also used as its stable adapter id.
    public static long messageHash(@NonNull ChatMessage message) {
        // Standard 31-multiplier chain. For example, userId 3 with every other field null gives 17
        // → 530 → 16430 → 509330 → 15789230 → 489466130. Overflow wraps silently, and two messages
        // whose fields are all equal produce equal values.
        long result = 17;
        result = 31 * result + message.userId;
        result = 31 * result + (message.messageId != null ? message.messageId.hashCode() : 0);
        result = 31 * result + (message.source != null ? message.source.hashCode() : 0);
        result = 31 * result + (message.text != null ? message.text.hashCode() : 0);
        // Only sentAt's time value enters the hash, through Date.hashCode, so two dates at the
        // same millisecond contribute the same amount.
        Date sentAt = message.sentAt == null ? null : new Date(message.sentAt.getTime());
        result = 31 * result + (sentAt != null ? sentAt.hashCode() : 0);
        return result;
    }

    /**
     * Called through the interface with the orientation flag. Invalidates and reapplies layout
     * params, the bottom margin and rules for that orientation, resets gravity and the recycler to
     * MATCH_PARENT with 0,0, then posts a DeferredAction for this overlay onto the view's message
     * queue.
     */
    @Override
    public final void defaultImplementationVarargs(boolean landscape) {
        invalidateLayout();
        refreshLayoutParams();
        updateBottomMargin(landscape);
        updateGravity(0, 0);
        updateRecyclerLayout(0, 0);
        post(new DeferredAction(this, 5));
    }

    // Alignment 0 = left, 1 = center, 2 = right, -1 = leave rules untouched.
    public final boolean applyHorizontalRules(@NonNull
                                                 RelativeLayout.LayoutParams
                                                 layoutParams,
                                         boolean isLandscape) {
        int alignment =
                isLandscape ? getLandscapeHorizontalAlignment() :
                        getPortraitHorizontalAlignment();
        if (alignment == -1) {
            return false;  // Brak zmian
        }
        // Clears all five horizontal rules first so only the chosen one remains. The
        // non-short-circuit | makes every addOrRemoveRule call run, and the result is true if any
        // call returned true; switching from right to left, for example, reports both the removal
        // and the addition.
        boolean changed = RelativeLayoutAligner.addOrRemoveRule(layoutParams,
                RelativeLayout.ALIGN_PARENT_LEFT, false) |
                RelativeLayoutAligner.addOrRemoveRule(layoutParams,
                        RelativeLayout.ALIGN_PARENT_RIGHT, false) |
                RelativeLayoutAligner.addOrRemoveRule(layoutParams,
                        RelativeLayout.ALIGN_PARENT_START, false) |
                RelativeLayoutAligner.addOrRemoveRule(layoutParams,
                        RelativeLayout.ALIGN_PARENT_END, false) |
                RelativeLayoutAligner.addOrRemoveRule(layoutParams,
                        RelativeLayout.CENTER_HORIZONTAL, false);
        // Codes other than 0–2 match no case and leave only the removals; the setters turn such
        // codes into -1, which returned earlier.
        switch (alignment) {
            case 0:
                changed |= RelativeLayoutAligner.addOrRemoveRule
                        (layoutParams, RelativeLayout.ALIGN_PARENT_LEFT, true);
                break;
            case 1:
                changed |= RelativeLayoutAligner.addOrRemoveRule
                        (layoutParams, RelativeLayout.CENTER_HORIZONTAL, true);
                break;
            case 2:
                changed |= RelativeLayoutAligner.addOrRemoveRule
                        (layoutParams, RelativeLayout.ALIGN_PARENT_RIGHT, true);
                break;
        }
        return changed;
    }

    // Appends a single new message with an animation when the old list is a prefix of the new one,
    // otherwise replaces the whole list.
    public final void updateMessages(List<ChatMessage> messages) {
        // Visibility is updated from the new size before any early return, so an unchanged list
        // still reapplies the auto-hide rule.
        updateVisibility(messages.size());
        MessageAdapter adapter = this.adapter;
        boolean isOrderSame = true;
        // Copies the adapter list so the comparisons read a fixed list while adapter.items is
        // edited below.
        ArrayList<ChatMessage> oldList = new ArrayList<>(adapter.items);
        // Equal sizes with equal hashes at every index mean nothing changed, e.g. old [A,B] and
        // new [A,B]; an update from empty to empty also returns here.
        if (oldList.size() == messages.size()) {
            for (int i = 0; i < oldList.size(); i++) {
                if (messageHash(oldList.get(i)) != messageHash(messages.get(i))) {
                    isOrderSame = false;
                    break;
                }
            }
            if (isOrderSame) {
                return;
            }
        }
        // Exactly one more message with the old list as a prefix takes the animated path, e.g. old
        // [A,B] and new [A,B,C]. An empty old list counts as a prefix, so the first message also
        // animates in.
        if (messages.size() == oldList.size() + 1 && !messages.isEmpty()) {
            isOrderSame = true;
            if (!oldList.isEmpty()) {
                for (int i = 0; i < oldList.size(); i++) {
                    if (messageHash(oldList.get(i)) != messageHash(messages.get(i))) {
                        isOrderSame = false;
                        break;
                    }
                }
            }
            if (isOrderSame) {
                // The element returned by ProtoMapper.getFromEnd(1, messages) is added at index
                // oldList.size(). notifyItemInserted starts the 220 ms add animation, and a smooth
                // scroll follows it.
                ChatMessage newLast = (ChatMessage) ProtoMapper.getFromEnd(1, messages);
                ArrayList<ChatMessage> listRef = adapter.items;
                int newIdx = listRef.size();
                listRef.add(newLast);
                adapter.notifyItemInserted(newIdx);
                scrollToBottom(true);
                return;
            }
        }
        // Any other change replaces every row without animation and jumps to the bottom, e.g. old
        // [A,B] and new [A,X,C], or a shorter list. An empty new list clears the rows and skips
        // the scroll.
        ArrayList<ChatMessage> listRef = adapter.items;
        listRef.clear();
        listRef.addAll(messages);
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToBottom(false);
        }
    }

    /**
     * Acts only when the parent uses RelativeLayout params; FrameLayout and CoordinatorLayout
     * params are left to updateGravity instead.
     */
    public final void updateBottomMargin(boolean isLandscape) {
        ViewGroup.LayoutParams currentLayoutParams = getLayoutParams();
        if (!(currentLayoutParams instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        RelativeLayout.LayoutParams newParams =
                (RelativeLayout.LayoutParams)
                        currentLayoutParams;
        boolean changed = applyAlignmentRules(newParams) |
                applyHorizontalRules(newParams, isLandscape);
        // Landscape uses a negative bottom margin of 20 dp converted to pixels; portrait uses
        // zero.
        int modeMargin = isLandscape ?
                -ViewUtils.dpToPx(Math.abs(-20),
                        getContext()) : ViewUtils
                .dpToPx(0, getContext());
        if (newParams.bottomMargin != modeMargin) {
            newParams.bottomMargin = modeMargin;
            changed = true;
        }
        // super.setLayoutParams skips this class's override, which would reapply the same rules
        // and margin. It is called only when a rule or the margin actually changed.
        if (changed) {
            super.setLayoutParams(newParams);
        }
    }

    public final void updateRecyclerWidth(boolean force) {
        RecyclerView recyclerView = this.recyclerView;
        // Inner width excludes padding, e.g. a 1080 px recycler with 48 px on each side gives 984.
        int availableWidth = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        // Before layout, the width after padding is 0 or negative. That width is not recorded;
        // onSizeChanged runs the update again once the overlay has a size.
        if (availableWidth <= 0) {
            return;
        }
        // A forced call rebinds even when the width matches the last recorded one.
        if (!force && lastRecyclerWidth == availableWidth) {
            return;
        }
        lastRecyclerWidth = availableWidth;
        // Clearing the pool drops cached holders, and notifyDataSetChanged rebinds every row.
        // onBindViewHolder then reruns adjustWidthToParent and updateMaxWidth against the new
        // width.
        recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        recyclerView.invalidateItemDecorations();
        recyclerView.requestLayout();
    }

    public final void rebindMessages() {
        // Disposing first means a previous subject's listener handle is released before a new one
        // is added, so at most one subscription is held.
        if (messagesSubscription != null) {
            messagesSubscription.dispose();
            messagesSubscription = null;
        }
        // The adapter is filled from a snapshot even while detached, so the overlay shows the
        // current content before any listener exists.
        List<ChatMessage> messages = snapshotOf(this.messages);
        MessageAdapter adapter = this.adapter;
        ArrayList<ChatMessage> listRef = adapter.items;
        listRef.clear();
        listRef.addAll(messages);
        adapter.notifyDataSetChanged();
        updateVisibility(messages.size());
        if (!messages.isEmpty()) {
            scrollToBottom(false);
        }
        // Subscribes only when attached. onDetachedFromWindow disposes the subscription, and
        // onAttachedToWindow calls this method again.
        if (isAttachedToWindow()) {
            PublishSubject<ChatMessage> source = this.messages;
            if (source != null) {
                OverlayMessageListener liveList =
                        new OverlayMessageListener(this, source);
                // listeners is a CopyOnWriteArrayList, so adding here does not disturb an
                // iteration of the list running at the same time.
                CopyOnWriteArrayList<PublishSubject.ValuesListener<ChatMessage>> listeners = source.listeners;
                listeners.add(liveList);
                messagesSubscription = new PublishSubject.ListenerDisposable<>(listeners, liveList);
                // A second snapshot taken after subscribing picks up values added between the
                // first snapshot and the listener add. If none arrived, updateMessages returns
                // right after its visibility update because every hash matches.
                updateMessages(snapshotOf(source));
            }
        }
    }

    /**
     * Targets the last index, e.g. 5 items give position 4; an empty adapter does nothing. A
     * non-smooth call jumps directly, while a smooth one uses SlowSmoothScroller and needs the
     * layout manager the constructor sets.
     */
    public final void scrollToBottom(boolean smooth) {
        int itemCount = adapter.items.size();
        if (itemCount <= 0) {
            return;
        }
        int targetPosition = itemCount - 1;
        if (!smooth) {
            recyclerView.scrollToPosition(targetPosition);
            return;
        }
        RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        RecyclerView.SmoothScroller scroller =
                new SlowSmoothScroller(getContext());
        scroller.setTargetPosition(targetPosition);
        layoutManager.startSmoothScroll(scroller);
    }

    public final void setHidden(boolean hidden) {
        // Repeated calls with the same value return immediately, so visibilityBeforeHide is
        // captured only on the first hide.
        if (hiddenByHost == hidden) return;
        hiddenByHost = hidden;
        if (hidden) {
            visibilityBeforeHide = getVisibility();
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            return;
        }
        // With autoHide on, the item count decides; unhiding with zero messages, for example,
        // leaves the overlay GONE.
        if (autoHide) {
            updateVisibility(adapter.items.size());
            return;
        }
        // With autoHide off, the saved visibility comes back, e.g. INVISIBLE before hiding is
        // restored as INVISIBLE.
        if (getVisibility() != visibilityBeforeHide) {
            setVisibility(visibilityBeforeHide);
        }
    }

    /**
     * Creates the ParentLayoutChangeListener lazily and caches it in the shared state, so every
     * call returns the same instance for this overlay.
     */
    @Override
    public OnLayoutChangeListener getAdaptiveLayoutModeParentLayoutChangeListener() {
        AdaptiveLayoutModeState state =
                getAdaptiveLayoutModeState();
        ParentLayoutChangeListener listener =
                state.parentListener;
        if (listener == null) {
            listener = new
                    ParentLayoutChangeListener(this);
            state.parentListener = listener;
        }
        return listener;
    }

    @Override
    public AdaptiveLayoutModeState getAdaptiveLayoutModeState() {
        return adaptiveLayoutModeState;
    }

    @Override
    public float getLandscapeHeightFraction() {
        return getProportionalSizeState().landscapeHeight;
    }

    @Override
    public int getLandscapeHorizontalAlignment() {
        return getRelativeLayoutAlignmentState().landscapeHorizontal;
    }

    @Override
    public int getLandscapeVerticalAlignment() {
        return getRelativeLayoutAlignmentState().landscapeVertical;
    }

    @Override
    public float getLandscapeWidthFraction() {
        return getProportionalSizeState().landscapeWidth;
    }

    public PublishSubject<ChatMessage> getMessages() {
        return messages;
    }

    @Override
    public float getPortraitHeightFraction() {
        return getProportionalSizeState().portraitHeight;
    }

    @Override
    public int getPortraitHorizontalAlignment() {
        return getRelativeLayoutAlignmentState().portraitHorizontal;
    }

    @Override
    public int getPortraitVerticalAlignment() {
        return getRelativeLayoutAlignmentState().portraitVertical;
    }

    @Override
    public float getPortraitWidthFraction() {
        return getProportionalSizeState().portraitWidth;
    }

    @Override
    public ProportionalSizeState getProportionalSizeState() {
        return proportionalSizeState;
    }

    @Override
    public RelativeLayoutAlignmentState getRelativeLayoutAlignmentState() {
        return relativeLayoutAlignmentState;
    }

    /**
     * Reapplies margin, gravity and recycler size from the current size, then measures and lays
     * out the recycler directly at that size; a zero width or height skips the direct pass. Layout
     * is requested on the parent too so changed params take effect there, and the width check runs
     * last so it sees the just-laid-out recycler width.
     */
    public final void refreshLayout(boolean force) {
        updateBottomMargin(isLandscape());
        updateGravity(getWidth(), getHeight());
        updateRecyclerLayout(getWidth(), getHeight());
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            recyclerView.measure(widthSpec, heightSpec);
            recyclerView.layout(0, 0, width, height);
        }
        requestLayout();
        ViewParent parent = getParent();
        if (parent instanceof View) {
            ((View) parent).requestLayout();
        }
        updateRecyclerWidth(force);
    }

    /**
     * Picks END|BOTTOM when isAtBottomEnd(width, height) holds and START|BOTTOM otherwise. The
     * value is written only for FrameLayout or CoordinatorLayout params and only when it differs,
     * so an unchanged gravity causes no relayout; null or RelativeLayout params leave everything
     * untouched.
     */
    public final void updateGravity(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        int gravity = isAtBottomEnd(width, height)
                ? (Gravity.END | Gravity.BOTTOM)
                : (Gravity.START | Gravity.BOTTOM);
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams =
                    (FrameLayout.LayoutParams) params;
            if (frameLayoutParams.gravity != gravity) {
                frameLayoutParams.gravity = gravity;
                setLayoutParams(frameLayoutParams);
            }
            return;
        }
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams layoutParams =
                    (CoordinatorLayout.LayoutParams) params;
            if (layoutParams.gravity != gravity) {
                layoutParams.gravity = gravity;
                setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Non-positive sizes mean unknown and fall back to MATCH_PARENT, while positive ones become
     * exact pixels; (600, 0), for example, gives width 600 and MATCH_PARENT height. The cast holds
     * because addView in the constructor supplied FrameLayout params.
     */
    public final void updateRecyclerLayout(int width, int height) {
        FrameLayout.LayoutParams recyclerLp = (FrameLayout.LayoutParams) recyclerView
                .getLayoutParams();
        boolean changed = false;
        int newWidth = width > 0 ? width : FrameLayout.LayoutParams.MATCH_PARENT;
        if (recyclerLp.width != newWidth) {
            recyclerLp.width = newWidth;
            changed = true;
        }
        int newHeight = height > 0 ? height : FrameLayout.LayoutParams.MATCH_PARENT;
        if (recyclerLp.height != newHeight) {
            recyclerLp.height = newHeight;
            changed = true;
        }
        if (recyclerLp.gravity != (Gravity.START | Gravity.BOTTOM)) {
            recyclerLp.gravity = Gravity.START | Gravity.BOTTOM;
            changed = true;
        }
        // Params are reapplied only on change, because setLayoutParams requests a new layout.
        if (changed) {
            recyclerView.setLayoutParams(recyclerLp);
        }
        // 16 dp on the left and right; setPadding also sets top and bottom to zero. Only the side
        // values are compared, so top or bottom padding set elsewhere stays until a side value
        // differs.
        int paddingPx = ViewUtils.dpToPx(16, getContext());
        if (recyclerView.getPaddingLeft() != paddingPx
                || recyclerView.getPaddingRight() != paddingPx) {
            recyclerView.setPadding(paddingPx, 0, paddingPx, 0);
        }
    }

    /**
     * Precedence: a host hide forces GONE; with autoHide off, visibility is left as it is;
     * otherwise one or more items give VISIBLE and zero gives GONE. Each write is skipped when the
     * view is already at the target.
     */
    public final void updateVisibility(int itemCount) {
        if (hiddenByHost) {
            if (getVisibility() != View.GONE) {
                setVisibility(View.GONE);
            }
            return;
        }
        if (!autoHide) {
            return;
        }
        boolean shouldShow = itemCount > 0;
        int target = shouldShow ? VISIBLE : GONE;
        if (getVisibility() != target) {
            setVisibility(target);
        }
    }

    /**
     * resetState runs first. The parent listener and parentView are then stored in the shared
     * AdaptiveLayoutModeState, and messages are rebound and subscribed now that the view is
     * attached. The LayoutRefresher and DeferredActionRunnable2 run after this method returns, in
     * the order they were posted.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetState();
        View self = this;
        if (self.getParent() instanceof View) {
            View parent = (View) self.getParent();
            parent.addOnLayoutChangeListener(getAdaptiveLayoutModeParentLayoutChangeListener());
            getAdaptiveLayoutModeState().parentView = parent;
        }
        self.post(new LayoutRefresher(this));
        rebindMessages();
        post(new DeferredActionRunnable2(this, 6));
    }

    /**
     * Recomputes metrics at once, then posts a DeferredActionRunnable for this overlay to run
     * later on the main thread.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutMetrics();
        post(new DeferredActionRunnable(this, 6));
    }

    /**
     * Disposes and clears the subscription before detaching; the next attach subscribes again
     * through rebindMessages.
     */
    @Override
    public final void onDetachedFromWindow() {
        if (messagesSubscription != null) {
            messagesSubscription.dispose();
            messagesSubscription = null;
        }
        resetState();
        super.onDetachedFromWindow();
    }

    /**
     * After FrameLayout places its children, the recycler is measured and laid out again at
     * exactly the overlay's size from (0,0), which overrides any gravity offset. Left 100 and
     * right 400, for example, give a 300 px wide recycler; a zero or negative size skips this.
     */
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        recyclerView.measure(widthSpec, heightSpec);
        recyclerView.layout(0, 0, width, height);
    }

    /**
     * Resolves each axis from this view's own params. MATCH_PARENT passes the parent's spec
     * through, a fixed size becomes an EXACTLY spec (width 300 gives EXACTLY 300), and null or
     * WRAP_CONTENT defer to measureWidth or measureHeight. Gravity uses the parent's spec sizes,
     * while the recycler is sized from the resolved ones before FrameLayout measures its children.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();
        int childWidthMeasureSpec;
        if (params == null) {
            childWidthMeasureSpec = measureWidth(widthMeasureSpec, heightMeasureSpec);
        } else if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            childWidthMeasureSpec = widthMeasureSpec;
        } else if (params.width >= 0) {
            childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
        } else {
            childWidthMeasureSpec = measureWidth(widthMeasureSpec, heightMeasureSpec);
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int childHeightMeasureSpec;
        if (layoutParams == null) {
            childHeightMeasureSpec = measureHeight(widthMeasureSpec, heightMeasureSpec);
        } else if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            childHeightMeasureSpec = heightMeasureSpec;
        } else if (layoutParams.height >= 0) {
            childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
        } else {
            childHeightMeasureSpec = measureHeight(widthMeasureSpec, heightMeasureSpec);
        }
        int resolvedWidth = MeasureSpec.getSize(childWidthMeasureSpec);
        int resolvedHeight = MeasureSpec.getSize(childHeightMeasureSpec);
        updateGravity(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        updateRecyclerLayout(resolvedWidth, resolvedHeight);
        super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Recomputes metrics whenever the resolved layout direction changes, as it does on the other
     * size and configuration callbacks.
     */
    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        updateLayoutMetrics();
    }

    /**
     * Only a real size change recomputes metrics and posts a DispatchRunnable for this overlay;
     * the first layout counts as a change from 0×0.
     */
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updateLayoutMetrics();
        }
        if (w != oldw || h != oldh) {
            post(new DispatchRunnable(this, 8));
        }
    }

    /**
     * Clamps through ProportionalSize.clampFraction and invalidates only on change. Float.compare
     * treats NaN as equal to itself and 0.0 as different from -0.0, so setting the same value
     * twice never invalidates.
     */
    @Override
    public void setLandscapeHeightFraction(float fraction) {
        float newFraction = ProportionalSize.clampFraction(fraction);
        if (Float.compare(getLandscapeHeightFraction(), newFraction) != 0) {
            getProportionalSizeState().landscapeHeight = newFraction;
            invalidateLayout();
        }
    }

    // Only -1 (none), 0, 1 and 2 are valid alignments; anything else becomes -1.
    @Override
    public void setLandscapeHorizontalAlignment(int gravity) {
        int newGravity = gravity;
        if (newGravity != -1 && newGravity != 0
                && newGravity != 1
                && newGravity != 2) {
            newGravity = -1;
        }
        if (getLandscapeHorizontalAlignment() != newGravity) {
            getRelativeLayoutAlignmentState().landscapeHorizontal = newGravity;
            refreshLayoutParams();
        }
    }

    /**
     * Codes outside -1..2 become -1 here as well, and only a change in the stored code refreshes
     * the layout params.
     */
    @Override
    public void setLandscapeVerticalAlignment(int gravity) {
        int newGravity = gravity;
        if (newGravity != -1 && newGravity != 0
                && newGravity != 1
                && newGravity != 2) {
            newGravity = -1;
        }
        if (getLandscapeVerticalAlignment() != newGravity) {
            getRelativeLayoutAlignmentState().landscapeVertical = newGravity;
            refreshLayoutParams();
        }
    }

    /**
     * Follows the same clamp, compare and invalidate steps as the other fraction setters.
     */
    @Override
    public void setLandscapeWidthFraction(float fraction) {
        float newFraction = ProportionalSize.clampFraction(fraction);
        if (Float.compare(getLandscapeWidthFraction(), newFraction) != 0) {
            getProportionalSizeState().landscapeWidth = newFraction;
            invalidateLayout();
        }
    }

    /**
     * Every RelativeLayout params set on this view, from any caller, gets the current
     * orientation's alignment rules and bottom margin before being applied; other params pass
     * through unchanged. The change flags are ignored because super is called either way.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            applyAlignmentRules(layoutParams);
            applyHorizontalRules(layoutParams, isLandscape());
            int modeMargin = isLandscape() ?
                    -ViewUtils.dpToPx(Math.abs(-20),
                            getContext()) : ViewUtils
                    .dpToPx(0, getContext());
            if (layoutParams.bottomMargin != modeMargin) {
                layoutParams.bottomMargin = modeMargin;
            }
        }
        super.setLayoutParams(params);
    }

    @Override
    public void setPortraitHeightFraction(float fraction) {
        float newFraction = ProportionalSize.clampFraction(fraction);
        if (Float.compare(getPortraitHeightFraction(), newFraction) != 0) {
            getProportionalSizeState().portraitHeight = newFraction;
            invalidateLayout();
        }
    }

    @Override
    public void setPortraitHorizontalAlignment(int gravity) {
        int newGravity = gravity;
        if (newGravity != -1 && newGravity != 0
                && newGravity != 1
                && newGravity != 2) {
            newGravity = -1;
        }
        if (getPortraitHorizontalAlignment() != newGravity) {
            getRelativeLayoutAlignmentState().portraitHorizontal = newGravity;
            refreshLayoutParams();
        }
    }

    @Override
    public void setPortraitVerticalAlignment(int gravity) {
        int newGravity = gravity;
        if (newGravity != -1 && newGravity != 0
                && newGravity != 1
                && newGravity != 2) {
            newGravity = -1;
        }
        if (getPortraitVerticalAlignment() != newGravity) {
            getRelativeLayoutAlignmentState().portraitVertical = newGravity;
            refreshLayoutParams();
        }
    }

    @Override
    public void setPortraitWidthFraction(float fraction) {
        float newFraction = ProportionalSize.clampFraction(fraction);
        if (Float.compare(getPortraitWidthFraction(), newFraction) != 0) {
            getProportionalSizeState().portraitWidth = newFraction;
            invalidateLayout();
        }
    }

    /**
     * The old state is read before super, so transitions can be detected. Not VISIBLE to VISIBLE
     * runs onShowListener, VISIBLE to anything else runs onHideListener, and INVISIBLE to GONE
     * runs neither.
     */
    @Override
    public void setVisibility(int visibility) {
        boolean wasVisible = getVisibility() == VISIBLE;
        super.setVisibility(visibility);
        if (!wasVisible && visibility == VISIBLE) {
            if (onShowListener != null) {
                onShowListener.run();
            }
        } else if (wasVisible && visibility != VISIBLE) {
            if (onHideListener != null) {
                onHideListener.run();
            }
        }
    }

    /**
     * Immutable pair of a drawable resource and the ARGB colour that tints it and from which the
     * sender-name colour is blended.
     */
    public static final class BadgeStyle {
        public final int iconResId;
        public final int iconColor;

        public BadgeStyle(int iconResId, int iconColor) {
            this.iconResId = iconResId;
            this.iconColor = iconColor;
        }
    }

    /**
     * Rows are the items list, which the overlay edits directly, so every edit must be followed by
     * a matching notify call, as updateMessages and rebindMessages do. Stable ids come from
     * messageHash, so unchanged messages keep their holders across notifyDataSetChanged.
     */
    public static final class MessageAdapter extends RecyclerView.Adapter {
        public final ArrayList<ChatMessage> items = new ArrayList<>();

        public MessageAdapter() {
            setHasStableIds(true);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final long getItemId(int position) {
            return messageHash(items.get(position));
        }

        @Override
        public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holders always come from onCreateViewHolder, so this cast holds.
            MessageViewHolder viewHolder = (MessageViewHolder) holder;
            viewHolder.adjustWidthToParent();
            ChatMessage message = items.get(position);
            Context context = viewHolder.itemView.getContext();
            BadgeStyle badgeStyle = resolveBadge(message.platform);
            AppCompatImageView avatar = viewHolder.avatarView;
            // Hiding the avatar, clearing its Glide request and removing its drawable first means
            // a recycled row never shows the previous message's picture. An empty URL leaves it
            // invisible with no image, and OverlayImageListener receives the holder for a new
            // load.
            avatar.setVisibility(View.INVISIBLE);
            Glide.with(avatar).clear(avatar);
            avatar.setImageDrawable(null);
            if (!TextUtils.isEmpty(message.avatarUrl)) {
                Glide.with(avatar)
                        .load(message.avatarUrl)
                        .circleCrop()
                        .listener(new OverlayImageListener(viewHolder))
                        .into(avatar);
            }
            AppCompatImageView badgeView = viewHolder.badgeView;
            // Badge icon and tint come from resolveBadge for the message's platform.
            Drawable badgeDrawable = ViewFinder.getDrawable(context, badgeStyle.iconResId);
            badgeView.setImageDrawable(badgeDrawable);
            ImageViewCompat.setImageTintList(badgeView, ColorStateList.valueOf(badgeStyle.iconColor));
            // The channel name, upper-cased in the default locale, shows only when non-empty; its
            // presence also gives the message text a 4 dp top margin.
            CharSequence platformLabel = message.channelName;
            boolean hasPlatform = !TextUtils.isEmpty(platformLabel);
            AppCompatTextView platformView = viewHolder.platformLabelView;
            platformView.setVisibility(hasPlatform ? View.VISIBLE : View.GONE);
            platformView.setText(hasPlatform
                    ? ((String) platformLabel).toUpperCase(Locale.getDefault())
                    : "");
            AppCompatTextView messageView = viewHolder.messageView;
            ViewGroup.MarginLayoutParams messageParams = (ViewGroup.MarginLayoutParams) messageView
                    .getLayoutParams();
            int topMargin = hasPlatform ? ViewUtils.dpToPx(4, context) : 0;
            if (messageParams.topMargin != topMargin) {
                messageParams.topMargin = topMargin;
                messageView.setLayoutParams(messageParams);
            }
            CharSequence usernameRaw = message.displayName;
            // Names are trimmed, so a blank name counts as empty.
            String username = usernameRaw != null ? ((String) usernameRaw)
                    .trim() : ((String) "");
            String text = message.text != null ? message.text : "";
            // -1 is opaque white as an ARGB int, so the name colour lies halfway between the badge
            // colour and white.
            int nameColor = ColorUtils.blendARGB(badgeStyle.iconColor, -1, 0.5f);
            // Builds "name: text". Name ann with text hi gives "ann: hi", with chars 0–5 bold in
            // the name colour and 5–7 white. Without text the colon is left out, and without a
            // name only the white text remains.
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(username)) {
                int start = builder.length();
                builder.append(username);
                if (!TextUtils.isEmpty(text)) {
                    builder.append(": ");
                }
                int end = builder.length();
                builder.setSpan(
                        new ForegroundColorSpan(nameColor),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            if (!TextUtils.isEmpty(text)) {
                int contentStart = builder.length();
                builder.append(text);
                builder.setSpan(
                        new ForegroundColorSpan(Color.WHITE),
                        contentStart,
                        builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            messageView.setText(builder);
            // Runs after setText so the cap reflects the content column's current width.
            viewHolder.updateMaxWidth();
        }

        @NonNull
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_assetizer_message,
                    parent,
                    false
            );
            ViewGroup.LayoutParams currentParams = view.getLayoutParams();
            RecyclerView.LayoutParams params = currentParams instanceof RecyclerView.LayoutParams
                    ? (RecyclerView.LayoutParams) currentParams
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            if (params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            view.setLayoutParams(params);
            AppCompatImageView avatarView = view.findViewById(R.id.assetizer_message_avatar);
            AppCompatImageView badgeView = view.findViewById(R.id.assetizer_message_badge);
            LinearLayout contentLayout = view.findViewById(R.id.assetizer_message_content);
            AppCompatTextView platformView = view.findViewById(R.id.assetizer_message_platform);
            AppCompatTextView messageView = view.findViewById(R.id.assetizer_message_text);
            return new MessageViewHolder(view, avatarView, badgeView, contentLayout, platformView, messageView);
        }

        /**
         * The three profile, page and group admin types share one icon and colour, and the channel
         * type gets another. Every other value, including null, falls back to the third icon
         * tinted Color.RED; a new BadgeStyle is allocated on each call.
         */
        private BadgeStyle resolveBadge(ExportType platform) {
            if (platform == ExportType.FB_USER_PROFILE
                    || platform == ExportType.FB_PAGE_ADMIN
                    || platform == ExportType.FB_GROUP_ADMIN) {
                return new BadgeStyle(R.drawable.ic_fill_content_copy_m1line1, 0xFF1877F2);
            }
            if (platform == ExportType.TWITCH_CHANNEL) {
                return new BadgeStyle(R.drawable.ic_baseverticaltoptwo_lefttwo, 0xFF9146FF);
            }
            return new BadgeStyle(R.drawable.ic_baseverticaltoptwo_lefttwo_e1te, Color.RED);
        }
    }

    /**
     * Holds the five views looked up once in onCreateViewHolder, so binding doesn't search the row
     * again.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public static final int HOLDER_DEFAULT_VALUE = 0;
        public final AppCompatImageView avatarView;
        public final AppCompatImageView badgeView;
        public final LinearLayout contentLayout;
        public final AppCompatTextView platformLabelView;
        public final AppCompatTextView messageView;

        public MessageViewHolder(@NonNull View itemView,
                                  AppCompatImageView avatarView,
                                  AppCompatImageView badgeView,
                                  LinearLayout contentLayout,
                                  AppCompatTextView platformLabelView,
                                  AppCompatTextView messageView) {
            super(itemView);
            this.avatarView = avatarView;
            this.badgeView = badgeView;
            this.contentLayout = contentLayout;
            this.platformLabelView = platformLabelView;
            this.messageView = messageView;
        }

        // Retries after a post while the parent RecyclerView has no usable width yet.
        public final void adjustWidthToParent() {
            View itemView = this.itemView;
            ViewParent parent = itemView.getParent();
            if (!(parent instanceof RecyclerView)) {
                itemView.post(new MixedRunnable(this,  8));
                return;
            }
            RecyclerView recyclerView = (RecyclerView) parent;
            // Matches the row to the recycler's inner width; 1080 px minus 48 px padding on each
            // side, for example, sets 984. Null params or an already matching width cause no
            // relayout.
            int width = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView
                    .getPaddingRight();
            if (width <= 0) {
                itemView.post(new MixedRunnable(this,  8));
                return;
            }
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams == null || layoutParams.width == width) {
                return;
            }
            layoutParams.width = width;
            itemView.setLayoutParams(layoutParams);
        }

        /**
         * Caps the message text at the content column's laid-out width. Before that column has a
         * width, an ActionRunnable5 for this holder is posted instead, and an unchanged cap skips
         * requestLayout.
         */
        public final void updateMaxWidth() {
            LinearLayout contentLayout = this.contentLayout;
            int availableWidth = contentLayout.getWidth();
            if (availableWidth <= 0) {
                contentLayout.post(new ActionRunnable5(this,  12));
                return;
            }
            int maxWidth = Math.max(0, availableWidth);
            AppCompatTextView messageView = this.messageView;
            if (messageView.getMaxWidth() == maxWidth) {
                return;
            }
            messageView.setMaxWidth(maxWidth);
            messageView.requestLayout();
        }
    }
}
