/*
 * Custom view that draws a white, 2px outlined circle centered in the area inside its padding,
 * sized to the smaller of the inner width and height.
 */
package obtetec.poc_3dinnotech.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

    /**
     * Reused on every draw; onDraw resets color, stroke width and style each pass, so outside
     * changes to those three settings do not last.
     */
    public final Paint paint = new Paint();

    public CircleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Ширина и высота области без учета паддингов
        final int innerWidth = getWidth() - (getPaddingRight() + getPaddingLeft());
        final int innerHeight = getHeight() - (getPaddingBottom() + getPaddingTop());

        // The stroke is centered on the path, so pulling the radius in keeps the 2px outline
        // inside the view rather than clipped at its edge.
        final int margin = 2;
        // Example: a 100x60 view with 10px padding on each side gives an inner area of 80x40,
        // radius 20 and center (50, 30); the circle is drawn with radius 18.
        final int radius = Math.min(innerWidth, innerHeight) / 2;
        final int positionX = (innerWidth / 2) + getPaddingLeft();
        final int positionY = (innerHeight / 2) + getPaddingTop();

        this.paint.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2f);
        this.paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(positionX, positionY, radius - margin, this.paint);
    }
}
