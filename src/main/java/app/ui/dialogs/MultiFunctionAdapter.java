/*
 * Adapts one object to several functional interfaces, with kind choosing the behaviour of get and
 * run and the two stored objects cast at each use. accept chains first and second as
 * IOTriConsumers. get either checks whether a file is newer than a time (kind 3) or composes first
 * with second. onActivityResult hands a permission map to the callback in second, and run either
 * posts a PairRunnable on the image dialog's UI thread or calls the exports controller's logout
 * method.
 */
package app.ui.dialogs;

import androidx.fragment.app.Fragment;

import com.serenegiant.system.PermissionUtils;

import java.io.File;
import java.io.IOException;
import java.time.chrono.ChronoZonedDateTime;
import java.util.Map;
import java.util.function.Supplier;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.IOTriConsumer;

import app.config.ThrowingRunnable;
import androidx.activity.result.ActivityResultCallback;
import obtetec.poc_3dinnotech.activity.mixin.ExportsControllerMixin;
import functional.Consumer2;

public final class MultiFunctionAdapter implements ThrowingRunnable, ActivityResultCallback, IOSupplier, IOTriConsumer {
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiFunctionAdapter(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Per andThen, first runs before second with the same three arguments.
     */
    @Override
    public void accept(final Object a, final Object b, final Object c) throws IOException {
        ((IOTriConsumer) this.first).andThen((IOTriConsumer) this.second).accept(a, b, c);
    }

    @Override
    public Object get() throws IOException {
        switch (this.kind) {
            case 3:
                return FileUtils.isFileNewer((File) this.first, (ChronoZonedDateTime) this.second);
            default:
                // compose feeds the supplier's result into the function, so second supplies the
                // input and first maps it.
                return ((IOFunction) this.first).compose((Supplier) this.second).get();
        }
    }

    @Override
    public void onActivityResult(final Object o) {
        PermissionUtils.onPermissionsResult((PermissionUtils.PermissionCallback) this.second, (Map) o);
    }

    public void run() {
        switch (this.kind) {
            case 0:
                final Fragment imageDownloadDialog = (ImageDialogFragment.ImageDownloadDialog) this.first;
                // getActivity() must be non-null, so the dialog has to be attached when this runs.
                imageDownloadDialog.getActivity().runOnUiThread(new PairRunnable(0, imageDownloadDialog, this.second));
                break;
            default:
                ((ExportsControllerMixin) this.first).logoutTwitch((Consumer2) this.second);
                break;
        }
    }
}
