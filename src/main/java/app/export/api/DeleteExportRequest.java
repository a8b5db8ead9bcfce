/*
 * DELETE request for a single export whose id ends the path, so id 42 gives master/exports/42
 * under the configured server address.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class DeleteExportRequest
extends ExportApiRequest {

    public final long exportId;

    public DeleteExportRequest(long exportId, RequestListener2 listener)
    {
        super("DELETE", listener);
        this.exportId = exportId;
    }

    @Override
    public final Uri buildUrl() {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("master/exports/"+exportId)
                .build();
    }
}
