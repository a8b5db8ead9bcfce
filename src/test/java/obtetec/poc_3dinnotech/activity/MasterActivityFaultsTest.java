package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.serenegiant.usb.UVCCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.StartProgram;

/** The rules and error paths the camera screen's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class MasterActivityFaultsTest extends start.LoggedInCameraScreen {
    @Test
    public void resettingAUsbCameraStopsItsPreviewWithoutACrash() {
        controller = StartProgram.openMaster();
        MasterActivity activity = controller.get();
        boolean[] stopped = {false};
        activity.session.cameraMode = 3;
        activity.session.mUvcCamera = new UVCCamera() {
            @Override
            public void stopPreview() {
                stopped[0] = true;
            }
        };
        activity.restartCamera(false);
        assertTrue(stopped[0]);
    }

    @Test
    public void noWaitingMessageHidesTheIndicatorAndSaysSo() throws Exception {
        controller = StartProgram.openMaster();
        MasterActivity activity = controller.get();
        activity.findViewById(obtetec.poc_3dinnotech.R.id.reset_option).performClick();
        StartProgram.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(2131952396), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(2131362537).getVisibility());
    }

    @Test
    public void theGraphicsOptionOpensTheGraphicsDialog() throws Exception {
        controller = StartProgram.openMaster();
        MasterActivity activity = controller.get();
        activity.applyOption(app.ui.CameraControlListener.CameraOption.GRAPHICS_DLG, null);
        StartProgram.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("graphics_options") != null);
        assertTrue(((app.ui.dialogs.ScoreboardDialog) activity.getSupportFragmentManager().findFragmentByTag("graphics_options")).getDialog().isShowing());
    }
}
