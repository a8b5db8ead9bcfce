/*
 * Receives an asynchronous result and finishes a dialog's work, chosen by kind. Kind 0 takes a
 * fetched board for a scoreboard dialog, refreshes in the background when the board's ref id
 * differs from the saved scoreboard sport, and posts a MultiArgRunnable to the dialog's root view
 * with the board. Any other kind treats the result as a dialog to dismiss, after submitting an
 * ActionRunnable2 to the app's tpx executor.
 */
package app.ui.dialogs;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import functional.Consumer2;

import app.config.ValueUtils;
import app.dialog.LayoutResDialogFragment;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RQ_CreateBoard;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

public final class ResultCallback implements Consumer2 {
    public final int kind;
    public final CountedDialogFragment parent;
    public final Object value;

    public ResultCallback(final CountedDialogFragment parent, final Object value, final int kind) {
        this.kind = kind;
        this.parent = parent;
        this.value = value;
    }

    @Override
    public final void accept(final Object o) {
        final int kind = this.kind;
        final Object value = this.value;
        final CountedDialogFragment parent = this.parent;
        switch (kind) {
            case 0:
                final ScoreboardDialog scoreboardDialog = (ScoreboardDialog) parent;
                final LayoutResDialogFragment layoutResDialogFragment = (LayoutResDialogFragment) value;
                final RQ_CreateBoard rq_CreateBoard = (RS_GetBoard_CreateBoard) o;
                final String tag = ScoreboardDialog.TAG;
                String refId = null;
                try {
                        // For a null board, getRefId throws; the catch leaves refId null and the
                        // comparison still runs. E.g. a null board with a saved sport triggers a
                        // refresh, and the posted runnable still gets null.
                        refId = rq_CreateBoard.getRefId();
                }
                catch (NullPointerException ignored) {
                }
                if (!ValueUtils.equalsNullSafe(scoreboardDialog.sessionManager.getGlScoreboardSport(), refId)) {
                        CountedDialogFragment.refreshInBackground();
                }
                scoreboardDialog.binding.root.post(new MultiArgRunnable(scoreboardDialog, 0, layoutResDialogFragment, rq_CreateBoard));
                break;
            default:
                final VideoOptionsFragment videoOptionsFragment = (VideoOptionsFragment) parent;
                final View anchor = (View) value;
                final DialogFragment dialogFragment = (DialogFragment) o;
                final boolean isFreeTrial = VideoOptionsFragment.IS_FREE_TRIAL;
                App.self().tpx.submit(new ActionRunnable2(0, videoOptionsFragment, anchor));
                dialogFragment.dismiss();
                break;
        }
    }
}
