/*
 * Layout that, whenever its aggregated visibility turns visible, finds its FragmentContainerView
 * descendants and applies a DrawableApplier built with this view and code 1 to each one; turning
 * hidden does nothing extra.
 */
package obtetec.poc_3dinnotech.views;

import app.config.DrawableApplier;
import app.config.ViewQuery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentContainerView;

public class RelativeLayoutFCC extends RelativeLayout {
    public RelativeLayoutFCC(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onVisibilityAggregated(final boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            ViewQuery.findDescendants(this, FragmentContainerView.class)
                    .forEachResult(new DrawableApplier(this, 1));
        }
    }
}
