/*
 * Deletes the stored start-soon image file and then schedules a task for START_SOON mode; whether
 * the delete succeeded is not checked.
 */
package app.ui.dialogs;

import obtetec.poc_3dinnotech.app.App;

public final class DeleteStartSoonImageRunnable implements Runnable {
    @Override
    public final void run() {
        App.self().getStartSoonImageFile().delete();
        ImagePickerDialog.scheduleTask(StartSoonMode.START_SOON);
    }
}
