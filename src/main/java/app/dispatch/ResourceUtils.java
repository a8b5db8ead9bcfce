/*
 * Stateless bundle of unrelated callback implementations and two static helpers. Its run is the
 * wake-up step of CameraRenderer.SyncRunnable: it calls notifyAll on SyncRunnable.class, which
 * only works while that monitor is held, as SyncRunnable.run does. The other callbacks each act on
 * their argument alone: padding from insets, starting instrumentation, listing a directory or
 * loading cached ingest servers.
 */
package app.dispatch;

import org.apache.commons.io.function.Uncheck;
import app.config.ThrowingRunnable;
import app.config.ValueProvider;
import androidx.core.graphics.Insets;
import insets.InsetsHandler;

import android.content.res.TypedArray;
import android.database.Cursor;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.function.IOFunction;

import obtetec.poc_3dinnotech.activity.ChooseLanguageActivity;
import obtetec.poc_3dinnotech.activity.ResetPasswordActivity;
import obtetec.poc_3dinnotech.activity.mixin.ExportsControllerMixin;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.IngestServersResponse;

public final class ResourceUtils implements ThrowingRunnable, FeatureManager.Callback, Continuation, ValueProvider, IOFunction, TabLayoutMediator.TabConfigurationStrategy, InsetsHandler {
    /**
     * Tags the field with protobuf field number i; for i = 3 the built descriptor carries tag 3.
     */
    public static FieldDescriptor buildField(int i, FieldDescriptor.Builder builder) {
        return builder.withProperty(AtProtobuf.builder().tag(i).build()).build();
    }

    public static void closeQuietly(Cursor obj) {
        // Resources are released by runtime type; any type outside the checked ones throws
        // IllegalArgumentException.
        if (obj instanceof AutoCloseable) {
            obj.close();
        } else if (obj instanceof ExecutorService) {
            ExecutorService executorService = (ExecutorService) obj;
            // The shared common pool and an already terminated executor are left alone.
            if (executorService != ForkJoinPool.commonPool() && !executorService.isTerminated()) {
                executorService.shutdown();
                boolean isTerminated = false;
                boolean interrupted = false;
                while (!isTerminated) {
                    try {
                        // Waits in day-long steps until terminated; the first interrupt escalates
                        // to shutdownNow and later ones are ignored.
                        isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                if (interrupted) {
                    // Interrupts are swallowed while waiting, so the thread's interrupt flag is
                    // restored afterwards.
                    Thread.currentThread().interrupt();
                }
            }
        } else if (obj instanceof TypedArray) {
            ((TypedArray) obj).recycle();
        } else if (obj instanceof MediaMetadataRetriever) {
            // Uncheck.run rethrows a checked IOException from release as an unchecked one.
            Uncheck.run(((MediaMetadataRetriever) obj)::release);
        } else if (!((Object) obj instanceof MediaDrm)) {
            throw new IllegalArgumentException();
        } else {
            ((MediaDrm) (Object) obj).release();
        }
    }

    @Override // insets.InsetsHandler
    public final void onInsets(View view, Insets insets) {
        int i = ResetPasswordActivity.INITIAL_FLAG;
        // Each side's padding is set to the inset on that side, replacing earlier padding.
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override // app.config.ThrowingRunnable
    public final void run() {
        // notifyAll requires the caller to hold the SyncRunnable.class monitor; otherwise it
        // throws IllegalMonitorStateException.
        CameraRenderer.SyncRunnable.class.notifyAll();
    }

    @Override // com.facebook.internal.FeatureManager.Callback
    public final void onCompleted(boolean z) {
        // Instrumentation starts only when the feature check reports true.
        if (z) {
            InstrumentManager.start();
        }
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) {
        // Ignores the task's result and yields null.
        return null;
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) throws IOException {
        // The returned stream reads the directory lazily and holds it open until closed; a path
        // that is not a directory throws.
        return Files.list((Path) obj);
    }

    @Override // app.config.ValueProvider
    public final Object invoke() {
        // When no cached ingest JSON is stored, the null default makes Gson return null instead of
        // a response.
        return new Gson().fromJson(App.self().getPref(ExportsControllerMixin.PREF_TWITCH_INGESTS, null), IngestServersResponse.class);
    }
}
