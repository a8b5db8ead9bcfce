/*
 * Dispatches a Boolean or Integer value by a fixed kind. Kind 0 registers or unregisters the
 * controller's USB monitor, kind 1 forwards a memory-trim level to a fragment manager, and any
 * other kind updates a master activity's orientation lock.
 */
package app.media;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.serenegiant.usb.USBMonitor;

import obtetec.poc_3dinnotech.activity.MasterActivity;

import functional.Consumer2;

public final class MonitorDispatcher implements Consumer2 {
    public final int kind;
    public final Object target;
    public MonitorDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object param) {
        switch (kind) {
        case 0: {
            RecorderController controller = (RecorderController) target;
            Boolean evt = (Boolean) param;
            USBMonitor umon = controller.mUSBMonitor;
            if (evt) {
                umon.register();
            }
            else if (controller.cameraMode != 3 ||
                controller.state != 2 && !controller.isActiveState()) {
                umon.unregister();
            }
            break;
        }
        case 1: {
            FragmentManager controller = (FragmentManager) target;
            Integer req = (Integer) param;
            // TRIM_MEMORY_COMPLETE (0x50) is passed on as low memory to a live manager's fragments.
            if (!controller.isDestroyed() && req == 0x50) {
                for (Fragment fragment : controller.getFragments()) {
                    fragment.onLowMemory();
                }
            }
            break;
        }
        default: {
            MasterActivity controller = (MasterActivity) target;
            Boolean req = (Boolean) param;
            // Only false triggers the update; a null value fails on unboxing.
            if (!req) {
                controller.updateOrientationLock();
            }
            break;
        }
        }
    }
}
