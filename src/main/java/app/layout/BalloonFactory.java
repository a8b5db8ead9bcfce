package app.layout;

import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.BalloonAnimation;

public final class BalloonFactory {

    /**
     * Returns the builder so callers can override any setting before building. The balloon closes
     * after 2000 ms or when the lifecycle owner pauses; outside touches and overlay clicks leave
     * it open.
     */
    public static Balloon.Builder create(final k.f_2 context) {
        return new Balloon.Builder(context)
                .setArrowSize(10)
                .setWidth_2(Integer.MIN_VALUE)
                .setPaddingHorizontal(6)
                .setPaddingTop(4)
                .setPaddingBottom(6)
                .setMarginBottom(10)
                .setMarginTop(10)
                .setTextSize_2(16f)
                .setCornerRadius_2(4f)
                .setTextColor_2(D.b_2.getColor(context, 2131101209))
                .setBackgroundColor_2(D.b_2.getColor(context, 2131100316))
                .setBalloonAnimation_2(BalloonAnimation.FADE)
                .setLifecycleOwner_2(context)
                .setAutoDismissDuration_2(2000L)
                .setDismissWhenOverlayClicked_2(false)
                .setDismissWhenTouchOutside_2(false)
                .setDismissWhenLifecycleOnPause_2(true);
    }

}
