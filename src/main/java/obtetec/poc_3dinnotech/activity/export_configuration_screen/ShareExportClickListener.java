/*
 * Shares a watch link for the export at position and reports the link inside the app. After the
 * 1000 ms debounce on adapter.itemId, it picks the link and message by type. The Facebook types
 * use fbVideoLink, YouTube uses ytVideoLink, the AMS types use getUrl(), Twitch uses a stored
 * preference, and the rest use ExportAdapter.buildUrl. It opens a plain-text share chooser with
 * the message, then sends a local SHARE_URL_EVENT broadcast carrying the link as videoUrl.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import broadcast.LocalBroadcastHelper;
import app.config.AppPreferences;
import text.TextFormatter;
import obtetec.poc_3dinnotech.R;
import app.model2.ExportType;

public final class ShareExportClickListener implements View.OnClickListener {

    public final ExportAdapter adapter;
    public final int position;
    public final Context context;

    public ShareExportClickListener(int position, Context context, ExportAdapter adapter) {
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

        // Both start empty. When the chosen link is null, msg stays empty and the chooser still
        // opens with empty text, while url is broadcast as the empty string.
        String msg = "";
        String url = "";
        // All three Facebook types fall to the else branch below, which reads fbVideoLink.
        if (adapter.items.get(position).exportType != ExportType.FB_USER_PROFILE &&
                adapter.items.get(position).exportType != ExportType.FB_PAGE_ADMIN &&
                adapter.items.get(position).exportType != ExportType.FB_GROUP_ADMIN) {

            // Each link branch formats watch_video_url with a service label and appends the link
            // with concatPair, for example the label YouTube and the stored ytVideoLink.
            if (adapter.items.get(position).exportType == ExportType.YOUTUBE_CHANNEL) {
                if (adapter.items.get(position).ytVideoLink == null) {
                    url = "";
                } else {
                    msg = context.getResources().getString(R.string.watch_video_url, "YouTube");
                    url = adapter.items.get(position).ytVideoLink;
                    msg = TextFormatter.concatPair(msg, url);
                }
            } else if (adapter.items.get(position).exportType == ExportType.CUSTOM_RTMP_AMS) {
                if (adapter.items.get(position).getUrl() == null) {
                    url = "";
                } else {
                    msg = context.getResources().getString(R.string.watch_video_url, context.getString(R.string.custom_rtmp));
                    url = adapter.items.get(position).getUrl();
                    msg = TextFormatter.concatPair(msg, url);
                }
            } else if (adapter.items.get(position).exportType == ExportType.CUSTOM_SRT_AMS) {
                if (adapter.items.get(position).getUrl() == null) {
                    url = "";
                } else {
                    msg = context.getResources().getString(R.string.watch_video_url, "Custom SRT");
                    url = adapter.items.get(position).getUrl();
                    msg = TextFormatter.concatPair(msg, url);
                }
            } else if (adapter.items.get(position).exportType == ExportType.TWITCH_CHANNEL) {
                msg = context.getResources().getString(R.string.watch_video_url, "Twitch Live");
                // No null check is done here: the link is the twitch_video_url preference, empty
                // when unset, so msg still carries the label.
                url = AppPreferences.getInstance().prefs.getString("twitch_video_url", "");
                msg = TextFormatter.concatPair(msg, url);
            } else {
                msg = context.getString(R.string.tell_your_friends_instruction);
                // Any other type, such as SRT_CALLER or TELEGRAM, gets the tell-your-friends text
                // plus the link ExportAdapter.buildUrl builds for the item.
                url = ExportAdapter.buildUrl(adapter.items.get(position));
                msg = TextFormatter.concatPair(msg, url);
            }

        } else {
            if (adapter.items.get(position).fbVideoLink == null) {
                url = "";
            } else {
                msg = context.getResources().getString(R.string.watch_video_url, context.getString(R.string.facebook));
                url = adapter.items.get(position).fbVideoLink;
                msg = TextFormatter.concatPair(msg, url);
            }
        }

        // The chooser is started before the broadcast, and both happen on every accepted tap,
        // whichever branch ran.
        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_email_share_title, context.getString(R.string.facebook_share_text)));
        share.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_video_title)));

        final Intent intent = new Intent();
        intent.setAction("SHARE_URL_EVENT");
        intent.putExtra("videoUrl", url);
        LocalBroadcastHelper.getManager(context).sendBroadcast(intent);
    }
}
