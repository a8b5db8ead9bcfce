/*
 * Handles the server's reply to a license login request made from StartPageActivity. A 200 or 201
 * reply carries company, user name and password, which go to loginWithCredentials with the stored
 * hard id; an export request may then be posted. A 500 reply clears the pending action, turns off
 * remember, reports an invalid license and hides the progress bar. Other codes only hide the bar.
 * A transport error shows its message, clears the pending action and hides the bar.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.config.AppPreferences;
import app.export.api.ExportApiRequest;
import obtetec.poc_3dinnotech.R;

public final class LoginResponseHandler2 implements ExportApiRequest.RequestListener2 {

    public final StartPageActivity activity;

    public LoginResponseHandler2(StartPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(int responseCode, JSONObject response) {
        StartPageActivity activity = this.activity;
        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {

            try {
                // A missing key throws JSONException before loginWithCredentials runs. In that
                // case no login happens and no export is posted.
                final String licenseCompanyName = response.getString("companyName");
                final String licenseUserName = response.getString("primaryName");
                final String licenseUserPassword = response.getString("primaryPassword");
                final String hardHashId = AppPreferences.getInstance().getPrimaryHardId();

                final String deviceOS = StartPageActivity.deviceOS;
                activity.loginWithCredentials(licenseCompanyName, licenseUserName, licenseUserPassword, hardHashId);

                // MYKEY accounts use their own default export type
                if(activity.userSession.getCentralServerHost().split("\\.")[0].toUpperCase().equals("MYKEY")){

                    // The export type is "srt" only when the configured default equals it exactly.
                    // Any other value, including null, posts with null.
                    if(Objects.equals(activity.defaultMykeyAmsExportType, "srt")){
                        StartPageActivity.postExportRequest(activity, "srt");
                    }else{
                        StartPageActivity.postExportRequest(activity, null);
                    }
                    // Returning here skips the general export check below, so at most one export
                    // request is posted per reply.
                    return;
                }

                // Without this flag, a successful reply for any other host posts no export
                // request.
                if(activity.showAmsExportsAndUseLogic) {
                    if(Objects.equals(activity.defaultAmsExportType, "srt")){
                        StartPageActivity.postExportRequest(activity, "srt");
                    }else{
                        StartPageActivity.postExportRequest(activity, null);
                    }
                }

            }catch(JSONException e){
                e.printStackTrace();
            }
            // The success path returns without changing progressBar.
            return;
        } else if (responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
            activity.pendingAction = StartPageActivity.PendingAction.NONE;
            activity.userSession.setRemember(false);

            // The toast uses the invalid-license string, and the progress bar is hidden before
            // returning.
            Toast.makeText(activity.getBaseContext(), activity.getString(R.string.force_log_out_invalid_license), Toast.LENGTH_LONG).show();
            activity.binding.progressBar.setVisibility(View.GONE);
            return;
        }
        // Reached only for codes other than 200, 201 and 500. pendingAction is left as it was.
        activity.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onError(String errorMessage) {
        StartPageActivity activity = this.activity;
        Toast.makeText(activity.getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
        activity.pendingAction = StartPageActivity.PendingAction.NONE;
        activity.binding.progressBar.setVisibility(View.GONE);
    }
}
