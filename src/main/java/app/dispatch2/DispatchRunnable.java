/*
 * Runs one of two actions chosen by kind. Kind 0 sends a video id to a YouTube player bridge. Any
 * other kind deletes the Firebase messaging token and reports the outcome through a
 * TaskCompletionSource.
 */
package app.dispatch2;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((YouTubePlayerBridge) this.first).sendVideoId((String) this.second);
                return;
            default:
                final TaskCompletionSource source = (TaskCompletionSource) this.second;
                ((FirebaseMessaging) this.first).deleteToken().addOnCompleteListener(task -> {
                    // Success completes the source with a null result and failure with the task's
                    // exception. trySetResult and trySetException do not throw if the source is
                    // already complete.
                    if (task.isSuccessful()) source.trySetResult(null); else source.trySetException(task.getException());
                });
                return;
        }
    }
}
