package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The account button of a Facebook, YouTube or Twitch row opens the export's video on its
 * platform in the browser.
 */
public final class AccountButtonClickListener implements View.OnClickListener {

    public final int position;
    public final Context context;
    public final ExportAdapter adapter;

    public AccountButtonClickListener(int position, Context context, ExportAdapter adapter) {
        this.position = position;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        String link = ShareButtonClickListener.watchLink(adapter.items.get(position));
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
