/*
 * POST to master/exports under the configured server address; the JSON passed to execute, if any,
 * becomes the request body.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

/**
 * Represents a create export request.
 *
 */

public final class CreateExportRequest
extends ExportApiRequest {

    public CreateExportRequest(RequestListener2 listener)
    {
        super("POST", listener);
    }

    @Override
    public final Uri buildUrl() {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("master/exports")
                .build();
    }
}
