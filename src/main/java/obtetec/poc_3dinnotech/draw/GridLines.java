package obtetec.poc_3dinnotech.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import obtetec.poc_3dinnotech.R;

public class GridLines extends View {

    public GridLines(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Thickness and color come from resources and are read again on every draw.
        final Paint paint = new Paint();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.gridThickness));
        paint.setColor(getResources().getColor(R.color.grid_color));

        // The grid divides the whole view, so a partial redraw keeps the lines in place.
        final Rect bounds = new Rect(0, 0, getWidth(), getHeight());

        // Integer division before widening: a 100px-wide view gives 33, putting the lines at 33
        // and 66.
        final float width = bounds.width() / 3;
        final float height = bounds.height() / 3;

        // i = 1 and 2 draw only the two inner lines per axis; the outer edges are left blank.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(bounds.left + (width * i), bounds.top, bounds.left + (width * i), bounds.bottom, paint);
            canvas.drawLine(bounds.left, bounds.top + (height * i), bounds.right, bounds.top + (height * i), paint);
        }
    }
}
