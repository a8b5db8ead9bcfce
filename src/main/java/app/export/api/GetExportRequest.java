/*
 * Request for one export at master/exports/{id}; exportId is a mutable field read when the task
 * runs, so it must be set before execute, or the path ends in 0.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class GetExportRequest
extends ExportApiRequest {

    public long exportId;

    public GetExportRequest(String httpMethod, RequestListener2 listener) {
        super(httpMethod, listener);
    }

    @Override
    public final Uri buildUrl() {
        return AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("master/exports/" + exportId)
                .build();
    }
}
