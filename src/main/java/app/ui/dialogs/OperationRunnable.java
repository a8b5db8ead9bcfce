package app.ui.dialogs;

import android.util.Log;

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.io.IOException;

import app.dialog.LayoutResDialogFragment;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.BoardRequests;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.RS_GetBoard_CreateBoard;

/**
 * Runs one of three actions chosen by type. Each case casts target, argument and extra to its own
 * types, so callers must pass objects that match the type, or run() throws ClassCastException.
 */
public final class OperationRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;
    public final Object extra;

    public OperationRunnable(final Object target, final int type, final Object argument, final Object extra) {
        this.type = type;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    @Override
    public final void run() {
        final int kind = type;
        final Object extra = this.extra;
        final Object argument = this.argument;
        final Object target = this.target;
        switch (kind) {
            case 0:
                final ScoreboardDialog scoreboardDialog = (ScoreboardDialog) target;
                final String s = (String) argument;
                final LayoutResDialogFragment layoutResDialogFragment = (LayoutResDialogFragment) extra;
                final String sessionId = s;
                final String tag = ScoreboardDialog.TAG;
                RS_GetBoard_CreateBoard requestBoard = null;
                try {
                    // fetchBoard may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    // Both a thrown IOException and a null result leave requestBoard null, and the
                    // BoardRequests callback path then takes over.
                    requestBoard = scoreboardDialog.serverApi.fetchBoard(sessionId, null);
                } catch (IOException ex) {
                    final String tag2 = "r";
                    final String message = ex.getMessage();
                    final Throwable t = ex;
                    final String s2 = tag2;
                    Log.e(s2, message, t);
                }
                // Both branches end in a MultiArgRunnable posted to the dialog root, directly or
                // through ResultCallback, so the dialog is updated on the main thread.
                if (requestBoard == null) {
                    BoardRequests.requestBoard(new ResultCallback(scoreboardDialog, layoutResDialogFragment, 0));
                } else {
                    scoreboardDialog.binding.root.post(new MultiArgRunnable(scoreboardDialog, 0, layoutResDialogFragment, requestBoard));
                }
                break;
            case 2:
                // Case 2 only casts the three fields and forwards them in the order the helper
                // takes them.
                ((InAppPurchaseBillingClientWrapper) target).queryPurchase((String) argument, (Runnable) extra);
                break;
            default:
                // Every type other than 0 and 2 lands here, so an unknown type needs a
                // CrashlyticsCore target and two String values.
                ((CrashlyticsCore) target).setInternalKey((String) argument, (String) extra);
                break;
        }
    }
}
