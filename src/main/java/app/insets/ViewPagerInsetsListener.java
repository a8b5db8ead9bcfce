package app.insets;

import graphics.ShaderProgram;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.C_2;
import androidx.core.view.Y_2;
import androidx.core.view.t0_2;
import androidx.viewpager.widget.ViewPager;

public final class ViewPagerInsetsListener implements C_2 {

  public final ViewPager viewPager;
  /**
   * This one Rect is reused on each call, and each pass overwrites it.
   */
  public final Rect contentInsets;

  public ViewPagerInsetsListener(ViewPager viewPager) {
    this.viewPager = viewPager;
    contentInsets = new Rect();
  }

  @Override
  public final t0_2 onApplyWindowInsets(View view, t0_2 insets) {
    t0_2 windowInsets = Y_2.j(view, insets);
    // When this check holds, the insets go back unchanged and no child is visited.
    if (windowInsets.a.m()) {
      return windowInsets;
    }
    // Keep, per side, the smallest inset left over by any child.
    contentInsets.left = windowInsets.b();
    contentInsets.top = windowInsets.d();
    contentInsets.right = windowInsets.c();
    contentInsets.bottom = windowInsets.a();
    for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
      // Every child gets the same parent insets, so one child consuming insets does not affect its
      // siblings. If the children leave 0 and 24 on the left, the result is 0.
      t0_2 childInsets = Y_2.b(viewPager.getChildAt(i), windowInsets);
      contentInsets.left = Math.min(childInsets.b(), contentInsets.left);
      contentInsets.top = Math.min(childInsets.d(), contentInsets.top);
      contentInsets.right = Math.min(childInsets.c(), contentInsets.right);
      contentInsets.bottom = Math.min(childInsets.a(), contentInsets.bottom);
    }
    t0_2.e_2 builder;
    // The builder class is picked by API level: 30 and up, 29, and older.
    if (Build.VERSION.SDK_INT >= 30) {
      builder = new t0_2.d_2(windowInsets);
    } else if (Build.VERSION.SDK_INT >= 29) {
      builder = new t0_2.c_2(windowInsets);
    } else {
      builder = new t0_2.b_2(windowInsets);
    }
    builder.g(ShaderProgram.of(
            contentInsets.left,
            contentInsets.top,
            contentInsets.right,
            contentInsets.bottom));
    return builder.b();
  }
}
