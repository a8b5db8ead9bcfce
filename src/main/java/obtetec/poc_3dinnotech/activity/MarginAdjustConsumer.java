package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.function.Consumer;

import app.config.UiUtils;

/**
 * A {@link Consumer} that sets the end and bottom margins of a {@link View}
 * inside a {@link RelativeLayout}.
 */
public final class MarginAdjustConsumer implements Consumer {

  public final boolean isTablet;
  public final int bottomMargin;

  /**
   * Constructs a MarginAdjustConsumer.
   *
   * @param newIsTablet Selects the first margin set when true.
   * @param newBottomMargin Extra bottom margin added when {@code newIsTablet} is false.
   */
  public MarginAdjustConsumer(boolean newIsTablet, int newBottomMargin) {
    isTablet = newIsTablet;
    bottomMargin = newBottomMargin;
  }

  @Override
  public final void accept(final Object o) {
    final View view = (View) o;

    // The view's parent must be a RelativeLayout, or this cast throws.
    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

    if (isTablet) {
      // Fixed end and bottom margins.
      layoutParams.setMarginEnd(UiUtils.dpToPx(15f));
      layoutParams.bottomMargin = UiUtils.dpToPx(70f);
    } else {
      // Fixed end margin; the extra bottom margin is added to the bottom one.
      layoutParams.setMarginEnd(UiUtils.dpToPx(65f));
      // bottomMargin is added in pixels without conversion. With 20, the result is dpToPx(10) +
      // 20.
      layoutParams.bottomMargin = UiUtils.dpToPx(10f) + bottomMargin;
    }

    // Apply the new layout parameters.
    view.setLayoutParams(layoutParams);
  }
}
