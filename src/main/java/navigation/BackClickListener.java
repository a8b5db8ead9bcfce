package navigation;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final PageNavigator navigator;

    public BackClickListener(PageNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public final void onClick(View v) {
        navigator.back();
    }
}
