package app.media;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;

import functional.Consumer2;

/**
 * Opens a Camera2 device for the controller. The opened device goes to the consumer given to
 * open; a disconnected or failed device is closed and dropped from the controller.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    public final RecorderController owner;
    public Consumer2 openedConsumer;

    public CameraStateCallback(RecorderController owner) {
        this.owner = owner;
    }

    public final void open(Context context, int cameraId, Consumer2 consumer) {
        openedConsumer = consumer;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            manager.openCamera(String.valueOf(cameraId), this, owner.handler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            owner.reportStatus("openCamera failed: " + e.getMessage(), e);
        }
    }

    @Override
    public final void onOpened(CameraDevice camera) {
        Consumer2 consumer = openedConsumer;
        if (consumer != null) {
            consumer.accept(camera);
        }
    }

    @Override
    public final void onDisconnected(CameraDevice camera) {
        camera.close();
        if (owner.cameraDevice == camera) {
            owner.cameraDevice = null;
        }
    }

    @Override
    public final void onError(CameraDevice camera, int error) {
        camera.close();
        if (owner.cameraDevice == camera) {
            owner.cameraDevice = null;
        }
        owner.reportStatus("camera error " + error, null);
    }
}
