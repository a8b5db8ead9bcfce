/*
 * Consumer that casts its argument to ImageDialogFragment and then submits a UrlFormatter built
 * with 1 to the app's background executor.
 */
package app.ui.dialogs;

import app.url.UrlFormatter;
import functional.Consumer2;
import obtetec.poc_3dinnotech.app.App;

public final class BackgroundTaskConsumer implements Consumer2 {
    @Override
    public final void accept(Object obj) {
        ImageDialogFragment imageDialogFragment = (ImageDialogFragment) obj;
        int defaultState = FullSizeImageDialog.INITIAL_STATE;
        App.self().execInBackground(new UrlFormatter(1));
    }
}
