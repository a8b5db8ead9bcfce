/*
 * Plain Dialog built from a context, exposing a check view holder for its click listeners.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;

import obtetec.poc_3dinnotech.views.SwitchCommunicationHolder;

public final class CheckDialog extends Dialog {
    public SwitchCommunicationHolder checkView;

    public CheckDialog(Context ctx) {
        super(ctx);
    }
}
