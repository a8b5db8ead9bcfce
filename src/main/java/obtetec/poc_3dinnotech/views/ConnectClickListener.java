/*
 * Opens an IP-change dialog when the connect button of a SwitchCommunication is pressed, but only
 * while the SlaveActivity's OmnistreamService exists and reports a connected client. A new
 * CheckDialog is built whenever none is showing, and it is stored in the view's dialog field. The
 * dialog is filled with the four octets of the address last passed to updateConnectionStatus. It
 * also gets a SwitchCommunicationHolder so it can reach back to the view.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.InetAddress;

import app.dialog.CheckDialog;
import app.dialog.CheckResetClickListener;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SlaveActivity;
import obtetec.poc_3dinnotech.service.OmnistreamService;

/**
 *
 * Connect click listener class
 *
 */
public final class ConnectClickListener implements View.OnClickListener {



    public final SwitchCommunication switchCommunication;



    public ConnectClickListener(SwitchCommunication switchCommunication) {

        this.switchCommunication = switchCommunication;
    }



    @Override
    public final void onClick(View __)
    {
        // The view's listener must be a SlaveActivity.CommunicationListener, because its outer
        // activity holds the service reference. A null service is treated as disconnected.
        OmnistreamService service = ((SlaveActivity.CommunicationListener)
            this.switchCommunication.listener).outer.omnistreamService;

        SwitchCommunication.ConnectionState state = (service != null
            ? (service.isClientConnected()
                ? SwitchCommunication.ConnectionState.CONNECTED
                : SwitchCommunication.ConnectionState.DISCONNECTED)
            : SwitchCommunication.ConnectionState.DISCONNECTED);

        // The state computed above can only be CONNECTED or DISCONNECTED, so this condition holds
        // exactly when the client is connected.
        if(state != SwitchCommunication.ConnectionState.DISCONNECTED
            && state == SwitchCommunication.ConnectionState.CONNECTED)
        {
            // A dialog that is already showing blocks a second one; a dismissed or never-built
            // dialog is replaced by a fresh one.
            if(switchCommunication.dialog == null || !switchCommunication.dialog.isShowing()){

                Context context = switchCommunication.context;
                SwitchCommunicationHolder holder = new SwitchCommunicationHolder(switchCommunication);
                InetAddress address = switchCommunication.address;

                {
                    CheckDialog dialog = new CheckDialog(context);

                    dialog.setContentView(R.layout.ip_change_dialog);

                    dialog.checkView = holder;

                    // Without a stored address the four IP fields keep their layout defaults, and
                    // the reset button gets no handler.
                    if (address != null) {

                        EditText et1 = dialog.findViewById(R.id.editTextIP1);
                        EditText et2 = dialog.findViewById(R.id.editTextIP2);
                        EditText et3 = dialog.findViewById(R.id.editTextIP3);
                        EditText et4 = dialog.findViewById(R.id.editTextIP4);

                        String[] split = address.toString().substring(1).split("\\.");

                        et1.setText(split[0]);
                        et2.setText(split[1]);
                        et3.setText(split[2]);
                        et4.setText(split[3]);

                        Button button = dialog.findViewById(R.id.settingResetButton);

                        button.setOnClickListener(new CheckResetClickListener(dialog));
                    }

                    // Stored before show, so a click while this dialog is on screen finds it
                    // showing and opens nothing more.
                    switchCommunication.dialog = dialog;
                }
                switchCommunication.dialog.show();
            }
        }
    }
}
