/*
 * Consumer chosen by kind: 0 puts the BitmapDrawable target into the passed ImageView; other kinds
 * reattach a fragment's view to the passed FragmentContainerView, with a RelativeLayoutFCC target.
 */
package app.config;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;

import java.util.function.Consumer;

import obtetec.poc_3dinnotech.views.RelativeLayoutFCC;

public final class DrawableApplier implements Consumer {

    public final int kind;
    public final Object target;

    public DrawableApplier(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0 -> {
                ((ImageView) (View) obj).setImageDrawable((BitmapDrawable) this.target);
            }

            default -> {

                RelativeLayoutFCC relativeLayout = (RelativeLayoutFCC) this.target;
                FragmentContainerView fragmentContainerView = (FragmentContainerView) obj;

                // move the fragment's view into its empty container unless it already sits in this layout
                Fragment fragment = fragmentContainerView.getFragment();
                // Only an empty container whose fragment exists is touched; a container that
                // already has children is left alone, so calling this again adds nothing twice.
                if (fragment != null && fragmentContainerView.getChildCount() == 0) {
                    View fragmentView = fragment.getView();
                    if (fragmentView != null) {
                        // The view must be detached from its current parent first, because addView
                        // rejects a child that still has a parent.
                        ViewGroup parent = (ViewGroup) fragmentView.getParent();
                        if (parent != relativeLayout) {
                            parent.removeView(fragmentView);
                            fragmentContainerView.addView(fragmentView);
                        }
                    }
                }
            }
        }
    }
}
