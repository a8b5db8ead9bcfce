package obtetec.poc_3dinnotech.graphic_effects.serverAPI;

import androidx.annotation.Nullable;

import app.dispatch.CameraRenderer;

import app.config.AppPreferences;

import app.net.PacketQueue;

import functional.Consumer2;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

public final class BoardRequests {
	/**
	 * A null onResult falls back to CreateBoardCallback. The same callback goes to both
	 * FirstBoardConsumer and PacketQueue. The board of each sport is asked for under its name's
	 * string id, the refId that ScoreboardApi.createBoard gives it.
	 */
	public static void requestBoard(@Nullable Consumer2<RS_GetBoard_CreateBoard> onResult) {
		final ScoreboardApi SERVER = ScoreboardApi.getInstance();
		final AppPreferences pref = AppPreferences.getInstance();
		final CameraRenderer mainActivity = CameraRenderer.getInstance();
		// Read once before the request. Both handlers compare against this value, not against any
		// value stored later.
		String expectedRefId = pref.getGlScoreboardSport();
		{
			Consumer2<RS_GetBoard_CreateBoard> callback;
			if (onResult == null) {
				callback = new CreateBoardCallback(expectedRefId, mainActivity);
			} else {
				callback = onResult;
			}
			SERVER.fetchBoards(
					new FirstBoardConsumer(expectedRefId, pref, callback),
					new PacketQueue(
							expectedRefId,
							1,
							pref,
							callback
					),
					R.string.graphics_option_soccer,
					R.string.graphics_option_tennis
			);
		}
	}
}
