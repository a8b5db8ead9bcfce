package obtetec.poc_3dinnotech.activity;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import app.camera2.ConnectionManager;
import app.ui.views.ViewFinder;

/**
 * Turns connect and disconnect events for a client session into snackbars, session messages and UI
 * updates on the host activity.
 */
public final class ConnectionNotifier {

    public final RemoteMessageHandler host;

    public ConnectionNotifier(RemoteMessageHandler host)
    {
        this.host = host;
    }

    public final void logLockScopeError(Exception it)
    {
        MasterActivity activity = host.activity;
        activity.showSnackbar("Exception on lock scope", it);
        // Sends the full stack trace along with the message.
        activity.sendSessionMessage((short) 3, (short) 12, ("Exception on lock scope: " + Log.getStackTraceString(it)));
    }

    public final void onWifiConnected(boolean requireActive, ConnectionManager.ClientSession clientSession, int activeUsers, int totalUsers, boolean requireFullUpdate)
    {
        StringBuilder sb = new StringBuilder();
        MasterActivity a = this.host.activity;
        String accessType = a.getResources().getString(2131952629);

        // This copy is shown in the snackbar. The identical string built below is sent as the
        // session message.
        StringBuilder stringBuilder = sb.append(accessType).append(": ").append(clientSession.deviceName).append('(');
        int clientType = clientSession.networkKind;
        // Client type 1 is labelled Wi-Fi. Otherwise the operator name is used, with a fallback
        // string when it is null.
        String networkKind = clientType == 1 ? "Wi-Fi"
                : (clientSession.operatorName != null ? clientSession.operatorName : a.getString(2131952409));

        String message = stringBuilder.append(networkKind).append(") . ").append(a.getString(2131952779)).append(": ").append(activeUsers).append('/').append(totalUsers).toString();
        StringBuilder textBuilder = new StringBuilder().append(ViewFinder.getString(2131952629, a)).append(": ").append(clientSession.deviceName).append('(');
        String template = clientType == 1 ? "Wi-Fi"
                : (clientSession.operatorName != null ? clientSession.operatorName : a.getString(2131952409));

        String text = textBuilder.append(template).append(") . ").append(a.getString(2131952779)).append(": ").append(activeUsers).append('/').append(totalUsers).toString();
        if (requireActive) {
            // On connect, trial mode suppresses the snackbar.
            if (!a.appPrefs.isTrialMode())
                a.showSnackbar(message, null);
        }

        // Non-blocking. The result is ignored, so the code below runs whether or not a permit was
        // taken.
        a.requestLock.tryAcquire();
        a.handler.post(new ProgressUpdater(a, activeUsers, totalUsers));
        if (requireFullUpdate) {
            a.runOnUiThread(new ViewVisibilityTask(a, true));

            if (requireActive) {
                a.sendSessionMessage((short) 2, (short) 1, text);
                // Removing before posting leaves at most one pending run, 500 ms after the latest
                // event.
                a.handler.removeCallbacks(a.updateModemRunnableAlt);
                a.handler.postDelayed(a.updateModemRunnableAlt, 500);
            }
            
            // Cancelling first keeps a single polling task. The new one first runs after 10 s,
            // then every 10 s after each run ends.
            if (a.pollTask != null) a.pollTask.cancel(true);
            
            a.pollTask = a.scheduler.scheduleWithFixedDelay(a.sendSessionTask, 10, 10, TimeUnit.SECONDS);
        }
    }


    public final void onWifiDisconnected(boolean requireActive, ConnectionManager.ClientSession clientSession, int activeUsers, int totalUsers, boolean requireFullUpdate)
    {
        StringBuilder sb = new StringBuilder();
        MasterActivity a = this.host.activity;
        String accessType = a.getResources().getString(2131952630);

        StringBuilder stringBuilder = sb.append(accessType).append(": ").append(clientSession.deviceName).append('(').append((clientSession.operatorName != null ? clientSession.operatorName : a.getString(2131952409))).append(") . ").append(a.getString(2131952779)).append(": ").append(activeUsers).append('/').append(totalUsers);

        String message = stringBuilder.toString();


        String text = new StringBuilder().append(ViewFinder.getString(2131952630, a)).append(": ").append(clientSession.deviceName).append('(').append((clientSession.operatorName != null ? clientSession.operatorName : a.getString(2131952409))).append(") . ").append(a.getString(2131952779)).append(": ").append(activeUsers).append('/').append(totalUsers).toString();
        // Unlike the connect path, trial mode does not suppress this snackbar.
        if (requireActive) a.showSnackbar(message, null);

        a.requestLock.tryAcquire();
        a.handler.post(new ProgressUpdater(a, activeUsers, totalUsers));

        if (requireFullUpdate) {
            a.runOnUiThread(new ViewVisibilityTask(a, true));
            if (requireActive) {
                a.sendSessionMessage((short) 2, (short) 1, text);
                a.handler.removeCallbacks(a.updateModemRunnable);
                a.handler.postDelayed(a.updateModemRunnable, 500);
            }
        } else {
            // Without a full update, the views are hidden and polling stops only when the session
            // is no longer active.
            if (!a.session.isActiveState()) {
                a.runOnUiThread(new ViewVisibilityTask(a, false));
                if (a.pollTask != null) a.pollTask.cancel(true);
            }
        }
    }

}
