/*
 * Vertical bar that draws its gradient drawable across the whole clip area, but clipped to a
 * bottom part whose height is level times the bar height. For a 100 px bar at level 0.3, the top
 * is set to 70, so the lower 30 px are drawn. setVolume redraws only when the value actually
 * changes.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import obtetec.poc_3dinnotech.R;

public class SoundLevelColumn extends View {
    public int gradientRes = R.drawable.bar_gradient_scaled;
    public float level = 0;

    public SoundLevelColumn(Context context, AttributeSet attrs) {
        super(context, attrs, 0, 0);
        if (isInEditMode()) {
            return;
        }
        // An app-namespace "gradient" attribute replaces the default drawable; a missing attribute
        // returns 0 and keeps the default.
        int gradient = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "gradient", 0);
        if (gradient > 0) gradientRes = gradient;
    }

    @Override
    public final void draw(final Canvas c) {
        super.draw(c);
        // The save is undone in finally, so the clip never carries over to later drawing.
        c.save();
        try {
            Drawable drawable = getContext().getDrawable(gradientRes);
            Rect bounds = new Rect(c.getClipBounds());
            drawable.setBounds(bounds);
            // The drawable keeps the full bounds set above, so the colors stay in place and only
            // the visible height changes with the level.
            bounds.top = bounds.height() - (int) (bounds.height() * level);
            c.clipRect(bounds);
            drawable.draw(c);
        } finally {
            c.restore();
        }
    }

    public void setVolume(final float value) {
        if (level != value) {
            level = value;
            invalidate();
        }
    }
}
