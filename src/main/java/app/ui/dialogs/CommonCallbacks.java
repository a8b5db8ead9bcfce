/*
 * Groups small unrelated callbacks and static helpers in one class that implements several
 * single-method interfaces, so one instance can serve as a runnable, a feature callback, an Rx
 * consumer and predicate, and an IO function. The run method is the cleanup that CleanupRunnable
 * type 0 triggers. It reads the open-dialog counter that the dialog click handlers increment. The
 * static helpers cover string building, releasing resources, and checking text fields.
 */
package app.ui.dialogs;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import androidx.transition.Transition;

import com.facebook.appevents.cloudbridge.AppEventsCAPIManager;
import com.facebook.internal.FeatureManager;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.output.NullOutputStream;

import app.config.ThrowingRunnable;
import app.ui.lists.PlanListAdapter;
import app.util.DateParser;
import obtetec.poc_3dinnotech.app.App;

public final class CommonCallbacks implements ThrowingRunnable, FeatureManager.Callback, Consumer, IOFunction, Predicate {
    @Override
    public void accept(Object obj) {
        // Errors are ignored; only the view type constant is read
        int viewType = PlanListAdapter.PlanViewHolder.VIEW_TYPE;
    }

    @Override
    public Object apply(Object input) {
        // The input is ignored, and every call returns the same shared stream that discards what
        // is written to it.
        return NullOutputStream.INSTANCE;
    }

    /**
     * Appends to the caller's builder and returns all of its contents. Example: sb "ab", str "c",
     * c 'd' gives "abcd", and sb keeps that text.
     */
    public static String appendChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Releases an object by its type and throws for types it does not handle. A null input matches
     * no instanceof check and so ends in IllegalArgumentException.
     */
    public static void closeQuietly(Object obj) throws Exception {
        if (obj instanceof AutoCloseable) {
            ((AutoCloseable) obj).close();
        } else if (obj instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) obj;
            // The common pool is shared by the whole process, so it is never shut down here.
            if (executorService == ForkJoinPool.commonPool()) {
                return;
            }
            boolean isTerminated = executorService.isTerminated();
            if (isTerminated) {
                return;
            }
            // shutdown stops new tasks, and the loop then waits one day at a time until all tasks
            // have finished.
            executorService.shutdown();
            boolean interrupted = false;
            while (!isTerminated) {
                try {
                    isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    // Only the first interrupt escalates to shutdownNow. Later interrupts just
                    // continue the wait.
                    if (!interrupted) {
                        executorService.shutdownNow();
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                // Restores the interrupt flag that was consumed by the catch, so callers can still
                // see it.
                Thread.currentThread().interrupt();
            }
        } else {
            if (obj instanceof TypedArray) {
                ((TypedArray) obj).recycle();
                return;
            }
            if (obj instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) obj).release();
                return;
            }
            if (obj instanceof MediaDrm) {
                ((MediaDrm) obj).release();
                return;
            }
            // Any type not handled above reaches this throw.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Builds str + i + str2 + i2. Example: formatKey(3, 7, "row", "_") returns "row3_7".
     */
    public static String formatKey(int i, int i2, String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    public void notifyListener(Transition.TransitionListener listener, Transition transition, boolean isReverse) {
        // The isReverse argument is ignored, and the end callback is always sent.
        listener.onTransitionEnd(transition);
    }

    public static boolean isTextEmpty(EditText editText) {
        // True only for zero-length text, so " " counts as not empty.
        return editText.getText().toString().isEmpty();
    }

    @Override
    public void onCompleted(boolean z) {
        // Like the SDK's own feature checks at start: an enabled feature switches its manager on.
        if (z) {
            AppEventsCAPIManager.enable();
        }
    }

    /**
     * Graphics mode is turned off only when no counted dialog is open and no graphic is set up.
     */
    @Override
    public void run() {
        AtomicInteger atomicInteger = CountedDialogFragment.openDialogCount;
        // The counter is checked first. While any counted dialog is open, the graphics check is
        // skipped.
        if (atomicInteger.get() != 0 || DateParser.isGraphicsAvailable()) {
            return;
        }
        App.self().setEnabledGraphicsMode(false);
    }

    @Override
    public boolean test(Object obj) {
        // True only for a Long equal to 0. Any other type fails the cast with ClassCastException.
        return ((Long) obj).longValue() == 0;
    }

    // Not an IOTriFunction or IOQuadFunction: their andThen clashes with IOFunction's, so one
    // class can be only one of them.
    public Object apply(Object arg0, Object arg1, Object arg2) throws IOException {
        // Moves the file with the given options and returns the target path.
        return Files.move((Path) arg0, (Path) arg1, (CopyOption[]) arg2);
    }

    public Object apply(Object arg0, Object arg1, Object arg2, Object arg3) throws IOException {
        // Writes each element as a line in the given charset and returns the path.
        return Files.write((Path) arg0, (Iterable) arg1, (Charset) arg2, (OpenOption[]) arg3);
    }
}
