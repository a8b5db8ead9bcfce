package scoreboard;

import android.util.Log;

import app.config.ValueUtils;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.Data;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.ScoreEvent;

import util2.Pair2;

/**
 * Keeps the score of one scoreboard up to date for its sprite. The board is the one whose refId is
 * the sport; its public score is polled on this thread, and each time the data differs from the
 * last one, data is replaced and onChange runs. interrupt() stops the polling.
 */
public final class ScoreboardModel extends Thread {
    public static final long POLL_INTERVAL_MS = 1000L;
    public final String sport;
    public final Runnable onChange;
    /** The latest score data, or null until the first score arrives. */
    public volatile Data data = null;

    public ScoreboardModel(String sport, Runnable onChange) {
        super("ScoreboardModel");
        this.sport = sport;
        this.onChange = onChange;
        setDaemon(true);
        start();
    }

    @Override
    public void run() {
        final ScoreboardApi api = ScoreboardApi.getInstance();
        while (!isInterrupted()) {
            try {
                // The board id is cached by the api while the refId stays the same.
                String boardId = api.getBoardId(sport, null, true);
                if (boardId != null) {
                    Pair2<ScoreEvent, String> score = api.getScore(boardId);
                    Data latest = score == null || score.first == null ? null : score.first.getData();
                    if (latest != null && !ValueUtils.equalsNullSafe(latest, data)) {
                        data = latest;
                        onChange.run();
                    }
                }
            } catch (Exception e) {
                // A failed poll keeps the last data; the next poll tries again.
                Log.e("ScoreboardModel", String.valueOf(e.getMessage()), e);
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
