/*
 * Retrofit callback for a profile request. A response with a 2xx status and a non-null body is
 * read as a UserProfile, and its e-mail and name are saved in the shared AppPreferences under
 * "yt_username" and "yt_channel". Every other response shows the same long "try again" toast that
 * transport failures show.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.model.youtube.UserProfile;

/**
 * An {@link Callback} that stores the fetched user profile's e-mail and name in the preferences.
 */
public final class YoutubeInfoCallback implements Callback {

    public final Context context;

    /**
     * Constructs a YoutubeInfoCallback.
     *
     * @param fromMasterActivity The context from the current activity.
     */
    public YoutubeInfoCallback(Context fromMasterActivity) {
        context = fromMasterActivity;
    }

    @Override
    public void onResponse(Call req, Response result) {

        // The raw okhttp response supplies isSuccessful(), which is true only for status codes 200
        // to 299.
        final okhttp3.Response response = result.raw();

        final Object body = result.body();

        // A 2xx response with no body, such as a 204, also takes the toast path and stores
        // nothing.
        if (response.isSuccessful() && body != null) {
            AppPreferences preferences = AppPreferences.getInstance();
            // The cast assumes the Call was typed to UserProfile; any other body type throws
            // ClassCastException here.
            final UserProfile userProfile = (UserProfile) body;
            SharedPreferences prefs = preferences.prefs;

            String email = userProfile.getEmail();
            SystemCompat.saveString(prefs, "yt_username", email);

            preferences = AppPreferences.getInstance();
            prefs = preferences.prefs;

            String name = userProfile.getName();
            SystemCompat.saveString(prefs, "yt_channel", name);
        }
        else
            Toast.makeText(
                    context,
                    /* text= */"Failed to fetch info, try again",
                    Toast.LENGTH_LONG
            ).show();
    }

    /**
     * Transport failures show a toast and store nothing.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        Toast.makeText(
                context,
                /* text= */"Failed to fetch info, try again",
                Toast.LENGTH_LONG
        ).show();
    }
}
