/*
 * Runnable that deletes the start-soon image file and then schedules an ImagePickerDialog task for
 * START_SOON mode.
 */
package app.ui.dialogs;

import obtetec.poc_3dinnotech.app.App;

public final class StartSoonImageDeleter implements Runnable {
    @Override
    public final void run() {
        App.self().getStartSoonImageFile().delete();
        ImagePickerDialog.scheduleTask(StartSoonMode.START_SOON);
    }
}
