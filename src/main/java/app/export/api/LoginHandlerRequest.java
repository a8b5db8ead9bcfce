/*
 * POST to masterLoginHandlerPost; cookies set by its response go into the shared manager and are
 * sent with later requests.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class LoginHandlerRequest
extends ExportApiRequest {
    public LoginHandlerRequest(RequestListener2 listener)
    {
        super("POST", listener);
    }

    @Override
    public final Uri buildUrl() {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("masterLoginHandlerPost")
                .build();
    }
}
