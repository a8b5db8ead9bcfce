/*
 * Runnable posted with a kind code, a target and a flag. Kind 0 treats target as a ChatController
 * and sets the shown state of one activity view, found by a fixed id, to the flag. Every other
 * kind treats target as a MasterActivity. It calls beforeChatToggle and dismisses at most one
 * showing hint balloon. It then stores the flag in flagStore, sets the start-soon image's margin
 * and sends the flag on the event bus as a ConfigUpdateEvent.
 */
package chat;

import android.util.Log;

import com.skydoves.balloon.Balloon;
import com.skydoves.balloon.OnBalloonDismissListener;

import app.layout.ViewUtils;

import app.eventbus.EventBus;

import app.bus.events.ConfigUpdateEvent;

import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class DismissBalloonsTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public DismissBalloonsTask(int kind, Object target, boolean enabled) {
        this.kind = kind;
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean enabled = this.enabled;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ChatController) target).activity.findView(2131362522).setShown(enabled);
                return;
            default:
                {
                    // Ten slots with the last one null, so the loop checks nine balloons.
                    Balloon[] balloons = new Balloon[10];
                    MasterActivity activity = (MasterActivity) target;
                    String deviceOs = MasterActivity.deviceOs;
                    activity.beforeChatToggle();
                    balloons[0] = activity.focusHintBalloon;
                    balloons[1] = activity.exposureHintBalloon;
                    balloons[2] = activity.fifthBalloon;
                    balloons[3] = activity.audioHintBalloon;
                    balloons[4] = activity.accountTooltip;
                    balloons[5] = activity.audioBalloon;
                    balloons[6] = activity.bitrateBalloon;
                    balloons[7] = activity.tooltipBalloon;
                    balloons[8] = activity.hintBalloon;
                    balloons[9] = null;
                    // Dismiss only the first balloon that is currently showing.
                    for (int i = 0; i < 10; i++) {
                        Balloon balloon = balloons[i];
                        if (balloon != null && balloon.isShowing()) {
                            Boolean dismissed = Boolean.FALSE;
                            try {
                                // The balloon's dismiss listener is cleared first, so dismissing
                                // it here does not run that callback.
                                balloon.setOnBalloonDismissListener((OnBalloonDismissListener) null);
                                balloon.dismiss();
                                dismissed = Boolean.TRUE;
                            } catch (Throwable e) {
                                Log.e("xSafe", e.getMessage(), e);
                            }
                            if (dismissed) {
                                break;
                            }
                        }
                    }
                    activity.flagStore.setEnabled(enabled);
                    // The margin is 65 when the flag is true and 160 when it is false.
                    if (enabled) {
                        ViewUtils.applyMargins(65, activity.gfxStartSoonImage);
                    } else {
                        ViewUtils.applyMargins(160, activity.gfxStartSoonImage);
                    }
                    EventBus bus = EventBus.INSTANCE;
                    ConfigUpdateEvent event = new ConfigUpdateEvent();
                    event.enabled = enabled;
                    bus.send(event);
                    return;
                }
        }
    }
}
