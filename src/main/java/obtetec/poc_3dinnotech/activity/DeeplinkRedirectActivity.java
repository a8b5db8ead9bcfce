package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.url.UrlFormatter;
import app.config.AppContext;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ValueUtils;
import app.layout.ViewUtils;
import obtetec.poc_3dinnotech.R;
import viewbinding.DeeplinkRedirectBinding;
import app.ui.views.ViewFinder;

/**
 * Routes an incoming deep link to the start page or the main screen, then finishes itself.
 */
public class DeeplinkRedirectActivity extends BatteryAwareActivity {

    public static final int DEFAULT_VALUE = 0;
    public DeeplinkRedirectBinding binding;
    public AppPreferences session;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the application context is set before any base-class
        // setup.
        AppContext.setContext(getApplicationContext());
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.deeplink_redirect, null, false);
        if ((ImageView) ViewFinder.findChildViewById(2131362594, view) == null) {
            String resourceName = view.getResources().getResourceName(2131362594);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        ConstraintLayout rootView = (ConstraintLayout) view;
        binding = new DeeplinkRedirectBinding(rootView);

        setContentView(rootView);

        ViewUtils.applyInsets((ConstraintLayout) binding.rootView, 7, new UrlFormatter(11));
        this.session = AppPreferences.getInstance();

        Intent intent;
        String deeplink = getIntent().getDataString();
        String path = Uri.parse(deeplink).getPath();

        // The /iap path always goes to the start page and clears the task, whatever the login
        // state.
        if (path != null && path.equals("/iap")) {
            intent = new Intent(this, StartPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            // No stored username and no first name means no user, so the start page is opened with
            // a cleared task.
            if (ValueUtils.isBlank(this.session.getUsername()) && ValueUtils.isBlank(this.session.prefs.getString("userFirstName", ""))) {
                intent = new Intent(this, StartPageActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            } else {
                intent = new Intent(this, MasterActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MasterActivity to the front instead
                // of stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        }

        startActivity(intent);
        finish();
        // finish() does not return early, so the link is still saved after the redirect starts.
        SystemCompat.saveString(this.session.prefs, "deep_link", deeplink);
    }

}
