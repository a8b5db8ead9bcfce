/*
 * Picks the first usable board from a server list and hands it, or null, to the callback exactly
 * once per call. A board counts only if it is non-null and has a non-blank refId. If that refId
 * differs from the expected one, it is saved as the scoreboard sport in preferences before the
 * callback runs.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI;

import app.config.AppPreferences;

import java.util.function.Consumer;

import functional.Consumer2;

import app.config.ValueUtils;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

public final class FirstBoardConsumer implements Consumer<RS_GetBoard_CreateBoard[]> {
	private final String expectedRefId;
	private final AppPreferences boardStore;
	private final Consumer2<RS_GetBoard_CreateBoard> callback;
	public FirstBoardConsumer(String expectedRefId, AppPreferences boardStore, Consumer2<RS_GetBoard_CreateBoard> callback) {
		this.expectedRefId = expectedRefId;
		this.boardStore = boardStore;
		this.callback = callback;
	}
	@Override
	public final void accept(RS_GetBoard_CreateBoard[] boards) {
		RS_GetBoard_CreateBoard result = null;
		// Example: with the list [null, board with refId "", board with refId "x"] and expected
		// "y", the first two are skipped. "x" is saved and the third board is passed on; an empty
		// or null list passes null.
		if (!ValueUtils.isEmptyArray(boards))
			for (RS_GetBoard_CreateBoard board : boards) {
				if (board != null) {
					String fromServerId = board.getRefId();
					if (!ValueUtils.isBlank(fromServerId)) {
						boolean mismatch = !fromServerId.equals(expectedRefId);
						if (mismatch)
							boardStore.setGlScoreboardSport(fromServerId);
						result = board;
						break;
					}
				}
			}
		callback.accept(result);
	}
}
