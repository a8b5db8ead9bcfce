/*
 * A dialog for the logo image file that plugs into FileBackedDialogFragment's save flow by
 * overriding its hook methods.
 */
package app.ui.dialogs;

import android.widget.TextView;

import java.io.File;

import app.config.UiUtils;
import obtetec.poc_3dinnotech.app.App;

public class LogoDialog extends FileBackedDialogFragment<LogoDialog> {
    public static final int DEFAULT_MODE;

    /**
     * Computed once when the dialog is constructed, so a logo created later does not change it;
     * resolveRootFlag returns this value.
     */
    public final boolean logoMissing = !App.self().gfxLogoExists();

    public LogoDialog() {
        this.layoutRes2 = 2131558533;
        this.titleRes = 2131951685;
    }

    @Override
    public final boolean resolveRootFlag() {
        return this.logoMissing;
    }

    @Override
    public final File getTargetFile() {
        return App.self().getLogoFile();
    }

    @Override
    public final void onContentReady() {
        App.self().runInMainThread(this.hostActivity.get(), new DeferredActionRunnable2(this, 0));
    }

    @Override
    public final void onSaveStarted() {
        // Closes itself, then opens an image dialog bound to the same logo file, with this
        // dialog's host as its counted parent.
        this.dismiss();
        ImageDialogFragment imageDialog = new ImageDialogFragment((CountedDialogFragment)this.hostDialog);
        imageDialog.titleRes = 2131952157;
        // The same resource id becomes both the image dialog's pageCount and its message text.
        Integer message = imageDialog.pageCount = 2131952833;
        TextView messageView = imageDialog.countView;
        // countView stays null until the image dialog's view exists, so the text is set here only
        // if that view is already there.
        if (messageView != null) {
            messageView.setText(UiUtils.resolveString(message));
        }
        imageDialog.imageFile = this.getTargetFile();
        imageDialog.callback = new ReloadAfterResultConsumer(this);
        imageDialog.show(this.getParentFragmentManager(), "z0");
    }

    @Override
    public final void onFileSaved() {
        CountedDialogFragment.cleanUpInBackground();
    }

    static {
        DEFAULT_MODE = 0;
    }
}
