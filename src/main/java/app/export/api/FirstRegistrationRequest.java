/*
 * Request to the masterFirstRegHandlerPost path under the configured server address, sent with
 * whatever HTTP method the caller passes.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class FirstRegistrationRequest
extends ExportApiRequest {

    public FirstRegistrationRequest(String httpMethod, RequestListener2 listener) {
        super(httpMethod, listener);
    }

    @Override
    public final Uri buildUrl() {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("masterFirstRegHandlerPost")
                .build();
    }
}
