/*
 * Runs one deferred action chosen by kind, casting a target and an argument to the types each
 * branch needs. The branches forward a remote config update into a coroutine channel, complete a
 * task source with the Firebase messaging token, deliver fetched Facebook app settings, schedule a
 * view indexer, refresh the Facebook access token, open the system share sheet for text, or run a
 * task and then a queue step.
 */
package app.ui.dialogs;

import android.content.Intent;


import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.ConfigUpdate;
import kotlinx.coroutines.channels.ChannelsKt;
import kotlinx.coroutines.channels.ProducerScope;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        final int n = this.kind;
        final Object dispatchTarget2 = this.target;
        final Object dispatchArg = this.argument;
        switch (n) {
            case 5: {
                // trySendBlocking blocks the calling thread until the channel accepts the update
                // or is closed.
                ChannelsKt.trySendBlocking((ProducerScope) dispatchTarget2, (ConfigUpdate) dispatchArg);
                break;
            }
            case 4: {
                final TaskCompletionSource source = (TaskCompletionSource) dispatchArg;
                ((FirebaseMessaging) dispatchTarget2).getToken().addOnCompleteListener(task -> {
                    // Copies the token task's outcome into the source: the token on success, or
                    // its exception on failure; the trySet calls do nothing if the source was
                    // already completed.
                    if (task.isSuccessful()) source.trySetResult(task.getResult()); else source.trySetException(task.getException());
                });
                break;
            }
            case 3: {
                ((FetchedAppSettingsManager.FetchedAppSettingsCallback) dispatchTarget2).onSuccess((FetchedAppSettings) dispatchArg);
                break;
            }
            case 2: {
                ((ViewIndexer) dispatchTarget2).schedule();
                break;
            }
            case 1: {
                ((AccessTokenManager) dispatchTarget2).refreshCurrentAccessToken((AccessToken.AccessTokenRefreshCallback) dispatchArg);
                break;
            }
            case 0: {
                final ShareInfoFragment shareInfoFragment = (ShareInfoFragment) dispatchTarget2;
                final String text = (String) dispatchArg;
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, text);
                intent.setType("text/plain");
                // A null title makes the chooser use the system's default title.
                shareInfoFragment.startActivity(Intent.createChooser(intent, (CharSequence) null));
                break;
            }
            default: {
                // The worker is the queue's step that starts its next task when run.
                final Runnable worker = (Runnable) dispatchTarget2;
                final Runnable runnable = (Runnable) dispatchArg;
                // Throws NullPointerException before the task runs if no worker was given.
                worker.getClass();
                try {
                    runnable.run();
                } finally {
                    // Running the worker in finally means a task that throws still lets the queue
                    // go on to its next task; the task's exception then propagates once the worker
                    // returns.
                    worker.run();
                }
                break;
            }
        }
    }
}
