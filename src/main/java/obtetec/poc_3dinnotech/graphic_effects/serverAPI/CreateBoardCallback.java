/*
 * Handles the board that a board request returns. When the board's refId differs from the expected
 * one, it asks the renderer to run an action on its GL thread. A matching refId leaves everything
 * as it is.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI;

import androidx.annotation.Nullable;

import app.ui.dialogs.ActionRunnable5;

import app.dispatch.CameraRenderer;

import functional.Consumer2;

import app.config.ValueUtils;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

public final class CreateBoardCallback implements Consumer2<RS_GetBoard_CreateBoard> {
	private final String expectedRefId;
	private final CameraRenderer listener;
	public CreateBoardCallback(String expectedRefId, @Nullable CameraRenderer cameraRenderer) {
		this.expectedRefId = expectedRefId;
		this.listener = cameraRenderer;
	}
	@Override
	public final void accept(RS_GetBoard_CreateBoard newBoard) {
		String name = null;
		try {
			// A null board makes getRefId throw; the catch leaves name null. With a non-null
			// expected id, that counts as a mismatch, so the GL action is posted.
			name = newBoard.getRefId();
		} catch (NullPointerException e) {}
			if (!ValueUtils.equalsNullSafe(expectedRefId, name)) {
				// The renderer may be null, as the constructor allows, and then a mismatch does
				// nothing.
				boolean listenerExists = listener != null;
				if (listenerExists) {
					listener.runOnGlThread(new ActionRunnable5(listener, 3));
				}
			}
	}
}
