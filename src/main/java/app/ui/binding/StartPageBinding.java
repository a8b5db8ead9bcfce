package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;

/**
 * Views of the start page layout: the language tabs and pager, the scroll view and the progress bar.
 */
public final class StartPageBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;
    public final NestedScrollView scrollView;
    public final ProgressBar progressBar;

    public StartPageBinding(ConstraintLayout root, TabLayout tabLayout, ViewPager2 viewPager, NestedScrollView scrollView, ProgressBar progressBar) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.scrollView = scrollView;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
