/*
 * Consumer chosen by kind: 0 adds the passed view to a query target only while isShown() is true;
 * 1 tells a FileAlterationListener that the observer target is starting; other kinds show the
 * audio hint balloon of a MasterActivity, anchored to the view.
 */
package app.config;

import android.view.View;

import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class ViewVisibilityConsumer implements Consumer {

    public final int kind;
    public final Object target;

    /**
     * The selector argument is ignored; this constructor always builds the kind 0 filter over the
     * given query.
     */
    public ViewVisibilityConsumer(IsShownPredicate selector, ViewQuery.Query query) {
        this.kind = 0;
        this.target = query;
    }

    public ViewVisibilityConsumer(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {

            case 0 -> {
                ViewQuery.Query query = (ViewQuery.Query) this.target;

                View view = (View) obj;

                // isShown also checks every ancestor, so a visible view inside a hidden parent is
                // left out.
                if (view.isShown()) {
                    query.add(view);
                }
            }

            case 1 -> {
                ((FileAlterationListener)obj).onStart((FileAlterationObserver) this.target);
            }

            default -> {
                MasterActivity masterActivity = (MasterActivity) this.target;
                View view = (View) obj;

                masterActivity.activeTooltip = masterActivity.isVisible()
                        ? masterActivity.activeTooltip.relayShowAlignBottom(masterActivity.audioHintBalloon, view)
                        : masterActivity.activeTooltip.relayShowAlignTop(masterActivity.audioHintBalloon, view);
            }
        }
    }
}
