/*
 * A relative layout that reports changes to its direct children's visibility and to its own size.
 * onFinishInflate records whether each inflated child is VISIBLE in a weak, synchronized map.
 * After every layout pass the current states are compared against that map, and the map is
 * updated. When a child has changed, or the width or height differs from the last pass, the
 * listeners in visibilityTracker are notified. They receive the changed children, or null when
 * only the size changed.
 */
package obtetec.poc_3dinnotech.views;

import app.config.ListenerSet;
import app.config.ValueUtils;
import app.config.ViewMixin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 *
 * Visibility monitor relative layout
 *
 */
public class VisibilityMonitorRelativeLayout extends RelativeLayout implements ViewMixin {



    public final ListenerSet visibilityTracker = new ListenerSet();
    public final Map<View /* Child */, Boolean /* visible */> visibilityMap;

    public int lastHeight = 0;
    public int lastWidth = 0;



    public VisibilityMonitorRelativeLayout(Context context, AttributeSet attrs) {

        super(context, attrs, 0, 0);

        // Weak keys let removed children be garbage-collected without unregistering them, and the
        // synchronized wrapper serializes map access.
        this.visibilityMap = (Map<View, Boolean>)
            Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    }



    @Override
    public final void onFinishInflate() {

        super.onFinishInflate();

        for(int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            boolean is = (child.getVisibility() == View.VISIBLE);

            visibilityMap.put(child, Boolean.valueOf(is));
        }
    }



    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        super.onLayout(changed, left, top, right, bottom);

        List<View> updated = null;

        for(int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            boolean visible = (child.getVisibility() == View.VISIBLE);

            // put returns the previous flag, or null for a child without an entry, which counts as
            // a change.
            if(!Boolean.valueOf(visible).equals(visibilityMap.put(child, Boolean.valueOf(visible))))
            {
                updated = (updated != null
                    ? updated
                    : new ArrayList<>());

                updated.add(child);
            }
        }



        // update is true when nothing changed. Because lastWidth and lastHeight start at 0, the
        // first layout with a non-zero size notifies even if no child changed.
        final boolean update = ((ValueUtils
            .isEmptyCollection(updated)
                && lastWidth == getWidth() && lastHeight == getHeight()));

        if(!update)
        {
            View[] result = (!ValueUtils.isEmptyCollection(updated)
                ? updated.toArray(new View[updated.size()])
                : null);

            visibilityTracker.notifyListeners(result);
        }

        // Recorded after notifying, so the next pass compares against this layout's size.
        lastWidth = getWidth();
        lastHeight = getHeight();
    }
}
