/*
 * Lets every page of a ViewPager receive the same window insets instead of the first child
 * consuming them. The pager applies the insets to itself first, then dispatches the result to each
 * child and keeps, per side, the smallest system window inset any child leaves over. That per-side
 * minimum becomes the system window insets it returns.
 */
package app.insets;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public final class ViewPagerInsetsListener implements OnApplyWindowInsetsListener {

  public final ViewPager viewPager;
  /**
   * A scratch rectangle reused and overwritten on every call rather than allocated per call.
   */
  public final Rect contentInsets;

  public ViewPagerInsetsListener(ViewPager viewPager) {
    this.viewPager = viewPager;
    contentInsets = new Rect();
  }

  @Override
  public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
    WindowInsetsCompat windowInsets = ViewCompat.onApplyWindowInsets(view, insets);
    // Once the pager's own handling consumes the insets, the children are not given any.
    if (windowInsets.isConsumed()) {
      return windowInsets;
    }
    // Keep, per side, the smallest inset left over by any child.
    contentInsets.left = windowInsets.getSystemWindowInsetLeft();
    contentInsets.top = windowInsets.getSystemWindowInsetTop();
    contentInsets.right = windowInsets.getSystemWindowInsetRight();
    contentInsets.bottom = windowInsets.getSystemWindowInsetBottom();
    for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
      // Each child receives the same windowInsets, not what earlier siblings left, so pages never
      // see insets reduced by their neighbours. Example: a top inset of 48, with one child
      // returning 0 and another 48, gives a final top of 0.
      WindowInsetsCompat childInsets = ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), windowInsets);
      contentInsets.left = Math.min(childInsets.getSystemWindowInsetLeft(), contentInsets.left);
      contentInsets.top = Math.min(childInsets.getSystemWindowInsetTop(), contentInsets.top);
      contentInsets.right = Math.min(childInsets.getSystemWindowInsetRight(), contentInsets.right);
      contentInsets.bottom = Math.min(childInsets.getSystemWindowInsetBottom(), contentInsets.bottom);
    }
    // Starts from the pager's insets so every other inset type carries through and only the system
    // window insets are replaced.
    WindowInsetsCompat.Builder builder = new WindowInsetsCompat.Builder(windowInsets);
    builder.setSystemWindowInsets(Insets.of(
            contentInsets.left,
            contentInsets.top,
            contentInsets.right,
            contentInsets.bottom));
    return builder.build();
  }
}
