/*
 * Shares an embed snippet for the export at position. After the 1000 ms debounce on
 * adapter.itemId, it wraps the item's getUrl() in a 560 by 315 iframe and joins it to the embed
 * tip with TextFormatter.concatPair. It then opens a chooser for a plain-text ACTION_SEND with a
 * fixed subject.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import text.TextFormatter;
import obtetec.poc_3dinnotech.R;

public final class ShareEmbedClickListener implements View.OnClickListener {

    public final ExportAdapter adapter;
    public final int position;
    public final Context context;

    public ShareEmbedClickListener(int position, Context context, ExportAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.context = context;
    }

    @Override
    public final void onClick(View it) {
        ExportAdapter adapter = this.adapter;
        int position = this.position;
        Context context = this.context;

        if (SystemClock.elapsedRealtime() - adapter.itemId < 1000) return;
        adapter.itemId = SystemClock.elapsedRealtime();

        // String concatenation turns a null getUrl() into the text null inside the src attribute.
        String embede = "<iframe width=\"560\" height=\"315\" src=\"" + adapter.items.get(position).getUrl() + "\" frameborder=\"0\" allowfullscreen></iframe>";

        String concatPair = TextFormatter.concatPair(context.getResources().getString(R.string.embed_code_tip), embede);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_email_share_title, context.getString(R.string.facebook_share_text)));
        intent.putExtra(Intent.EXTRA_TEXT, concatPair);
        context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_video_title)));
    }
}
