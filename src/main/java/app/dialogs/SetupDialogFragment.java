/*
 * Builds a full-screen, transparent setup dialog from the dialog_setup layout and binds its
 * required views, failing with the id of the first missing one. After binding, it styles the two
 * field labels and wires click and focus listeners. It then subscribes to the EventBus so
 * ConfigUpdateEvents switch the layout margins, and posts a DispatchRunnable that applies the
 * starting margin mode from MasterActivity's isDirty. applyMarginMode depends on binding and the
 * pixel margins, which onCreateDialog sets before starting either path. The EventBus subscription
 * is stored by EventObserver and disposed in onDestroyView.
 */
package app.dialogs;

import app.ui.dialogs.DialogClickListener;
import app.ui.dialogs.ClickAdapter;
import app.ui.dialogs.ActionClickListener2;
import app.config.AppPreferences;
import app.config.UiUtils;
import app.ui.binding.DialogBinding;
import io.reactivex.rxjava3.disposables.Disposable;

import app.ui.views.ViewFinder;
import androidx.core.content.ContextCompat;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.eventbus.EventBus;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import obtetec.poc_3dinnotech.R;

public class SetupDialogFragment extends HiltAppCompatFragment {

    public LowerThirdImageGenerator router;

    /**
     * Set by EventObserver kind 0 in onSubscribe when the EventBus subscription starts; released
     * and cleared in onDestroyView.
     */
    public Disposable disposable;
    /**
     * Null until onCreateDialog finds every required view; the listeners, the event observer and
     * applyMarginMode all dereference it.
     */
    public DialogBinding binding;

    /**
     * These hold 20, 50 and 100 dp converted to pixels; they stay 0 until onCreateDialog computes
     * them.
     */
    public int smallMarginPx;
    public int largeMarginPx;
    public int extraLargeMarginPx;

    public final AppPreferences settings = AppPreferences.getInstance();

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflating with a null parent drops the root's layout_ attributes from the XML, so
        // match-parent params are set on the root explicitly after binding.
        View content = getLayoutInflater().inflate(R.layout.dialog_setup, null, false);

