/*
 * Callback for the requests sent by ExportsDialogState.fetchExportStatus. On a result it enables
 * the export icon when the response lists any exports. On an error it falls back to requesting the
 * full export list, handled by ExportsListResponseHandler.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests;

import app.export.api.ExportApiRequest;
import app.export.api.ListExportsRequest;

import androidx.fragment.app.FragmentManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class ExportsCountResponseHandler implements ExportApiRequest.RequestListener2 {

    /**
     * Both fields are kept so the error path can pass them on to a new list handler.
     */
    public final MasterActivity activity;

    public final FragmentManager fragmentManager;

    public ExportsCountResponseHandler(final MasterActivity activity, final FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void onResult(final int statusCode, final JSONObject responseData) {
        try {
            JSONArray array = responseData.getJSONArray("exports");
            // An empty array disables the icon; a missing exports key throws, gets logged, and
            // leaves the icon as it was.
            this.activity.findView(R.id.export_icon).setEnabled(array.length() > 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(final String errorText) {
        // The list handler may in turn send more delete requests that reply here, so the two
        // handlers can call each other repeatedly.
        final ListExportsRequest getExportsRequest = new ListExportsRequest(
                new ExportsListResponseHandler(this.activity, this.fragmentManager)
        );

        getExportsRequest.execute(new JSONObject[0]);
    }
}
