/*
 * POST to master/exports/generate under the configured server address, optionally narrowed by a
 * type query parameter.
 */
package app.export.api;

import app.config.AppPreferences;

import android.net.Uri;

public final class GenerateExportRequest
extends ExportApiRequest {

    public final String exportType;

    public GenerateExportRequest(String type, RequestListener2 listener)
    {
        super("POST", listener);
        this.exportType = type;
    }

    @Override
    public final Uri buildUrl() {
        Uri.Builder urlBuilder = AppPreferences.getInstance().buildServerUri()
                .appendEncodedPath("master/exports/generate");
        String type = exportType;
        // A null or empty type omits the parameter; type "pdf", for example, gives
        // master/exports/generate?type=pdf.
        if (type != null && !type.isEmpty())
            urlBuilder.appendQueryParameter("type", type);
        return urlBuilder.build();
    }
}
