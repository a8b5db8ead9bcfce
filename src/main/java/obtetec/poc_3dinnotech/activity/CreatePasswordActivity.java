package obtetec.poc_3dinnotech.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.core.content.ContextCompat;
import app.config.AppPreferences;
import databinding.CreatePasswordBinding;
import app.dialog.FieldTextWatcher;
import app.dispatch.ComboDispatcher;
import io.reactivex.rxjava3.disposables.Disposable;
import app.eventbus.EventBus;
import app.layout.ViewUtils;
import app.ui.dialogs.SecondaryClickListener;
import net.discovery.LocationTracker;
import app.media.ProtoMapper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import obtetec.poc_3dinnotech.R;
import app.ui.views.ViewFinder;

/**
 * Screen for entering a new password twice, with a show/hide toggle on each field. Each field's
 * current state is kept in its own PasswordVisibility field.
 */
public class CreatePasswordActivity extends BatteryAwareActivity {

    public enum PasswordVisibility {VISIBLE,INVISIBLE}

    public static final int DEFAULT_VALUE = 0;
    public CreatePasswordBinding binding;
    public PasswordVisibility passwordVisibility = PasswordVisibility.INVISIBLE;
    public PasswordVisibility confirmVisibility = PasswordVisibility.INVISIBLE;
    public Disposable disposable;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.create_password, null, false);
        // Id reported when a required view is missing from the layout
        int missingId = 2131362025;
        MaterialButton submitButton = (MaterialButton) ViewFinder.findChildViewById(2131362025, view);
        if (submitButton != null) {
            missingId = 2131362253;
            LinearLayout messageLayout = (LinearLayout) ViewFinder.findChildViewById(2131362253, view);
            if (messageLayout != null) {
                missingId = 2131362254;
                TextView messageText = (TextView) ViewFinder.findChildViewById(2131362254, view);
                if (messageText != null) {
                    missingId = 2131362377;
                    EditText confirmField = (EditText) ViewFinder.findChildViewById(2131362377, view);
                    if (confirmField != null) {
                        missingId = 2131362381;
                        EditText passwordField = (EditText) ViewFinder.findChildViewById(2131362381, view);
                        if (passwordField != null) {
                            missingId = 2131362496;
                            ImageView confirmToggle = (ImageView) ViewFinder.findChildViewById(2131362496, view);
                            if (confirmToggle != null) {
                                missingId = 2131362500;
                                ImageView passwordToggle = (ImageView) ViewFinder.findChildViewById(2131362500, view);
                                if (passwordToggle != null) {
                                    missingId = 2131362594;
                                    // This view is required to exist but is not kept in the
                                    // binding.
                                    if ((ImageView) ViewFinder.findChildViewById(2131362594, view) != null) {
                                        missingId = 2131362900;
                                        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(2131362900, view);
                                        if (progressBar != null) {
                                            missingId = 2131362930;
                                            SwitchCompat switchCompat = (SwitchCompat) ViewFinder.findChildViewById(2131362930, view);
                                            if (switchCompat != null) {
                                                // The inflated layout's root must be a
                                                // ConstraintLayout; any other root fails this cast.
                                                ConstraintLayout rootView = (ConstraintLayout) view;
                                                binding = new CreatePasswordBinding(rootView, submitButton, messageLayout, messageText,
                                                        confirmField, passwordField, confirmToggle, passwordToggle, progressBar, switchCompat);

                                                setContentView(rootView);

                                                // Padding for system bars is applied here because
                                                // the flags below let content draw behind them.
                                                ViewUtils.applyInsets(binding.rootView, 7, new ProtoMapper());

                                                // Translucent status must be cleared for the
                                                // transparent status bar colour set below to take
                                                // effect.
                                                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                                // LIGHT_NAVIGATION_BAR asks for dark navigation
                                                // icons, which stay readable on the white navigation
                                                // bar set below.
                                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                                                // Without this flag the status and navigation bar
                                                // colours set below are not drawn.
                                                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                                getWindow().setStatusBarColor(Color.TRANSPARENT);
                                                getWindow().setNavigationBarColor(Color.WHITE);
                                                // Both fields start hidden, matching the INVISIBLE
                                                // defaults of passwordVisibility and
                                                // confirmVisibility.
                                                setPasswordVisible(false);
                                                setConfirmVisible(false);
                                                binding.passwordField.addTextChangedListener(new FieldTextWatcher(this, 1));
                                                binding.confirmField.addTextChangedListener(new FieldTextWatcher(this, 1));

                                                AppPreferences.getInstance();
                                                LocationTracker.getInstance(this, new EmptyLocationListener2());
                                                ViewUtils.applyTypeface(binding.passwordField);
                                                ViewUtils.applyTypeface(binding.confirmField);
                                                binding.submitButton.setOnClickListener(new SecondaryClickListener(this, 5));
                                                // Bus events are handled on the main thread. The
                                                // subscription is kept so onDestroy can dispose it.
                                                disposable = EventBus.INSTANCE.toObservable().observeOn(AndroidSchedulers.mainThread()).doOnNext(new ComboDispatcher(this, 8)).subscribe();
                                                // The message area starts hidden.
                                                showMessage(null);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * A null text hides the message area. Any other text, including an empty one, shows it
     * centred.
     */
    public final void showMessage(String text) {

        if (text != null) {
            binding.messageLayout.setVisibility(View.VISIBLE);
            binding.messageText.setGravity(Gravity.CENTER);
            binding.messageText.setText(text);
        } else {
            binding.messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null field is ignored. The error also hides that field's show/hide toggle. A field that is
     * neither password field only gets the error.
     */
    public final void setFieldError(EditText field, String error)
    {
        if (field != null) {
            field.setError(error);

            if (field.equals(binding.passwordField)) {
                binding.passwordToggle.setVisibility(View.GONE);
            } else if (field.equals(binding.confirmField)) {
                binding.confirmToggle.setVisibility(View.GONE);
            }
        }
    }

    public final void setPasswordVisible(boolean visible)
    {
        if (visible) {
            binding.passwordToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_blue));
            // 145 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_VISIBLE_PASSWORD (144), so the
            // text is shown in clear.
            binding.passwordField.setInputType(145);
        } else {
            binding.passwordToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_blue_off));
            // 129 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_PASSWORD (128), so the text is
            // masked.
            binding.passwordField.setInputType(129);
        }

        // A password input type switches the field to a monospace face. This restores the default
        // face so the font does not change on toggle.
        binding.passwordField.setTypeface(Typeface.DEFAULT);
        // Puts the cursor back at the end of the text after the input type change.
        binding.passwordField.setSelection(binding.passwordField.getText().length());
    }

    public final void setConfirmVisible(boolean visible)
    {
        if (visible) {
            binding.confirmToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_blue));
            binding.confirmField.setInputType(145);
        } else {
            binding.confirmToggle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.eye_blue_off));
            binding.confirmField.setInputType(129);
        }

        binding.confirmField.setTypeface(Typeface.DEFAULT);
        binding.confirmField.setSelection(binding.confirmField.getText().length());
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();
        // Stops bus events from reaching this activity after it is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Flips the stored state first, then applies it, so the field and the enum always agree.
     */
    public void passwordVisibility(View view)
    {
        switch (passwordVisibility) {
            case VISIBLE:
                passwordVisibility = PasswordVisibility.INVISIBLE;
                setPasswordVisible(false);
                break;
            case INVISIBLE:
                passwordVisibility = PasswordVisibility.VISIBLE;
                setPasswordVisible(true);
                break;
        }
    }

    /**
     * Same toggle as passwordVisibility, for the confirm field.
     */
    public void passwordConfirmVisibility(View view)
    {
        switch (confirmVisibility) {
            case VISIBLE:
                confirmVisibility = PasswordVisibility.INVISIBLE;
                setConfirmVisible(false);
                break;
            case INVISIBLE:
                confirmVisibility = PasswordVisibility.VISIBLE;
                setConfirmVisible(true);
                break;
        }
    }

}
