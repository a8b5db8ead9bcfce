/*
 * Performs one of two actions on the stored target, chosen by mode. Mode 0 treats the target as
 * MykeyUserUprButtons and the accepted value as a Boolean, and re-anchors the view to the right or
 * left edge of its RelativeLayout parent while keeping its size, vertical centring and margin. Any
 * other mode treats the target as an ExportConfigurationActivity: it loads its Twitch state, marks
 * a Twitch action as pending in its view model and reloads the exports.
 */
package listeners;

import android.view.KeyEvent;
import android.widget.RelativeLayout;

import functional.Consumer2;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.views.MykeyUserUprButtons;

public final class MykeyLayoutOrExportConsumer implements Consumer2 {
    public final int mode;
    /**
     * Cast according to mode, so a mode that does not match the target fails with a
     * ClassCastException.
     */
    public final KeyEvent.Callback target;

    public MykeyLayoutOrExportConsumer(final KeyEvent.Callback target,
                                       final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(final Object target) {
        switch (mode) {
            case 0:
                final MykeyUserUprButtons pTarget =
                        (MykeyUserUprButtons) this.target;

                // Unboxing a null argument throws a NullPointerException.
                final boolean shouldAlignRight = ((Boolean) target);

                // Access existing layout params
                final RelativeLayout.LayoutParams existingParams =
                        (RelativeLayout.LayoutParams) pTarget.getLayoutParams();

                // Extract the current margins
                final int margin = Math.max(existingParams.leftMargin, existingParams.rightMargin);

                // Create new layout params
                final RelativeLayout.LayoutParams newParams =
                        new RelativeLayout.LayoutParams(existingParams.width,
                                existingParams.height);

                // Apply margins and alignment rules
                newParams.addRule(RelativeLayout.CENTER_VERTICAL);

                // Keeps the larger old margin on the chosen side only, e.g. left 16 and right 0
                // moving right gives an end margin of 16 and no start margin; new params also drop
                // any earlier alignment rules.
                if (shouldAlignRight) {
                    newParams.setMarginEnd(margin);
                    newParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                } else {
                    newParams.setMarginStart(margin);
                    newParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }

                // Apply the new layout parameters
                pTarget.setLayoutParams(newParams);
                break;

            default:
                final ExportConfigurationActivity subTarget =
                        (ExportConfigurationActivity) this.target;

                subTarget.loadTwitchState();

                // Set after loadTwitchState and before loadExports, so the flag is in place when
                // the exports reload.
                subTarget.viewModel.hasTwitchPending = true;

                subTarget.viewModel.loadExports(null);
        }
    }
}
