/*
 * Gives any class that supplies getCachedExports default behaviour for listing and deleting
 * exports and for Twitch sign-out. Listing sends a ListExportsRequest; its result passes through
 * the five-argument handleResult into the two-argument one, which does nothing unless overridden,
 * and errors are dropped. Deleting by id sends a DeleteExportRequest and then relists. Twitch
 * logout runs in the background: it revokes the stored token, clears the Twitch preferences and
 * ingest cache, deletes the cached Twitch export and reports through the callback whether one was
 * found.
 */
package obtetec.poc_3dinnotech.activity.mixin;

import org.apache.commons.io.function.Uncheck;
import app.settings.Export2;

import functional.Consumer2;

import app.export.api.DeleteExportRequest;
import app.export.api.ExportApiRequest;
import app.export.api.ListExportsRequest;

import app.config.AppPreferences;
import app.config.SafeRunner;
import app.config.SystemCompat;
import app.config.ValueUtils;

import app.model2.ExportType;

import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.TwitchApiClient;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.IngestServersResponse;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

@Keep
public interface ExportsControllerMixin {

    List<Export2> getCachedExports();

    /**
     * The default ignores list results, so an implementer must override this or the five-argument
     * form to update its cache.
     */
    default void handleResult(final int code, final JSONObject root) {
    }

    /**
     * The refresh runs from both the result and the error path, so the list is fetched again even
     * when deletion fails.
     */
    default void deleteExport(long exportId) {
        deleteExport(exportId, () -> refreshExports());
    }

    private void refreshExports() {
        getExports(false);
    }

    /**
     * Returns the first cached export that has type TELEGRAM and is enabled; a null or empty
     * cache, or no match, gives null.
     */
    default Export2 findTelegramExport() {
        List<Export2> cached = getCachedExports();
        if (!ValueUtils.isEmptyCollection(cached)) {
            for (Export2 export : cached) {
                boolean isTelegram = export.exportType == ExportType.TELEGRAM;
                if (ValueUtils.isTrue(isTelegram && export.exportEnabled)) {
                    return export;
                }
            }
        }
        return null;
    }

    /**
     * Only the cached list is searched, and the delete is asynchronous, so true means a request
     * was sent for the first TWITCH_CHANNEL export, not that it was removed.
     */
    default boolean deleteTwitch() {
        Export2 export = findExportByType(ExportType.TWITCH_CHANNEL);
        boolean exists = export != null;
        if (exists) {
            deleteExport(export.exportId);
        }
        return exists;
    }

    default Export2 findExportByType(final ExportType exportType) {
        List<Export2> cached = getCachedExports();
        if (!ValueUtils.isEmptyCollection(cached)) {
            for (Export2 export : cached) {
                if (export.exportType == exportType) {
                    return export;
                }
            }
        }
        return null;
    }

    /**
     * A null callback is allowed; otherwise it runs once on either outcome, with no sign of which
     * one it was.
     */
    default void deleteExport(long exportId, final Runnable callback) {
        new DeleteExportRequest(exportId, new ExportApiRequest.RequestListener2() {
            @Override
            public void onResult(int code, JSONObject root) {
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.run();
                }
            }
        }).execute();
    }

    default void getExports() {
        getExports(false);
    }

    default void getExports(final boolean refresh) {
        new ListExportsRequest(new ExportApiRequest.RequestListener2() {
            @Override
            public void onResult(int code, JSONObject root) {
                ExportsControllerMixin.this.handleResult(code, root, null, null, refresh);
            }

            @Override
            public void onError(String message) {
            }
        }).execute();
    }

    /**
     * Drops message, extra and refresh and forwards only code and root, so an implementer that
     * needs the refresh flag must override this form.
     */
    default void handleResult(int code, JSONObject root, String message, String extra, boolean refresh) {
        handleResult(code, root);
    }

    default void logoutTwitch(final Consumer2<Boolean> callback) {
        App.self().execInBackground(() -> logoutTwitchWith(callback));
    }

    String PREF_TWITCH_INGESTS = "pref_twitch_ingests";

    default void forgetTwitchPrefs() {
        SharedPreferences prefs = AppPreferences.getInstance().prefs;
        SystemCompat.saveString(prefs, "twitch_client_token", null);
        SystemCompat.saveString(prefs, "twitch_user_id", null);
        SystemCompat.saveString(prefs, "twitch_channel_name", null);
        SystemCompat.saveString(prefs, "twitch_video_url", null);
        keepTwitchIngests(null);
    }

    /**
     * Yields null when nothing is stored, because Gson returns null for null input, and null is
     * also the fallback handed to SafeRunner.invokeOrDefault if reading or parsing throws.
     */
    default IngestServersResponse restoreTwitchIngests() {
        return SafeRunner.invokeOrDefault(() -> readTwitchIngestsPref(), null);
    }

    default boolean hasTwitchToken() {
        return !ValueUtils.isBlank(AppPreferences.getInstance().getTwitchClientToken());
    }

    /**
     * A null response or an empty ingest list removes the key rather than storing empty JSON, so
     * restoreTwitchIngests then returns null.
     */
    default void keepTwitchIngests(IngestServersResponse ingests) {
        if (ingests == null || ValueUtils.isEmptyCollection(ingests.getIngests())) {
            App.self().dropPref(PREF_TWITCH_INGESTS);
            return;
        }
        App.self().setPref(PREF_TWITCH_INGESTS, new Gson().toJson(ingests));
    }

    private static void sendTwitchRevoke(ApiServiceTwitch apiService) throws IOException {
        apiService.revokeToken(
                "application/x-www-form-urlencoded",
                RemoteConfig.getTwitchClientId(),
                AppPreferences.getInstance().getTwitchClientToken()
        ).execute();
    }

    private static IngestServersResponse readTwitchIngestsPref() {
        return new Gson().fromJson(App.self().getPref(PREF_TWITCH_INGESTS, null), IngestServersResponse.class);
    }

    /**
     * The revoke reads the token through AppPreferences, so it runs before forgetTwitchPrefs
     * clears the stored Twitch values. Uncheck.run wraps any IOException and
     * SafeRunner.runAllSafely receives it, so a failed revoke still lets the local cleanup and the
     * callback run.
     */
    private void logoutTwitchWith(Consumer2<Boolean> callback) {
        if (hasTwitchToken()) {
            ApiServiceTwitch apiService = TwitchApiClient.getInstance().apiService;
            SafeRunner.runAllSafely(() -> Uncheck.run(() -> sendTwitchRevoke(apiService)));
        }
        forgetTwitchPrefs();
        boolean removed = deleteTwitch();
        if (callback != null) {
            callback.accept(removed);
        }
    }
}
