package app.ui.dialogs;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.concurrent.atomic.AtomicInteger;

import app.dialog.BaseBottomSheetFragment;
import obtetec.poc_3dinnotech.app.App;

/**
 * Bottom sheet whose open instances are counted in openDialogCount. Every show variant adds one
 * and onDestroy removes one, except when the dialog is recreated for a configuration change.
 */
public class CountedDialogFragment<T extends CountedDialogFragment>
        extends BaseBottomSheetFragment<T>
        implements ParentChainable {
    /**
     * Shared by all subclasses. A caller that dismisses one dialog before showing another may add
     * one itself so the count never passes through zero.
     */
    public static final AtomicInteger openDialogCount = new AtomicInteger(0);
    public DialogFragment hostDialog = null;

    public CountedDialogFragment() {}

    public CountedDialogFragment(int layout_res, int title_rs, androidx.fragment.app.Fragment host_dialog) {
        titleRes = title_rs;
        layoutRes2 = layout_res;
        hostDialog = (DialogFragment) host_dialog;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Activity host = getActivity();
        // A dialog recreated after a configuration change stays open and keeps its count
        if (host != null && host.isChangingConfigurations()) {
            return;
        }
        // The last open dialog is gone: run the cleanup shortly after
        if (openDialogCount.decrementAndGet() == 0) {
            Activity a = getActivity();
            if (a != null) {
                // The cleanup runs after 200 ms. It is skipped when the fragment has no activity.
                a.getWindow().getDecorView().postDelayed(new CleanupRunnable(0), 200);
            }
        }
    }

    public static void cleanUpInBackground() {
        App.self().execInBackground(new TypeDispatchFunction(0));
    }

    public static void refreshInBackground() {
        App.self().execInBackground(new ScoreboardRefreshTask());
    }

    @Override
    public final void show(FragmentManager a, String tag) {
        super.show(a, tag);
        // Counted after super.show, so a show that throws does not raise the count.
        openDialogCount.incrementAndGet();
    }

    @Override
    public final int show(FragmentTransaction t, String tag) {
        int result = super.show(t, tag);
        openDialogCount.incrementAndGet();
        return result;
    }

    @Override
    public final void showNow(FragmentManager m, String tag) {
        super.showNow(m, tag);
        openDialogCount.incrementAndGet();
    }

    @Override
    public final ParentChainable getParent() {
        // hostDialog must be null or implement ParentChainable, or this throws ClassCastException.
        return (ParentChainable) hostDialog;
    }

    public final void dismissWithHost() {
        dismiss();
        // A null host is skipped, and only this dialog is closed.
        if (hostDialog != null) {
            hostDialog.dismiss();
        }
    }
}
