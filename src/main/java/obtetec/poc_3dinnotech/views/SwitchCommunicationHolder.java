/*
 * Wraps a SwitchCommunication so that a CheckDialog can hold it as its checkView and reach back to
 * the view.
 */
package obtetec.poc_3dinnotech.views;

/**
 *
 * Switch communication holder class
 *
 */
public final class SwitchCommunicationHolder {

    public final SwitchCommunication switchCommunication;



    public SwitchCommunicationHolder(SwitchCommunication switchCommunication) {

        this.switchCommunication = switchCommunication;
    }
}
