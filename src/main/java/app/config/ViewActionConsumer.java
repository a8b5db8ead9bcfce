/*
 * Consumer whose kind picks one of five actions on the argument: 0 starts the Animation target on
 * a view; 1 copies the non-null sizes, margins and gravity of a SizeBuilder into the view's layout
 * params; 2 adds the argument to a Collection target; 3 tells a FileAlterationListener that the
 * FileEntry target was created; any other kind shows the tooltip balloon of a MasterActivity,
 * anchored to the view.
 */
package app.config;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.io.monitor.FileEntry;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class ViewActionConsumer implements Consumer {

    public final int kind;
    public final Object target;

    public ViewActionConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0 -> {
                ((View) obj).startAnimation((Animation) this.target);
            }

            case 1 -> {
                ViewQuery.Query.SizeBuilder sizeBuilder = (ViewQuery.Query.SizeBuilder) this.target;

                View view = (View)obj;

                // The params are changed in place and set back at the end; setLayoutParams is what
                // makes the view lay out again with them.
                ViewGroup.LayoutParams of = view.getLayoutParams();

                // A null builder field means keep the current value; for example, width 200 with
                // height null changes only the width.
                if (sizeBuilder.width != null) {
                    of.width = sizeBuilder.width;
                }
                if (sizeBuilder.height != null) {
                    of.height = sizeBuilder.height;
                }

                // Only params that carry margins get them; with plain LayoutParams the margin
                // fields are skipped without error.
                if (of instanceof ViewGroup.MarginLayoutParams marginLayoutParam) {

                    if (sizeBuilder.marginLeft != null) {
                        marginLayoutParam.leftMargin = sizeBuilder.marginLeft;
                    }
                    if (sizeBuilder.marginRight != null) {
                        marginLayoutParam.rightMargin = sizeBuilder.marginRight;
                    }
                    if (sizeBuilder.marginTop != null) {
                        marginLayoutParam.topMargin = sizeBuilder.marginTop;
                    }
                    if (sizeBuilder.marginBottom != null) {
                        marginLayoutParam.bottomMargin = sizeBuilder.marginBottom;
                    }
                }

                if (sizeBuilder.gravity != null) {

                    // not every LayoutParams type has a gravity field
                    try {
                        // getDeclaredField looks only at the params' own class; when the field is
                        // absent, the exception is swallowed and gravity is left unchanged.
                        Field field = of.getClass().getDeclaredField("gravity");

                        if (field != null) {
                            field.setInt(of, sizeBuilder.gravity);
                        }
                    } catch (NoSuchFieldException e) {
                    } catch (IllegalAccessException e2) {
                    }
                }

                view.setLayoutParams(of);
            }

            // Adds whatever is passed in to the target collection, so running forEach with this
            // consumer gathers every element into it.
            case 2 -> {
                ((Collection<Object>)this.target).add(obj);
            }

            case 3 -> {
                // Reports the target entry to the listener as created.
                FileEntry entry = (FileEntry)this.target;
                if (entry.isDirectory()) {
                    ((FileAlterationListener)obj).onDirectoryCreate(entry.getFile());
                } else {
                    ((FileAlterationListener)obj).onFileCreate(entry.getFile());
                }
            }

            default -> {

                MasterActivity masterActivity = (MasterActivity) this.target;
                View view = (View)obj;

                // Same tooltip logic as CheckedChangeBinder, but with tooltipBalloon and the
                // alignment reversed: top when isVisible() is true, bottom otherwise; the result
                // becomes the new activeTooltip.
                masterActivity.activeTooltip = masterActivity.isVisible()
                        ? masterActivity.activeTooltip.relayShowAlignTop(masterActivity.tooltipBalloon, view)
                        : masterActivity.activeTooltip.relayShowAlignBottom(masterActivity.tooltipBalloon, view);
            }
        }
    }
}
