/*
 * Background job that obtains an export and a scoreboard for a chosen graphics option and then
 * reports to the UI thread. run takes the first existing export that passes ExportTypePredicate.
 * When none does, it either generates one through exportWithFallback or posts a ConfigRunnable,
 * depending on four user-type flags. createBoardAndFinish fetches or creates the board, may post
 * its first score, stores the option in settings and posts an ExportDialogResultTask, which reads
 * the exportEntry and board written here. Failures post a DeferredCallRunnable on the dialog.
 */
package app.ui.dialogs;

import util2.Pair2;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.io.IOException;
import java.util.Arrays;

import app.dialog.LayoutResDialogFragment;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Export;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_Exports;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent;

public final class ExportTask implements Runnable {
    public final VideoOptionsFragment host;
    public final MasterActivity activity;
    public final LayoutResDialogFragment dialog;
    public final int boardId;
    public final ScoreEvent scoreEvent;
    public final int requestCode;
    public final FragmentManager fragmentManager;
    public final DeferredAction progressHolder;
    /**
     * Null until an export is found or generated; ExportDialogResultTask shows a toast when it is
     * still null.
     */
    public Export exportEntry;
    public RS_GetBoard_CreateBoard board;

    public ExportTask(VideoOptionsFragment host,
                      MasterActivity activity,
                      LayoutResDialogFragment dialog,
                      int boardId, ScoreEvent scoreEvent,
                      int requestCode,
                      FragmentManager fragmentManager,
                      DeferredAction progressHolder) {
        this.host = host;
        this.activity = activity;
        this.dialog = dialog;
        this.boardId = boardId;
        this.scoreEvent = scoreEvent;
        this.requestCode = requestCode;
        this.fragmentManager = fragmentManager;
        this.progressHolder = progressHolder;
        this.exportEntry = null;
        this.board = null;
    }

    public final void exportWithFallback() {
        MasterActivity activity = this.activity;
        try {
            // "srt" in any case, e.g. "SRT", selects generateSrtExports; any other value selects
            // generateExports.
            boolean useSrt = App.self().getRemoteConfigStringParam("DEFAULT_AMS_EXPORT_TYPE").equalsIgnoreCase("srt");
            final VideoOptionsFragment host = this.host;
            Export export = null;
            if (useSrt) {
                // Generator failures are only logged, which leaves exportEntry null so the toast
                // at the end still runs.
                try {
                    export = host.serverApi.generateSrtExports().getEntry();
                } catch (Throwable throwable) {
                    Log.e("xSafe", throwable.getMessage(), throwable);
                }

                this.exportEntry = export;
            } else {
                try {
                    export = host.serverApi.generateExports()
                            .getEntry();
                } catch (Throwable throwable) {
                    Log.e("xSafe", throwable.getMessage(), throwable);
                }

                this.exportEntry = export;
            }

            if (this.exportEntry != null) {
                activity.getExports();
            }

            // Runs even without an export; ExportDialogResultTask then reports the null entry.
            this.createBoardAndFinish();
        } catch (Throwable exception) {
            Log.e("N", exception.getMessage(), exception);
            activity.runOnUiThread(new DeferredCallRunnable(dialog, 1));
        }

        // Checked after the try, so it also runs when the catch has already posted its runnable.
        if (this.exportEntry == null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, 2131952038, Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Makes its API calls on the calling thread. A score is posted only for a board created here,
     * and only when getScore finds none or an empty first event and scoreEvent is not null; a
     * fetched board is left as it is.
     */
    public final void createBoardAndFinish() throws IOException {

        VideoOptionsFragment host = this.host;
        ScoreboardApi api = host.serverApi;
        int boardId = this.boardId;
        RS_GetBoard_CreateBoard fetchedBoard = api.fetchBoard(boardId, null);
        this.board = fetchedBoard;
        if (fetchedBoard == null) {
            RS_GetBoard_CreateBoard createdBoard = api.createBoard(boardId);
            this.board = createdBoard;
            if (createdBoard != null) {
                Pair2 score = api.getScore(createdBoard.getId());
                if (score == null || ScoreEvent.isEmpty((ScoreEvent) score.first)) {
                    ScoreEvent scoreEvent = this.scoreEvent;
                    if (scoreEvent != null) {
                        String id = this.board.getId();

                        api.getPublicApi().postScore(id, scoreEvent).execute();
                    }
                }
            }
        }

        // Reached whether the board was fetched, was created or is still null.
        host.settings.setGlScoreboardSport(boardId);

        CountedDialogFragment.refreshInBackground();
        // boardId goes into the titleId slot, which ExportDialogResultTask compares when deciding
        // whether to show the sport dialog.
        activity.runOnUiThread(new ExportDialogResultTask(this,
                dialog, requestCode, fragmentManager, boardId, activity));
    }

    @Override
    public final void run() {
        try {
            RS_Exports exportResponse = this.host.serverApi.getExports();
            if (!RS_Exports.isEmpty(exportResponse)) {
                this.exportEntry = (Export) Arrays.stream(exportResponse.getExports())
                        .filter(new ExportTypePredicate())
                        .findFirst().orElse(null);
            }

            if (this.exportEntry != null) {
                this.createBoardAndFinish();
            } else {
                // The fallback needs all four static flags to be true; they are read once, when
                // VideoOptionsFragment is initialized.
                if (VideoOptionsFragment.IS_FREE_TRIAL &&
                        VideoOptionsFragment.IS_BASIC &&
                        VideoOptionsFragment.IS_LIVE_OMNI &&
                        VideoOptionsFragment.IS_MY_KEY
                ) {
                    this.exportWithFallback();
                } else {
                    Activity activity1 = this.activity;
                    LayoutResDialogFragment dialog1 = this.dialog;
                    DeferredAction progress = this.progressHolder;
                    activity1.runOnUiThread(new ConfigRunnable(this, 0, dialog1, progress));
                }
            }
            return;
        } catch (Throwable e) {
            System.out.println("rrrr");
            Log.e("N", e.getMessage(), e);
            // Posted through runOnUiThread because this code runs on a background executor.
            this.activity.runOnUiThread(new DeferredCallRunnable(this.dialog, 1));
            return;
        }
    }
}
