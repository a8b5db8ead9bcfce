/*
 * Full-screen warning about the current network, with texts chosen by type and SIM presence. The
 * type survives re-creation: onSaveInstanceState writes it and onCreate reads it back before
 * onCreateDialog runs. onCreateDialog checks each required child view, builds a
 * NetworkWarningBinding and shows it in a transparent, full-size NetworkWarningWindow. It also
 * sets the title and message and wires the two containers and the checkbox. The checkbox listener
 * writes to preferences, which is assigned at the end of onCreateDialog.
 */
package app.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import databinding.NetworkWarningBinding;
import app.ui.dialogs.ButtonActionHandler;
import app.ui.dialogs.ClickActionHandler;

import obtetec.poc_3dinnotech.app.App;

import app.ui.views.ViewFinder;

public final class NetworkWarningDialog extends DialogFragment {
    public NetworkWarningBinding binding;
    // A tap on the transparent backdrop closes the warning.
    public final View.OnClickListener closeListener = view -> dismiss();
    /**
     * Default shared preferences, set in onCreateDialog after the checkbox listener is attached
     * but before any user tap can reach it.
     */
    public SharedPreferences preferences;
    /**
     * 1 selects the Wi-Fi text; any other value falls back to the cellular or no-SIM text.
     */
    public int type;

    /** The fragment manager needs this to re-create the dialog; the type comes from the saved state. */
    public NetworkWarningDialog() {
    }

    public NetworkWarningDialog(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state exists only on re-creation; a fresh instance keeps the type from its
        // constructor.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads.
        outState.putInt("type", type);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        NetworkWarningWindow networkWarningWindow;
        // Inflated with no parent, so the root's layout params are set after the checks.
        View inflate = getLayoutInflater().inflate(2131558567, (ViewGroup) null, false);
        // Id of the view being looked up, reported if it is missing.
        int missingId = 2131362108;
        // missingId moves forward before each lookup, so the exception at the end names the first
        // missing view. Five of the lookups only test presence.
        RelativeLayout primaryContainer = (RelativeLayout) ViewFinder.findChildById(2131362108, inflate);
        if (primaryContainer != null) {
            missingId = 2131362136;
            RelativeLayout secondaryContainer = (RelativeLayout) ViewFinder.findChildById(2131362136, inflate);
            if (secondaryContainer != null) {
                missingId = 2131362188;
                CheckBox checkBox = (CheckBox) ViewFinder.findChildById(2131362188, inflate);
                if (checkBox != null) {
                    missingId = 2131362544;
                    if ((ImageView) ViewFinder.findChildById(2131362544, inflate) != null) {
                        missingId = 2131362562;
                        if ((ConstraintLayout) ViewFinder.findChildById(2131362562, inflate) != null) {
                            missingId = 2131362603;
                            if ((ImageView) ViewFinder.findChildById(2131362603, inflate) != null) {
                                missingId = 2131362610;
                                if ((LinearLayout) ViewFinder.findChildById(2131362610, inflate) != null) {
                                    missingId = 2131363153;
                                    if ((TextView) ViewFinder.findChildById(2131363153, inflate) != null) {
                                        missingId = 2131363214;
                                        TextView messageText = (TextView) ViewFinder.findChildById(2131363214, inflate);
                                        if (messageText != null) {
                                            missingId = 2131363218;
                                            TextView titleText = (TextView) ViewFinder.findChildById(2131363218, inflate);
                                            if (titleText != null) {
                                                // Six views are kept; the root must be a
                                                // ConstraintLayout for this cast.
                                                this.binding = new NetworkWarningBinding((ConstraintLayout) inflate, primaryContainer, secondaryContainer, checkBox, messageText, titleText);
                                                inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                                // The root covers the whole window, so a tap on any
                                                // area without its own click handler closes the
                                                // dialog.
                                                this.binding.root.setOnClickListener(this.closeListener);
                                                networkWarningWindow = new NetworkWarningWindow(getActivity());
                                                // The feature request has to precede setContentView,
                                                // as the window framework requires.
                                                networkWarningWindow.requestWindowFeature(1);
                                                networkWarningWindow.getWindow().setFlags(1024, 1024);
                                                networkWarningWindow.setContentView(this.binding.root);
                                                networkWarningWindow.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                networkWarningWindow.getWindow().setLayout(-1, -1);
                                                networkWarningWindow.getWindow().clearFlags(67108864);
                                                networkWarningWindow.getWindow().getDecorView().setSystemUiVisibility(9472);
                                                networkWarningWindow.getWindow().addFlags(Integer.MIN_VALUE);
                                                networkWarningWindow.getWindow().setStatusBarColor(0);
                                                // Title and message come in three pairs. Type 1
                                                // gives the Wi-Fi title; otherwise a device with a
                                                // SIM gets the Cellular title and one without a SIM
                                                // gets a third pair. The first two share one title
                                                // string formatted with the network name.
                                                if (this.type == 1) {
                                                    this.binding.titleText.setText(getString(2131951988, "Wi-Fi"));
                                                    this.binding.messageText.setText(getString(2131951689));
                                                } else if (App.self().isSimPresent()) {
                                                    this.binding.titleText.setText(getString(2131951988, "Cellular"));
                                                    this.binding.messageText.setText(getString(2131951990));
                                                } else {
                                                    this.binding.titleText.setText(getString(2131952402));
                                                    this.binding.messageText.setText(getString(2131951805));
                                                }
                                                this.binding.secondaryContainer.setOnClickListener(new ClickActionHandler(this, 3));
                                                this.binding.primaryContainer.setOnClickListener(new ButtonActionHandler(this, 7));
                                                // Kind 0 makes CheckChangeListener save the inverse
                                                // of the checkbox state under
                                                // is_need_show_secondaries_message in preferences.
                                                this.binding.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
                                                // Assigned last. The checkbox callback reads this
                                                // field, so it must be set before the user can
                                                // toggle the box, which holds once the dialog is
                                                // shown.
                                                this.preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                                                return networkWarningWindow;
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
        // Reached only after a failed lookup; the recorded id is turned into its resource name for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }
}
