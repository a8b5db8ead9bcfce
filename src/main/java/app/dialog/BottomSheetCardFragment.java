/*
 * Bottom-sheet fragment whose content is a single MaterialCardView layout. The sheet is sized to
 * 90 percent of the screen height and has a transparent window background.
 */
package app.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.reactive2.ReactiveUtils;
import app.ui.views.ViewFinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;

public class BottomSheetCardFragment extends HiltBottomSheetFragmentB {
    @Override
    public int getTheme() {
        // Theme resource used for the sheet's dialog.
        return 2132017461;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Only one child is checked, so missingId never changes. The root itself is returned and
        // must be a MaterialCardView, or the cast throws.
        View inflate = layoutInflater.inflate(2131558508, viewGroup, false);
        int missingId = 2131363264;
        MaterialCardView materialCardView = (MaterialCardView) ViewFinder.findChildById(2131363264, inflate);
        if (materialCardView != null) {
            return (MaterialCardView) inflate;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The cast assumes the dialog is a BottomSheetDialog; a null dialog skips the sizing.
        if (((BottomSheetDialog) getDialog()) != null) {
            View bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(2131362284);
            if (bottomSheet != null) {
                bottomSheet.getLayoutParams().height = -1;
                // Peek height and layout height get the same value, so the collapsed sheet already
                // shows its full height. Multiplying before dividing keeps integer precision: a
                // 2000 px screen gives 180000 / 100 = 1800.
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                // Sheet takes 90% of the screen height.
                behavior.setPeekHeight((ReactiveUtils.getScreenHeight(requireActivity()) * 90) / 100);
                bottomSheet.getLayoutParams().height = ((ReactiveUtils.getScreenHeight(requireActivity()) * 90) / 100);
            }
        }
    }
}
