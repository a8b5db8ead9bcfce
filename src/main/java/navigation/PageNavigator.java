package navigation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;

import androidx.viewpager.widget.ViewPager;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SetupActivity;

/**
 * Moves through the setup pages: back and next step the pager, and each page change updates the
 * buttons and the picture above the pages.
 */
public final class PageNavigator implements ViewPager.OnPageChangeListener {
    /**
     * The picture of each page, in page order.
     */
    public static final int[] PAGE_IMAGES = {
            R.drawable.setup_device_role,
            R.drawable.setup_tutorial,
            R.drawable.setup_wifi
    };

    public SetupActivity activity;
    public ViewPager viewPager;
    public Button backButton;
    public Button nextButton;
    public ImageSwitcher imageSwitcher;

    public final void back() {
        int current = viewPager.getCurrentItem();
        if (current > 0) {
            viewPager.setCurrentItem(current - 1, true);
        }
    }

    /**
     * On the last page, next ends the setup.
     */
    public final void next() {
        int current = viewPager.getCurrentItem();
        if (current < viewPager.getAdapter().getCount() - 1) {
            viewPager.setCurrentItem(current + 1, true);
        } else {
            activity.finish();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        backButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        int label = position == viewPager.getAdapter().getCount() - 1 ? R.string.finish : R.string.next;
        nextButton.setText(label);
        if (position < PAGE_IMAGES.length) {
            imageSwitcher.setImageResource(PAGE_IMAGES[position]);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
