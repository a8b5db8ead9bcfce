/*
 * Runnable that passes a stored visibility flag to the overlay's updateRecyclerWidth, so the width
 * change can be queued onto another thread.
 */
package chat;

import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;

public final class OverlayUpdateTask implements Runnable {
    public final ExportsLiveChatOverlay overlay;
    public final boolean visible;

    public OverlayUpdateTask(ExportsLiveChatOverlay overlay, boolean visible) {
        this.overlay = overlay;
        this.visible = visible;
    }

    @Override
    public final void run() {
        overlay.updateRecyclerWidth(visible);
    }
}
