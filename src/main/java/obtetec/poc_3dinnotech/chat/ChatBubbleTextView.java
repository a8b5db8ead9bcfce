/*
 * Draws chat message text over a bubble drawable sized to the text, not to the whole view. The
 * constructor loads the bubble drawable and clears the normal background. onDraw paints the bubble
 * first and then calls super.onDraw, so the text sits on top of it.
 */
package obtetec.poc_3dinnotech.chat;

import app.text.TextViewHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.views.ViewFinder;

public class ChatBubbleTextView extends AppCompatTextView {
    public final Drawable bubbleBackground;

    public ChatBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.bubbleBackground = ViewFinder.getDrawable(context, 2131231164);
        // Clearing the normal background leaves the bubble, sized in onDraw, as the only thing
        // drawn behind the text.
        setBackground(null);
        setGravity(8388627);
        setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        int apiVersion2 = Build.VERSION.SDK_INT;
        setBreakStrategy(0);
        setHyphenationFrequency(0);
        setJustificationMode(0);
        if (apiVersion2 >= 29) {
            TextViewHelper.applyTo(this);
        }
    }

    @Override 
    public final void onDraw(Canvas canvas) {
        if (this.bubbleBackground != null) {
            Layout layout = getLayout();
            // Without a layout, any lines or a positive height, the bubble is skipped and only the
            // text is drawn.
            if (layout != null && layout.getLineCount() != 0 && getHeight() > 0) {
                // The bubble only spans the widest text line plus padding, capped at the view width.
                float maxLineRight = 0.0F;
                for (int i = 0; i < layout.getLineCount(); i++) {
                    maxLineRight = Math.max(maxLineRight, layout.getLineRight(i));
                }
                int width = getWidth();
                // For example, a widest line ending at 120.3 with padding 16 on each side gives 16
                // + 121 + 16 = 153 pixels. The view width caps this if it is smaller.
                int bubbleW = Math.min(width, getTotalPaddingLeft() + (int) Math.ceil(maxLineRight) + getTotalPaddingRight());
                if (bubbleW > 0) {
                    this.bubbleBackground.setBounds(0, 0, bubbleW, getHeight());
                    this.bubbleBackground.draw(canvas);
                }
            }
        }
        super.onDraw(canvas);
    }
}
