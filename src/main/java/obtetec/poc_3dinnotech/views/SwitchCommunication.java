/*
 * A compound view that inflates a toggle, a title, a detail line, a progress bar, a cellular icon
 * and a connect button to show the state of a communication link. The constructor wires the toggle
 * to SwitchCheckedListener and the button to ConnectClickListener. Both listeners reach the owning
 * activity through the public listener field, so setListener must be called before the user
 * interacts. updateConnectionStatus composes the status line and records the last address, which
 * ConnectClickListener uses to fill its dialog.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import java.net.InetAddress;

import app.dialog.CheckDialog;

import obtetec.poc_3dinnotech.R;

public class SwitchCommunication extends LinearLayout {



    /**
     * An empty type; the click and checked listeners cast it to
     * SlaveActivity.CommunicationListener to reach the activity.
     */
    public interface Listener {

    }



    public enum ConnectionState {

        DISCONNECTED,

        DISCOVERING,

        CONNECTING,

        PENDING,

        CONNECTED,
    }



    public enum EnableState {

        ENABLED,

        DISABLED
    }



    public enum CellularVisibility {

        SHOWING,

        HIDDEN
    }



    public final Context context;



    public final Switch toggle;

    public final TextView titleText;

    public final TextView detailText;

    public final ProgressBar progressBar;



    public final ImageView cellularIcon;



    /**
     * The last dialog built by ConnectClickListener, kept so that it is not opened twice while
     * showing.
     */
    public CheckDialog dialog;



    /**
     * The address from the latest updateConnectionStatus call, or null when that call had none.
     */
    public InetAddress address;





    public SwitchCommunication(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;

        View.inflate(getContext(), R.layout.switch_communication_view, this);

        toggle = this.findViewById(R.id.communicationEnableToggle);
        titleText = this.findViewById(R.id.communicationEnableTitle);
        detailText = this.findViewById(R.id.communicationEnableDetail);
        cellularIcon = this.findViewById(R.id.cellularIcon);
        progressBar = this.findViewById(R.id.communicationEnableProgress);

        (this.findViewById(R.id.communicationConnectButton)).setOnClickListener(new ConnectClickListener(this));

        toggle.setOnCheckedChangeListener(new SwitchCheckedListener(this));
    }





    /**
     * The inner toggle keeps its own enabled flag, so it is switched together with the layout.
     * SwitchCheckedListener relies on this to block taps for a second after each change.
     */
    @Override
    public void setEnabled(boolean enable) {

        super.setEnabled(enable);
        toggle.setEnabled(enable);
    }



    public void setListener(Listener listener) {

        this.listener = listener;
    }



    public Listener listener;



    /**
     * When the value differs from the current state, this fires SwitchCheckedListener just as a
     * tap would, starting or stopping the service.
     */
    public void setCheck(boolean check) {

        toggle.setChecked(check);
    }



    /**
     * The title shows what the toggle will do next: the disable hint while enabled, and the enable
     * hint otherwise.
     */
    private void setEnableState(EnableState state) {

        final int title;

        switch(state) {

            case ENABLED:
                title = R.string.telecommunication_hint_disable;
                break;
            case DISABLED:
            default:
                title = R.string.telecommunication_hint_enable;
                break;
        }

        String titleString = getResources().getString(title);
        titleText.setText(titleString);
    }



    public static void applyEnableState(SwitchCommunication switchCommunication, EnableState state) {

        switchCommunication.setEnableState(state);
    }



    public final void updateConnectionStatus(ConnectionState state,
        InetAddress address, String networkName)
    {

        int enableState = 0;
        String networkNameString = (networkName != null ? " " + networkName : "");
        String addressString = (address != null ? " (" + address.getHostAddress() + ")" : "");

        switch(state) {

            case CONNECTED:
                enableState = R.string.status_connected;
                break;

            case CONNECTING:
                enableState = R.string.status_disabled;
                break;

            case PENDING:
                enableState = R.string.status_pending;
                break;

            case DISCONNECTED:
                enableState = R.string.status_disabled;

                break;

            case DISCOVERING:
                enableState = R.string.status_discovery;
                break;
        }

        // Overwritten on every call, so a call with a null address clears the value the connect
        // dialog would pre-fill.
        this.address = address;

        String string = getResources().getString(enableState);
        String statusString = (string + networkNameString + addressString);

        detailText.setText(statusString);

        int dVisible = (state == ConnectionState.DISCOVERING
            ? View.VISIBLE
            : View.GONE);

        progressBar.setVisibility(dVisible);
    }



    /**
     * HIDDEN uses INVISIBLE, so the icon keeps its space and the layout does not shift.
     */
    public void setCellularConnectionStatus(CellularVisibility visibility) {

        switch(visibility) {

            case SHOWING:
                cellularIcon.setVisibility(View.VISIBLE);
                break;
            case HIDDEN:
                cellularIcon
                    .setVisibility(View.INVISIBLE);
                break;
        }
    }
}
