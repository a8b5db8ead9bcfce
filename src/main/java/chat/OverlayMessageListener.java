/*
 * Feeds each list delivered by the subject into the overlay's updateMessages. This keeps a reader
 * thread that publishes a message from touching the view itself.
 */
package chat;

import android.os.Looper;
import android.view.View;

import app.layout.PublishSubject;

import java.util.List;

import obtetec.poc_3dinnotech.chat.ExportsLiveChatOverlay;

public final class OverlayMessageListener implements PublishSubject.ValuesListener {
    public final ExportsLiveChatOverlay overlay;
    public final PublishSubject subject;

    public OverlayMessageListener(ExportsLiveChatOverlay overlay, PublishSubject subject) {
        this.overlay = overlay;
        this.subject = subject;
    }

    @Override
    public final void accept(List list) {
        View overlayView;
        ExportsLiveChatOverlay overlay = this.overlay;
        overlayView = overlay;
        Runnable task = () -> overlay.updateMessages(list);
        // Run directly on the main thread, otherwise post to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        // The list reference is captured by the task, so the overlay reads it when the posted task
        // runs.
        overlayView.post(task);
    }
}
