package app.ui.dialogs;

import functional.Consumer2;

public final class ReloadAfterResultConsumer implements Consumer2<ImageDialogFragment> {

    public final LogoDialog logoDialog;

    public ReloadAfterResultConsumer(LogoDialog logoDialog) {
        this.logoDialog = logoDialog;
    }

    /**
     * Starts the background cleanup and then lets the logo dialog go on as after a saved file
     * (onContentReady). The fragment argument is not used.
     */
    @Override // util2.Consumer2
    public final void accept(ImageDialogFragment imageDialogFragment) {
        LogoDialog logoDialog = this.logoDialog;
        CountedDialogFragment.cleanUpInBackground();
        logoDialog.onContentReady();
    }
}
