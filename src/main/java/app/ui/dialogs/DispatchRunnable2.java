/*
 * Runs one deferred action picked by the action code, each on a target of the type that branch
 * casts to. The actions are margin updates, frame drawing, toolbar collapse, hiding views, SDK
 * callbacks, the billing connection, the mute icon, dialog window styling and export reloading.
 * The action and target are fixed at construction, so one class serves many unrelated posted
 * tasks.
 */
package app.ui.dialogs;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.facebook.internal.FetchedAppGateKeepersManager;
import com.revenuecat.purchases.google.BillingWrapper;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import app.dispatch.CameraRenderer;
import app.config.SetBackgroundConsumer;
import app.config.ValueUtils;
import app.config.ViewQuery;
import app.dialog.FragmentHolder;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel;
import obtetec.poc_3dinnotech.views.SoundControls;

public final class DispatchRunnable2 implements Runnable {
    public final int action;
    public final Object target;

    public DispatchRunnable2(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                VideoOptionsDialogFragment self = (VideoOptionsDialogFragment) target;
                // Margins change only when the host is a MasterActivity, with isDirty choosing the
                // large or small value; any other host leaves the margins untouched.
                if (self.getActivity() instanceof MasterActivity) {
                    MasterActivity activity = (MasterActivity) self.getActivity();
                    self.updateSideMargins(activity.isDirty);
                }
                break;
            }
            case 1:
                // Any exception from drawing a frame is printed and swallowed, so it does not
                // escape run.
                try {
                    ((CameraRenderer) target).drawFrame();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 2: {
                Toolbar t = (Toolbar) target;
                t.collapseActionView();
                break;
            }
            case 3: {
                // The target must be a list whose elements are all Views; INVISIBLE hides them but
                // keeps their layout space.
                for (Object view : (ArrayList) target) {
                    ((View) view).setVisibility(View.INVISIBLE);
                }
                break;
            }
            case 4:
                ((FetchedAppGateKeepersManager.Callback) target).onCompleted();
                break;
            case 5:
                ((View) target).requestLayout();
                break;
            case 6:
                ((Function0) target).invoke();
                break;
            case 7:
                ((BillingWrapper) target).startConnection();
                break;
            case 8:
                ((SoundControls) target).updateMuteIcon();
                break;
            case 9: {
                FragmentHolder self = (FragmentHolder) target;
                Window window = self.getDialog().getWindow();
                ViewGroup root = (ViewGroup) window.getDecorView();
                Drawable bgDrawable = root.getBackground();
                // The decor view's background is kept in bgDrawable and the decor is cleared, so
                // the drawable can be moved onto an inner view.
                root.setBackgroundColor(Color.TRANSPARENT);
                // Move the window background onto the first LinearLayout of the decor view
                ViewQuery.Query linearLayouts = ViewQuery.findDescendants(root, LinearLayout.class);
                ViewQuery.Query filtered = new ViewQuery.Query<>();
                // filtered holds at most the first LinearLayout found, and if none exists nothing
                // is added to it.
                if (!ValueUtils.isEmptyCollection(linearLayouts.results)) {
                    filtered.add((View) linearLayouts.results.get(0));
                }
                ViewQuery.Query.SizeBuilder q = filtered.new SizeBuilder();
                int v = -2;
                q.height = q.width = v;
                q.gravity = 17;
                q.build().forEachResult(new SetBackgroundConsumer(bgDrawable));
                // The window fills the screen width and wraps its content height, as MATCH_PARENT
                // by WRAP_CONTENT.
                window.setLayout(-1, -2);
                break;
            }
            default:
                ((ExportConfigurationViewModel) target).loadExports(null);
                break;
        }
    }
}
