package navigation;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {
    public final PageNavigator navigator;

    public NextClickListener(PageNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        navigator.next();
    }
}
