/*
 * Horizontal strip of sub-camera buttons that aligns its right edge with the action image bar,
 * shifting further left when a visible sibling in the same parent would overlap it. On attach it
 * adds a visibility callback to its parent, which must be a VisibilityMonitorRelativeLayout, and
 * whenever it becomes visible it posts a realignment 50 ms later. Button size and margins are dp
 * values converted to pixels once per instance, and CameraSubSelectButton reads them when it fills
 * this strip.
 */
package obtetec.poc_3dinnotech.views;

import callbacks.VisibilityCallback;
import app.dispatch.ViewRunnable;
import app.config.UiUtils;
import app.config.ViewQuery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public class CameraSubSelectView extends LinearLayout {
    public MasterActivity activity;
    /**
     * The layout's own right margin is saved on the first realignment, so later passes start from
     * it rather than from an already shifted value.
     */
    public Integer defaultRightMargin = null;
    public static final int DEFAULT_MODE = 0;
    public final VisibilityCallback visibilityListener = new VisibilityCallback(this, 1);
    public VisibilityMonitorRelativeLayout parentLayout = null;
    public final int buttonSize = UiUtils.dpToPx(28.0F);
    public final int startMargin = UiUtils.dpToPx(10.0F);
    public final int endMargin = UiUtils.dpToPx(5.0F);

    public CameraSubSelectView(Context context, AttributeSet attrs) { super(context, attrs); }

    public final void alignToAnchor() {
        if(!isShown())
            return;

        // Uses the first view with the actionImageBar id in the tree as the anchor; the query is
        // expected to find one.
        View actionBar = (View) ViewQuery.findById(R.id.actionImageBar, getRootView()).results.get(0);
        int[] selfOnScreen = new int[]{ 0, 0 };
        int[] anchorOnScreen = new int[]{ 0, 0 };

        this.getLocationOnScreen(selfOnScreen);
        actionBar.getLocationOnScreen(anchorOnScreen);

        int selfWidth = this.getWidth();
        int parentWidth = this.getRootView().getWidth();
        int selfRight = selfOnScreen[0] + selfWidth;
        int anchorRight = anchorOnScreen[0] + actionBar.getWidth();

        // When the right edges already match, the margins are left untouched.
        if(selfRight != anchorRight) {
            ViewGroup.LayoutParams params = this.getLayoutParams();

            if(params != null && params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) params;
                if(this.defaultRightMargin == null)
                    this.defaultRightMargin = lParams.rightMargin;

                // The margin puts the right edge at the anchor's right edge: with a root 1080 px
                // wide and an anchor ending at 1000, the margin is 80.
                lParams.rightMargin = parentWidth - anchorRight;
                // The first visible sibling that reaches into the strip's span pushes it left of
                // that sibling and ends the scan; a sibling starting at x 700 on a 1080 px root
                // with a saved margin of 10 gives 10 + 380 = 390.
                for(int y = 0; y < this.parentLayout.getChildCount(); ++y) {
                    View child = this.parentLayout.getChildAt(y);
                    if(child != this && child.getVisibility() == View.VISIBLE) {
                        int[] loc = new int[]{ 0, 0 };
                        child.getLocationOnScreen(loc);
                        int nMargin = parentWidth - loc[0];
                        if(lParams.rightMargin - this.defaultRightMargin < nMargin
                                && loc[0] + child.getWidth() > parentWidth - lParams.rightMargin - selfWidth) {
                            lParams.rightMargin = this.defaultRightMargin + nMargin;
                            break;
                        }
                    }
                }

                this.setLayoutParams(lParams);
            }
        }
    }

    @Override
    public final void onAttachedToWindow() { super.onAttachedToWindow();
        // parentLayout is also used by alignToAnchor, so alignment relies on this view having been
        // attached first.
        this.parentLayout = (VisibilityMonitorRelativeLayout) getParent();
        parentLayout.visibilityTracker.addListener(this.visibilityListener);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.activity = (MasterActivity) getContext();
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Only becoming visible triggers a realignment, and the 50 ms delay lets positions be
        // measured after layout.
        if(isVisible)
            postDelayed(new ViewRunnable(this, 5), 50L);
    }
}
