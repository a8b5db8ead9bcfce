/*
 * Request to the masterResetByEmailWithSmsSetNewPass path under the configured server address,
 * sent with the HTTP method the caller chooses.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class ResetPasswordBySmsRequest
extends ExportApiRequest {

    public ResetPasswordBySmsRequest(String httpMethod, RequestListener2 listener)
    {
        super(httpMethod, listener);
    }

    @Override
    public final Uri buildUrl()
    {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("masterResetByEmailWithSmsSetNewPass")
                .build();
    }
}
