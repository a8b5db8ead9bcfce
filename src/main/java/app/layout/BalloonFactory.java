/*
 * Returns a preconfigured tooltip balloon builder for an activity, with fixed sizes, colors taken
 * from resources and a fade animation. The builder is left unbuilt so callers can add content
 * first.
 */
package app.layout;

import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;

public final class BalloonFactory {

    public static Balloon.Builder create(final AppCompatActivity context) {
        // The balloon closes on its own after 2000 ms or when the activity pauses. Touches outside
        // it and on its overlay are ignored. Binding the activity as lifecycle owner ties the
        // balloon to that activity's lifecycle.
        return new Balloon.Builder(context)
                .setArrowSize(10)
                .setWidth(Integer.MIN_VALUE)
                .setPaddingHorizontal(6)
                .setPaddingTop(4)
                .setPaddingBottom(6)
                .setMarginBottom(10)
                .setMarginTop(10)
                .setTextSize(16f)
                .setCornerRadius(4f)
                .setTextColor(ContextCompat.getColor(context, 2131101209))
                .setBackgroundColor(ContextCompat.getColor(context, 2131100316))
                .setBalloonAnimation(BalloonAnimation.FADE)
                .setLifecycleOwner(context)
                .setAutoDismissDuration(2000L)
                .setDismissWhenOverlayClicked(false)
                .setDismissWhenTouchOutside(false)
                .setDismissWhenLifecycleOnPause(true);
    }

}
