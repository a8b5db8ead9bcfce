/*
 * Deletes the logo file, then starts CountedDialogFragment's background cleanup.
 */
package app.ui.dialogs;

import obtetec.poc_3dinnotech.app.App;

public final class LogoDeleteTask implements Runnable {
    @Override
    public final void run() {
        App.self().getLogoFile().delete();
        CountedDialogFragment.cleanUpInBackground();
    }
}