        // Every required child view is looked up; the first missing one is reported by id
        int missingId;
        // Each lookup stores its id in missingId before it runs, so a break from this block leaves
        // the id of exactly the view that failed for the exception below.
        views:
        {
            missingId = 2131362108;
            RelativeLayout firstRelativeLayout = (RelativeLayout) ViewFinder.find(2131362108, content);
            if (firstRelativeLayout == null) break views;
            missingId = 2131362110;
            ImageView imageView = (ImageView) ViewFinder.find(2131362110, content);
            if (imageView == null) break views;
            missingId = 2131362125;
            RelativeLayout secondRelativeLayout = (RelativeLayout) ViewFinder.find(2131362125, content);
            if (secondRelativeLayout == null) break views;
            missingId = 2131362144;
            LinearLayout firstLinearLayout = (LinearLayout) ViewFinder.find(2131362144, content);
            if (firstLinearLayout == null) break views;
            missingId = 2131362337;
            EditText firstEditText = (EditText) ViewFinder.find(2131362337, content);
            if (firstEditText == null) break views;
            missingId = 2131362351;
            EditText secondEditText = (EditText) ViewFinder.find(2131362351, content);
            if (secondEditText == null) break views;
            missingId = 2131362662;
            // These two views are checked for presence only and are not passed to the binding.
            if (ViewFinder.find(2131362662, content) == null) break views;
            missingId = 2131362692;
            MaterialCardView cardView = (MaterialCardView) ViewFinder.find(2131362692, content);
            if (cardView == null) break views;
            missingId = 2131363177;
            TextView firstTextView = (TextView) ViewFinder.find(2131363177, content);
            if (firstTextView == null) break views;
            missingId = 2131363178;
            TextView secondTextView = (TextView) ViewFinder.find(2131363178, content);
            if (secondTextView == null) break views;
            missingId = 2131363179;
            LinearLayout secondLinearLayout = (LinearLayout) ViewFinder.find(2131363179, content);
            if (secondLinearLayout == null) break views;
            missingId = 2131363211;
            TextView thirdTextView = (TextView) ViewFinder.find(2131363211, content);
            if (thirdTextView == null) break views;
            missingId = 2131363212;
            TextView fourthTextView = (TextView) ViewFinder.find(2131363212, content);
            if (fourthTextView == null) break views;
            missingId = 2131363213;
            LinearLayout thirdLinearLayout = (LinearLayout) ViewFinder.find(2131363213, content);
            if (thirdLinearLayout == null) break views;
            missingId = 2131363218;
            if (ViewFinder.find(2131363218, content) == null) break views;

            // The root is cast to ConstraintLayout, so a layout with a different root type fails
            // here with ClassCastException.
            binding = new DialogBinding((ConstraintLayout) content, firstRelativeLayout, imageView,
                    secondRelativeLayout, firstLinearLayout, firstEditText, secondEditText, cardView,
                    firstTextView, secondTextView, secondLinearLayout, thirdTextView, fourthTextView,
                    thirdLinearLayout);
            // -1 is MATCH_PARENT, so the root fills the dialog in both directions.
            binding.root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

            smallMarginPx = UiUtils.dpToPx(20.0F);
            largeMarginPx = UiUtils.dpToPx(50.0F);
            extraLargeMarginPx = UiUtils.dpToPx(100.0F);

            // requestWindowFeature must be called before setContentView, or the framework throws
            // AndroidRuntimeException.
            Dialog dialog = new BackDismissDialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(binding.root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Layout-stable plus layout-fullscreen lets content extend behind the status bar, and
            // the light-status-bar flag asks for dark status icons.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the transparent status bar color set next
            // would not take effect.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);

            SpannableString spannableString = new SpannableString(binding.firstLabel.getText());
            // Only the last character is colored: a label "Name*" of length 5 gets the span on
            // index 4 to 5. An empty label gives a start of -1 and throws
            // IndexOutOfBoundsException.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), spannableString.length() - 1, spannableString.length(), 33);

            SpannableString spannableString2 = new SpannableString(binding.secondLabel.getText());
            spannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)), spannableString2.length() - 1, spannableString2.length(), 33);

            binding.firstLabel.setText(spannableString);
            binding.secondLabel.setText(spannableString2);

            binding.firstButton.setOnClickListener(new DialogClickListener(this, 1));
            binding.secondButton.setOnClickListener(new ClickAdapter(this, 3));
            binding.thirdButton.setOnClickListener(new ActionClickListener2(this, 3));
            binding.firstField.setOnFocusChangeListener(new FocusChangeHandler(this, 0));
            // The two fields use different listener classes, but both clear the errors on both
            // fields.
            binding.secondField.setOnFocusChangeListener(new ExpandFocusListener(this));

            // observeOn keeps applyMarginMode on the main thread where views may be touched. The
            // resulting Disposable is stored through EventObserver.onSubscribe, not here.
            EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(new EventObserver(this, 0));
            // Posting defers the first margin update until after onCreateDialog returns, when the
            // dialog's content view has been set.
            binding.root.post(new DispatchRunnable(this, 0));

            return dialog;
        }

        // Reached only after a break, and the id is turned into its resource name to make the
        // message readable.
        String resourceName = content.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * True sets the card's side margins to the 100 dp value and gives the info layout an end
     * margin of the 50 dp value with end gravity. False sets 20 dp card margins, no info margins,
     * and centered gravity. Top and bottom margins are always kept as they were.
     */
    public final void applyMarginMode(boolean isManualConfig) {

        // align to center or right
        var layoutViewWelcome = (ConstraintLayout.LayoutParams) binding.welcomeCard.getLayoutParams();
        var layoutInfos = (ConstraintLayout.LayoutParams) binding.infoLayout.getLayoutParams();

        if (isManualConfig) {
            layoutViewWelcome.setMargins(extraLargeMarginPx, layoutViewWelcome.topMargin, extraLargeMarginPx, layoutViewWelcome.bottomMargin);
            layoutInfos.setMargins(0, layoutInfos.topMargin, largeMarginPx, layoutInfos.bottomMargin);
            binding.infoLayout.setGravity(Gravity.END);
        } else {
            layoutViewWelcome.setMargins(smallMarginPx, layoutViewWelcome.topMargin, smallMarginPx, layoutViewWelcome.bottomMargin);
            layoutInfos.setMargins(0, layoutInfos.topMargin, 0, layoutInfos.bottomMargin);
            binding.infoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Reassigning the params makes the card request a new layout with the changed margins.
        binding.welcomeCard.setLayoutParams(layoutViewWelcome);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Disposing once and nulling the field makes a second onDestroyView call skip this; the
        // next onCreateDialog subscription stores a fresh one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
