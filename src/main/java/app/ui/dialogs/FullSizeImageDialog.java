/*
 * A file-backed dialog for saving the full-size graphics image. When saving starts it replaces
 * itself with a progress dialog for the same file, and when the file is saved it starts a
 * background task. The constructor sets only the layout and title, and the parent class calls the
 * three overrides.
 */
package app.ui.dialogs;

import java.io.File;

import app.config.UiUtils;
import app.url.UrlFormatter;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

public class FullSizeImageDialog
        extends FileBackedDialogFragment<FullSizeImageDialog> {
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public FullSizeImageDialog() {
        // The constructor sets only the resource IDs. Views are created later by the parent class.
        layoutRes2 = R.layout.layout_image_processing_dialog;
        titleRes = R.string.save_fullsize_image;
    }
    
    @Override
    public final File getTargetFile() {
        return App.self().getFullSizeImageFile();
    }
    
    @Override
    public final void onSaveStarted() {
        // Dismisses this dialog first, so only the progress dialog stays on screen.
        dismiss();
        
        ImageDialogFragment dlg = new ImageDialogFragment();
        // Passes on the same host dialog so the progress dialog reports to the same owner.
        dlg.hostDialog = (CountedDialogFragment) hostDialog;
        dlg.titleRes = R.string.image_generating_fullsize_pleasewait;
        dlg.pageCount = R.string.fullsize_page_count_error;
        // The count text is set only when the view already exists. Otherwise the value stays in
        // pageCount.
        if(dlg.countView != null) dlg.countView.setText(UiUtils.toText(dlg.pageCount));
        dlg.imageFile = getTargetFile();
        dlg.callback = new BackgroundTaskConsumer();
        dlg.show(getParentFragmentManager(), "h0");
    }
    
    @Override
    public final void onFileSaved() {
        // UrlFormatter type 1 runs off the main thread after the file is written.
        App.self().execInBackground(new UrlFormatter(1));
    }
}
