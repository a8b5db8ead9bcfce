/*
 * Pairs a target with a single argument and turns each callback it implements into a call on
 * target that uses that argument. Each method casts both fields to its own types, so an instance
 * works only through the interface that matches what it was built with. onShake is the exception
 * and calls a static method instead.
 */
package app.monitor;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import app.settings.Export2;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;

import android.app.Activity;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.internal.FetchedAppSettings;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.serenegiant.bluetooth.BluetoothUtils;

import java.io.IOException;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOQuadFunction;

public final class ForwardingCallback implements Continuation, ViewIndexingTrigger.OnShakeListener, ActivityResultCallback, IOQuadFunction, ExportConfigurationViewModel.OnDoneListener {
    /**
     * Object that receives the forwarded call; its type depends on which callback is used.
     */
    public final Object target;
    /**
     * Extra value passed along with the forwarded call.
     */
    public final Object argument;

    public ForwardingCallback(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4)
            throws IOException {
        // Composes target with argument, so the four inputs go to target and target's result is
        // passed through argument.
        return ((IOQuadFunction) this.target).andThen((IOFunction) this.argument).apply(obj, obj2, obj3,
                obj4);
    }

    /**
     * Hands the activity result, together with the stored enable callback, to the target's
     * onEnableResult.
     */
    @Override
    public void onActivityResult(Object obj) {
        ((BluetoothUtils) this.target).onEnableResult((BluetoothUtils.BluetoothEnableCallback) this.argument,
                (ActivityResult) obj);
    }

    @Override
    public void onDone() {
        Object t = this.target;
        Object o = this.argument;
        ExportConfigurationActivity activity1 = (ExportConfigurationActivity)t;
        Export2 export = (Export2) o;
        String YOUTUBE_SCOPES1 [] = ExportConfigurationActivity.YOUTUBE_SCOPES;
        // Adds the export held in argument to the activity's SRT exports once the view model
        // reports it is done.
        activity1.addSrtExport(export,  true);
    }

    @Override
    public void onShake() {
        // A shake gesture turns on codeless event setup through CodelessManager.enable.
        CodelessManager.enable();
    }

    @Override
    public Object then(Task task) {
        // Runs after the review-info request completes. task.getResult throws when that request
        // failed; otherwise the review flow launches on the stored activity.
        return ((ReviewManager) this.target).launchReviewFlow((Activity) this.argument,
                (ReviewInfo) task.getResult());
    }
}
