package app.net;

import app.config.AppPreferences;

import functional.Consumer2;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

/**
 * The fallback of a board request that runs when the requests ended with no board handed on: the
 * callback is told that there is no board, as FirstBoardConsumer does for an empty answer.
 */
public final class PacketQueue implements Runnable {
    public final String expectedRefId;
    public final int kind;
    public final AppPreferences boardStore;
    public final Consumer2<RS_GetBoard_CreateBoard> callback;

    public PacketQueue(String expectedRefId, int kind, AppPreferences boardStore, Consumer2<RS_GetBoard_CreateBoard> callback) {
        this.expectedRefId = expectedRefId;
        this.kind = kind;
        this.boardStore = boardStore;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.accept(null);
    }
}
