package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.settings.Export2;

/**
 * The share button of a row shares where viewers watch the export: the platform's video link for
 * Facebook, YouTube and Twitch, otherwise the export's channel page.
 */
public final class ShareButtonClickListener implements View.OnClickListener {

    public final int position;
    public final Context context;
    public final ExportAdapter adapter;

    public ShareButtonClickListener(int position, Context context, ExportAdapter adapter) {
        this.position = position;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Export2 export = adapter.items.get(position);
        String link = watchLink(export);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(Intent.createChooser(intent, null));
    }

    static String watchLink(Export2 export) {
        if (export.fbVideoLink != null) {
            return export.fbVideoLink;
        }
        if (export.ytVideoLink != null) {
            return export.ytVideoLink;
        }
        if (export.twitchVideoUrl != null) {
            return export.twitchVideoUrl;
        }
        return export.buildChannelUrl();
    }
}
