package app.media;

import app.ui.dialogs.DispatchCallbackConsumer;

import android.content.Context;

import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.app.CameraSelector;

/**
 * Closes any open camera, then opens camera i through the owner's camera state callback.
 */
public final class CameraOpener {
    public final RecorderController owner;
    public final CameraSelector.CameraInfo cameraHandle;

    public CameraOpener(RecorderController owner, Context cont, int i) {
        this.owner = owner;
        // Looked up before closing, because the lookup needs the open device's id.
        CameraSelector.CameraInfo cameraHandle = null;
        // without an open device the lookup fails and the handle stays null
        try {
            cameraHandle = App.self().getCameras().getCamera(
                owner.cameraDevice.getId());
        }
        catch (java.lang.Throwable err) {
        }
        this.cameraHandle = cameraHandle;
        if (owner.cameraDevice != null) {
            // Closed and cleared so no stale device stays on the owner.
            owner.cameraDevice.close(); 
            owner.cameraDevice = null;
        }
        owner.cameraStateCallback.open(cont, i, new DispatchCallbackConsumer(this, 1));
    }
}
