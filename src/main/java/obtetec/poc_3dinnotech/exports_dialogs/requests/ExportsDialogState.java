/*
 * Static state shared across the export-dialog flow: the parsed export list, the dialog being
 * shown, and four flags that ExportsListResponseHandler clears and sets on each list it processes.
 * The remote-config and plan flags are final and read once when the class initializes, so later
 * changes to the user's plan or config are not seen here.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests;

import app.export.api.DeleteExportRequest;
import app.config.AppPreferences;
import app.settings.Export2;
import ui.dialog.TextDialog;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import org.json.JSONObject;

import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

public final class ExportsDialogState {

    /**
     * Replaced wholesale by ExportsListResponseHandler rather than cleared in place.
     */
    public static ArrayList<Export2> exports = new ArrayList<Export2>();

    public static TextDialog dialog;

    static {
        // Runs before the field initializers below, since static initializers run in textual
        // order, so the preferences singleton exists before the App values are read.
        AppPreferences.getInstance();
    }

    public static boolean hasFbExports = false;
    public static boolean hasYoutubeExports = false;
    public static boolean hasSrtListenerEnabled = false;
    public static boolean hasSrtListenerDisabled = false;

    public static final boolean srtDeleteOnStreamEndEnabled =
            App.self().getRemoteConfigBooleanParam("DELETE_SRT_LISTENER_EXPORT_WHEN_STREAM_ENDS");

    public static final boolean isFreeTrial = App.self().isUserFreeTrial();
    public static final boolean isBasic = App.self().isUserBasic();
    public static final boolean isLiveOmni = App.self().isUserLiveOmni();

    /**
     * Sends a DeleteExportRequest for the given id; its reply goes to ExportsCountResponseHandler,
     * which updates the export icon or re-fetches the list on error.
     */
    public static void fetchExportStatus(
            final long exportId,
            final MasterActivity activity,
            final FragmentManager fragmentManager) {
        DeleteExportRequest deleteExportRequest = new DeleteExportRequest(
                exportId,
                new ExportsCountResponseHandler(activity, fragmentManager)
        );

        deleteExportRequest.execute(new JSONObject[0]);
    }
}
