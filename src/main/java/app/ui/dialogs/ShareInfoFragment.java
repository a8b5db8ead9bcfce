/*
 * Dialog that shows three shareable strings for a scoreboard and its export: a site@board id, the
 * export's share link and a score admin URL. onCreateView fills each text view and then passes it
 * to bindCopyAndShare, which makes a tap copy the text and gives the text to that row's share
 * button. The player protocol comes from remote config and is read once, when the fragment is
 * built.
 */
package app.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AppPreferences;
import app.config.UiUtils;
import okhttp3.HttpUrl;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Export;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

public final class ShareInfoFragment extends CountedDialogFragment {
    public final Export export;
    public final RS_GetBoard_CreateBoard board;
    /**
     * Used only to pick the export's player URL for the admin link.
     */
    public final String AMS_VIDEO_PLAYER_PROTOCOL;

    public ShareInfoFragment(int n, RS_GetBoard_CreateBoard rs_GetBoard_CreateBoard, Export exp) {
        super(2131558536, n, null);
        this.AMS_VIDEO_PLAYER_PROTOCOL = App.self().getRemoteConfigStringParam("AMS_VIDEO_PLAYER_PROTOCOL");
        this.export = exp;
        this.board = rs_GetBoard_CreateBoard;
    }

    public final void bindCopyAndShare(final TextView textView, final int shareButtonId) {
        final View rootView = textView.getRootView();
        // The text is read once here and passed to both listeners; on a tap, though, the copy
        // handler copies the view's current text and shows this captured text as its toast.
        final String text = UiUtils.toText(textView.getText());
        rootView.findViewById(shareButtonId).setOnClickListener(new DeleteClickListener(0, this, text));
        textView.setOnClickListener(new ViewClickHandler(this, text, 0));
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        final TextView textView = (TextView)onCreateView.findViewById(2131362967);
        final String[] split = AppPreferences.getInstance().getCentralServerHost().split("\\.");
        final StringBuilder sb = new StringBuilder();
        // Joins the host's first dot-separated label and the board id; for example, host abc.def
        // and board 42 give abc@42.
        sb.append(split[0]).append('@');
        sb.append(this.board.getId());
        textView.setText((CharSequence)sb.toString());
        this.bindCopyAndShare(textView, 2131363003);
        final TextView textView2 = (TextView)onCreateView.findViewById(2131362873);
        textView2.setText((CharSequence)this.export.getShareLink());
        this.bindCopyAndShare(textView2, 2131363001);
        final TextView textView3 = (TextView)onCreateView.findViewById(2131362966);
        final HttpUrl.Builder urlBuilder = ScoreboardApi.getInstance().getBaseUrl().newBuilder();
        urlBuilder.addPathSegment("score-admin");
        urlBuilder.addQueryParameter("id", this.board.getId());
        // HttpUrl encodes both values, so the result reads as base/score-admin?id=…&url=… with the
        // player URL held whole in a single query value.
        urlBuilder.addQueryParameter("url", this.export.getPlayerByProtocols(this.AMS_VIDEO_PLAYER_PROTOCOL));
        textView3.setText((CharSequence) urlBuilder.build().toString());
        this.bindCopyAndShare(textView3, 2131363002);
        return onCreateView;
    }
}
