/*
 * Dialog fragment base that inflates an optional layout resource and, through LayoutSizeInflater,
 * can fix the dialog's width. The host activity is held weakly: the constructor sets an empty
 * reference and onAttach replaces it with the attached activity.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.activity.ActivityHolder;
import app.config.LayoutSizeInflater;

import java.lang.ref.WeakReference;

public class BaseDialogFragment extends DialogFragment {
    public final Integer layoutRes;
    /**
     * Weak, so the fragment does not keep the activity alive; get() can return null before attach
     * or after the activity is collected.
     */
    public WeakReference<ActivityHolder> hostActivity;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an ActivityHolder or this cast throws.
        ActivityHolder activity = (ActivityHolder) getActivity();
        hostActivity = new WeakReference<ActivityHolder>(activity);
    }

    public BaseDialogFragment(Integer layoutres) {
        super();
        this.hostActivity = new WeakReference<ActivityHolder>((ActivityHolder) null);
        this.layoutRes = layoutres;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The decor background is made transparent so only the inflated layout draws.
        getDialog().getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        if (this.layoutRes != null) {
            LayoutSizeInflater sizeInflater = new LayoutSizeInflater(inflater, getContext());
            View layout = sizeInflater.inflate(this.layoutRes, container, false);
            // Both sizes must be known, but only the width is applied; the height is always
            // WRAP_CONTENT.
            if (sizeInflater.layoutWidth != null && sizeInflater.layoutHeight != null) {
                getDialog().getWindow().setLayout(sizeInflater.layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            return layout;
        } else {
            // With no layout resource, the fragment supplies no view of its own.
            return null;
        }
    }

    public BaseDialogFragment() {
        // Leaves layoutRes null, so onCreateView returns null.
        this((Integer) null);
    }
}
