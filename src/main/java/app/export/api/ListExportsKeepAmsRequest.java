/*
 * Lists exports at master/exports with a keepAmsExports query flag that is always sent, as true or
 * false.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class ListExportsKeepAmsRequest
extends ExportApiRequest {

    public boolean keepAmsExports;

    public ListExportsKeepAmsRequest(String httpMethod, RequestListener2 listener) {
        super(httpMethod, listener);
    }

    @Override
    public final Uri buildUrl() {
        Uri.Builder urlBuilder = AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("master/exports");
        // The field is read when the task runs, so it must be set before execute; left unset,
        // false is sent.
        if (keepAmsExports) {
            urlBuilder.appendQueryParameter("keepAmsExports", "true");
        } else {
            urlBuilder.appendQueryParameter("keepAmsExports", "false");
        }
        return urlBuilder.build();
    }
}
