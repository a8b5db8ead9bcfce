/*
 * GET request listing exports at master/exports under the configured server address, with no query
 * parameters.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class ListExportsRequest extends ExportApiRequest {
    public ListExportsRequest(RequestListener2 listener)
    {
        super("GET", listener);
    }

    @Override
    public final Uri buildUrl()
    {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("master/exports")
                .build();
    }
}
