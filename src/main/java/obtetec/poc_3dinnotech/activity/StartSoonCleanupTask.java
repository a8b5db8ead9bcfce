/*
 * Runnable that deletes the app's start-soon image file and schedules a START_SOON task through
 * ImagePickerDialog. It also turns graphics mode off when DateParser reports graphics unavailable.
 */
package obtetec.poc_3dinnotech.activity;

import app.util.DateParser;
import app.ui.dialogs.ImagePickerDialog;
import app.ui.dialogs.StartSoonMode;
import obtetec.poc_3dinnotech.app.App;

public final class StartSoonCleanupTask implements Runnable {

    @Override
    public final void run() {
        String str = MasterActivity.deviceOs;
        App.self().getStartSoonImageFile().delete();
        ImagePickerDialog.scheduleTask(StartSoonMode.START_SOON);
        if (!DateParser.isGraphicsAvailable()) {
            App.self().setEnabledGraphicsMode(false);
        }
    }
}
