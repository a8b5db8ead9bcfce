package app.url;

import android.view.View;

import androidx.core.graphics.Insets;

import app.config.ThrowingRunnable;
import app.dispatch.CameraRenderer;
import insets.InsetsHandler;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * String joins for URLs and file names, and the small callbacks its kind selects:
 * 1 redraws the full-size image graphic after its file changed (a background task),
 * 10 drops the error of a countdown timer (an Rx error consumer),
 * 11, 12 and 13 pad a screen's root by the window insets.
 */
public final class UrlFormatter implements ThrowingRunnable, Consumer<Throwable>, InsetsHandler {
    public final int kind;

    public UrlFormatter(int kind) {
        this.kind = kind;
    }

    /** prefix + name + extension, e.g. "omni_" + "01-02-24 10-11-12_345" + ".mp4". */
    public static String buildFileName(String prefix, String name, String extension) {
        return prefix + name + extension;
    }

    /** The three parts joined, e.g. "/" + videoId + "/comments". */
    public static String format(String first, String second, String third) {
        return first + second + third;
    }

    @Override
    public void run() {
        // The renderer reloads the full-size image sprite from its file on the GL thread.
        CameraRenderer renderer = CameraRenderer.getInstance();
        if (renderer != null) {
            renderer.requestDraw();
        }
    }

    @Override
    public void accept(Throwable throwable) {
        // The timer's error is dropped; the dialog keeps its last text.
    }

    @Override
    public void onInsets(View view, Insets insets) {
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }
}
