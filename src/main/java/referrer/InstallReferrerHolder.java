package referrer;

import com.android.installreferrer.api.InstallReferrerClient;

import app.config.AppPreferences;

/**
 * The Play install-referrer connection of the first launch and the preferences its answer is
 * saved to.
 */
public final class InstallReferrerHolder {
    public InstallReferrerClient client;
    public AppPreferences preferences;
}
