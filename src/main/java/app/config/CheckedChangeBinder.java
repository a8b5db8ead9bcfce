/*
 * Consumer whose action depends on kind: 0 installs the target as the checked-change listener of
 * the CompoundButton passed in; any other value shows the account tooltip of a MasterActivity
 * target, anchored to the passed view.
 */
package app.config;

import android.view.View;
import android.widget.CompoundButton;

import java.util.function.Consumer;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class CheckedChangeBinder implements Consumer {

    public final int kind;
    public final Object target;

    public CheckedChangeBinder(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0: {
                ((CompoundButton) (View) obj).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) this.target);
            }
            break;

            default: {

                MasterActivity masterActivity = (MasterActivity) this.target;
                View view = (View) obj;

                // The tooltip is aligned to the bottom when isVisible() is true and to the top
                // otherwise; the relay result replaces activeTooltip, so the next call starts from
                // it.
                masterActivity.activeTooltip = masterActivity.isVisible()
                        ? masterActivity.activeTooltip.relayShowAlignBottom(masterActivity.accountTooltip, view)
                        : masterActivity.activeTooltip.relayShowAlignTop(masterActivity.accountTooltip, view);
            }
            break;
        }
    }
}
