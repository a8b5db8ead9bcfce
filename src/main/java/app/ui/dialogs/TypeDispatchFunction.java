/*
 * Packs several small callbacks into one class and chooses some of its behavior with a mode
 * integer. apply either probes a file's content type or opens a directory stream. run posts work
 * to the camera renderer's GL thread and then calls the graphics toolbar control. The static
 * validateAndGet checks how many parameters an operation has before returning one of them.
 */
package app.ui.dialogs;

import androidx.transition.Transition;

import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.internal.FeatureManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.output.AbstractByteArrayOutputStream;
import org.apache.commons.io.input.UnsynchronizedByteArrayInputStream;

import app.config.ThrowingRunnable;
import app.dispatch.CameraRenderer;
import app.dispatch.ViewRunnable;
import obtetec.poc_3dinnotech.views.GraphicsModeTbControl;

public final class TypeDispatchFunction implements ThrowingRunnable, FeatureManager.Callback, IOFunction {
    /**
     * Used only by apply. Mode 4 probes the content type, and every other value opens a directory
     * stream.
     */
    public final int mode;

    /**
     * Example: with i=2 and a list of size 3, this throws "X operation requires 2 parameters found
     * 3". With a size of 2 and i2=1, it returns list.get(1).
     */
    public static Object validateAndGet(Enum<?> operation, int i, List list, int i2) {
        if (list.size() != i) throw new IllegalArgumentException(operation.name() + " operation requires " + i + " parameters found " + list.size());
        return list.get(i2);
    }

    @Override
    public final Object apply(Object obj) throws IOException {
        Path path = (Path) obj;
        switch (mode) {
            case 4:
                // The result can be null when the content type cannot be determined.
                return Files.probeContentType(path);
            default:
                // The returned stream holds an open directory handle, so the caller must close it.
                return Files.newDirectoryStream(path);
        }
    }

    public final InputStream construct(byte[] bArr, int i, int i2) {
        // Reads i2 bytes of the array starting at offset i.
        return new UnsynchronizedByteArrayInputStream(bArr, i, i2);
    }

    public final void notifyListener(Transition.TransitionListener listener, Transition transition, boolean isReverse) {
        // isReverse is ignored, and the cancel callback is always sent.
        listener.onTransitionCancel(transition);
    }

    @Override
    public final void onCompleted(boolean z) {
        // Enables the metadata indexer only when the feature check reports it is enabled.
        if (z) MetadataIndexer.enable();
    }

    @Override
    public final void run() {
        AtomicInteger atomicInteger = CountedDialogFragment.openDialogCount;
        CameraRenderer instance = CameraRenderer.getInstance();
        // With no renderer instance, the GL step is skipped and only the toolbar call runs.
        if (instance != null) {
            instance.runOnGlThread(new ViewRunnable(instance, 0));
        }
        GraphicsModeTbControl.runIgnoringNpe();
    }

    public TypeDispatchFunction(int i) {
        this.mode = i;
    }
}
