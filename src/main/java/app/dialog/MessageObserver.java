/*
 * Shares one observer type between two screens: the int is stored as kind and checked on each
 * change, and the context is cast on every call, so a mismatched pairing fails with
 * ClassCastException only when a value arrives.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import app.model.ErrorResponse;

import obtetec.poc_3dinnotech.activity.RegisterActivity;

/**
 * kind 0 expects a Fragment with an ErrorResponse and toasts its message. Any other kind
 * expects a RegisterActivity with a Boolean.
 */
public final class MessageObserver implements Observer {
    public final int kind;
    public final Object context;

    public MessageObserver(Object context, int a) {
            super();
            this.kind = a;
            this.context = context;

    }

    @Override
    public final void onChanged(Object model) {
        Boolean visible;
        Fragment fragment;
        ErrorResponse message;
        switch (this.kind) {
            case 0:
                fragment = (Fragment)this.context;
                message = (ErrorResponse)model;
                // The value must be a non-null ErrorResponse, or reading message throws.
                Toast.makeText(fragment.requireContext(), message.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                RegisterActivity activity = (RegisterActivity)this.context;
                visible = (Boolean)model;
                String deviceOs = RegisterActivity.deviceOs;
                // Unboxing makes a null emission throw NullPointerException.
                if (visible) {
                    activity.binding.progressView.setVisibility(View.VISIBLE);
                } else {
                    activity.binding.progressView.setVisibility(View.GONE);
                }
        }
    }
}
