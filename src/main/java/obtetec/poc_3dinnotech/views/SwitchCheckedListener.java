/*
 * Starts or stops the communication service when the SwitchCommunication toggle changes. Each
 * change first disables the switch and reschedules the SlaveActivity's enableSwitchTask one second
 * later. A checked toggle starts and binds OmnistreamService; an unchecked one stops and unbinds
 * it. The service's static running and bound flags are used to skip steps already done, and the
 * cellular status is updated. Finally the title hint and the status line are set to DISCOVERING or
 * DISCONNECTED.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.widget.CompoundButton;

import obtetec.poc_3dinnotech.activity.SlaveActivity;
import obtetec.poc_3dinnotech.service.OmnistreamService;

/**
 *
 * Switch checked listener class
 *
 */
public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {



    public final SwitchCommunication switchCommunication;



    public SwitchCheckedListener(SwitchCommunication switchCommunication) {

        this.switchCommunication = switchCommunication;
    }



    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        final SwitchCommunication __ = switchCommunication;
        final SlaveActivity slaveActivity = ((SlaveActivity.CommunicationListener) (__.listener)).outer;

        // This local is read from the activity and shadows the field; the field's view is kept as
        // __ for the title and status updates at the end.
        final SwitchCommunication switchCommunication = slaveActivity.switchCommunication;
        final ServiceConnection sc = slaveActivity.serviceConnection;

        {
            switchCommunication.setEnabled(false);

            // Removing the pending task before posting keeps a single enable timer. Rapid toggling
            // therefore re-enables the switch 1000 ms after the last change rather than after the
            // first.
            slaveActivity.handler
                .removeCallbacks(slaveActivity.enableSwitchTask);

            slaveActivity.handler
                .postDelayed(slaveActivity.enableSwitchTask,
                    1000L);
        }


        if(isChecked)
        {

            if(!OmnistreamService.running.get()) {

                slaveActivity.instance
                    .startService(slaveActivity.serviceIntent);
            }

            if(!OmnistreamService.bound.get()) {

                Context instance = slaveActivity.instance;
                Intent intent = slaveActivity.serviceIntent;

                int flags = Context.BIND_AUTO_CREATE;

                // BIND_AUTO_CREATE creates the service if it is not already running; the
                // activity's serviceConnection receives the binding callbacks.
                instance.bindService(intent, sc, flags);
            }

            boolean enabled = false;

            // Cellular status is passed false while the service is being started and true once it
            // is stopped.
            slaveActivity
                .setCellularStatus(enabled);

        } else if(slaveActivity.omnistreamService != null) {

            {
                // Teardown runs only when the activity holds a service reference. Otherwise the
                // service and cellular status are left alone, though the labels below still switch
                // to the disabled texts.
                if(OmnistreamService.running.get()) {

                    slaveActivity.instance
                        .stopService(slaveActivity.serviceIntent);
                }

                if(OmnistreamService.bound.get()) {

                    slaveActivity.instance
                        .unbindService(sc);
                }

                boolean enabled = true;

                slaveActivity
                    .setCellularStatus(enabled);
            }
        }

        {
            SwitchCommunication.EnableState enableState = (isChecked
                ? SwitchCommunication.EnableState.ENABLED
                : SwitchCommunication.EnableState.DISABLED);

            // Goes through the static helper because setEnableState is private to
            // SwitchCommunication.
            SwitchCommunication.applyEnableState(__, enableState);
        }

        {
            final boolean connectEtc = isChecked;

            SwitchCommunication.ConnectionState connState = (connectEtc
                ? SwitchCommunication.ConnectionState.DISCOVERING
                : SwitchCommunication.ConnectionState.DISCONNECTED);

            // No address or network name is passed, so the stored address is cleared and the
            // status line shows only the state text.
            __.updateConnectionStatus(connState, null, null);
        }
    }
}
