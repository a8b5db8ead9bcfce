/*
 * Shows a full-screen graphics menu dialog whose layout is inflated and bound by hand in
 * onCreateDialog. Each required child view is looked up by id, and the first one that is absent
 * aborts creation with a NullPointerException naming it. Otherwise a binding is built, click
 * handlers are wired, and check marks show which graphics already exist. The dialog posts an event
 * on the bus when created and another when dismissed. onCreateView returns the root built in
 * onCreateDialog, so the binding has to exist before the view is requested.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.eventbus.EventBus;
import app.bus.events.GraphicsDialogDismissedEvent;
import app.bus.events.GraphicsDialogShownEvent;
import app.config.AppPreferences;
import app.config.ValueUtils;
import app.dialogs.SetupDialogFragment;
import app.ui.views.ViewFinder;
import app.ui.binding.ScoreboardDialogBinding;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.graphic_effects.serverAPI.ScoreboardApi;

public class ScoreboardDialog extends CountedDialogFragment {

    /**
     * Both tags are set in the static initializer from class simple names, so they stay constant
     * for the process.
     */
    public static final String TAG;
    public static final String SHEET_TAG;
    /**
     * Null until onCreateDialog succeeds; it is read by onCreateView, the click handlers, and the
     * board runnables posted to root.
     */
    public ScoreboardDialogBinding binding;
    /**
     * Decides whether scoreboardGraphicsLayout is shown; it stays false until onCreateDialog reads
     * the remote config flag.
     */
    public boolean showScoreboardGraphics;
    /**
     * Listener for the tooltip button. It is applied only when the dialog is created, so it must
     * be assigned before then, and null leaves the button without a listener.
     */
    public View.OnClickListener balloon;
    /**
     * Used by OperationRunnable to fetch the board for a session before falling back to a board
     * request.
     */
    public final ScoreboardApi serverApi;
    /**
     * Supplies the saved scoreboard sport, which decides the scoreboard check mark and whether a
     * fetched board triggers a background refresh.
     */
    public final AppPreferences sessionManager;

    public ScoreboardDialog() {
        this.showScoreboardGraphics = false;
        this.balloon = null;
        AppPreferences.getInstance();
        this.serverApi = ScoreboardApi.getInstance();
        this.sessionManager = AppPreferences.getInstance();
    }

    @Override
    public final void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; the second argument is a theme resource.
        this.setStyle(1, 2132017474);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable final Bundle bundle) {
        // Inflated without a parent; this view becomes the binding's root, which onCreateView
        // later returns.
        final View view = this.getLayoutInflater().inflate(2131558503, null, false);
        // id of the view being looked up, reported if it is missing
        int missingId = 2131362202;
        // Each step sets missingId before its lookup, so on failure the exception names exactly
        // the view that was missing; e.g. if the fifth lookup returns null, missingId holds the
        // fifth id.
        final ImageView imageView = (ImageView) ViewFinder.findChildViewById(2131362202, view);
        if (imageView != null) {
            missingId = 2131362294;
            final RelativeLayout relativeLayout = (RelativeLayout) ViewFinder.findChildViewById(2131362294, view);
            if (relativeLayout != null) {
                missingId = 2131362302;
                // Some views are only checked for presence and are not stored in the binding.
                if ((TextView) ViewFinder.findChildViewById(2131362302, view) != null) {
                    missingId = 2131362449;
                    final ImageView imageView2 = (ImageView) ViewFinder.findChildViewById(2131362449, view);
                    if (imageView2 != null) {
                        missingId = 2131362459;
                        final ImageView imageView3 = (ImageView) ViewFinder.findChildViewById(2131362459, view);
                        if (imageView3 != null) {
                            missingId = 2131362460;
                            final ImageView imageView4 = (ImageView) ViewFinder.findChildViewById(2131362460, view);
                            if (imageView4 != null) {
                                missingId = 2131362461;
                                final ImageView imageView5 = (ImageView) ViewFinder.findChildViewById(2131362461, view);
                                if (imageView5 != null) {
                                    missingId = 2131362462;
                                    final RelativeLayout relativeLayout2 = (RelativeLayout) ViewFinder.findChildViewById(2131362462, view);
                                    if (relativeLayout2 != null) {
                                        missingId = 2131362463;
                                        final ImageView imageView6 = (ImageView) ViewFinder.findChildViewById(2131362463, view);
                                        if (imageView6 != null) {
                                            missingId = 2131362464;
                                            final ImageView imageView7 = (ImageView) ViewFinder.findChildViewById(2131362464, view);
                                            if (imageView7 != null) {
                                                missingId = 2131362465;
                                                if ((ConstraintLayout) ViewFinder.findChildViewById(2131362465, view) != null) {
                                                    missingId = 2131362466;
                                                    if ((LinearLayout) ViewFinder.findChildViewById(2131362466, view) != null) {
                                                        missingId = 2131362467;
                                                        if ((HorizontalScrollView) ViewFinder.findChildViewById(2131362467, view) != null) {
                                                            missingId = 2131362688;
                                                            final ImageView imageView8 = (ImageView) ViewFinder.findChildViewById(2131362688, view);
                                                            if (imageView8 != null) {
                                                                missingId = 2131362689;
                                                                final ImageView imageView9 = (ImageView) ViewFinder.findChildViewById(2131362689, view);
                                                                if (imageView9 != null) {
                                                                    missingId = 2131362694;
                                                                    final ImageView imageView10 = (ImageView) ViewFinder.findChildViewById(2131362694, view);
                                                                    if (imageView10 != null) {
                                                                        // The inflated view must itself be a
                                                                        // ConstraintLayout, or this cast throws.
                                                                        final ConstraintLayout root = (ConstraintLayout) view;
                                                                        missingId = 2131362968;
                                                                        final ImageView imageView11 = (ImageView) ViewFinder.findChildViewById(2131362968, view);
                                                                        if (imageView11 != null) {
                                                                            missingId = 2131363218;
                                                                            if ((TextView) ViewFinder.findChildViewById(2131363218, view) != null) {
                                                                                // The binding takes the root and thirteen views in
                                                                                // this order; the presence-only views are not
                                                                                // passed.
                                                                                this.binding = new ScoreboardDialogBinding(root, imageView, relativeLayout, imageView2, imageView3, imageView4, imageView5, relativeLayout2, imageView6, imageView7, imageView8, imageView9, imageView10, imageView11);
                                                                                // The base dialog is created only after the binding
                                                                                // is complete, so a missing view fails before any
                                                                                // dialog exists.
                                                                                final Dialog onCreateDialog = super.onCreateDialog(bundle);
                                                                                // A transparent colour (0) as the window background,
                                                                                // with MATCH_PARENT (-1) in both directions, makes
                                                                                // the dialog fill the screen without a frame.
                                                                                onCreateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                                                                onCreateDialog.getWindow().setLayout(-1, -1);
                                                                                this.showScoreboardGraphics = App.self().getRemoteConfigBooleanParam("SHOW_SCOREBOARD_GRAPHICS");
                                                                                // balloon is read at this point, so assigning it
                                                                                // after creation does not reach the button.
                                                                                this.binding.tooltipButton.setOnClickListener(this.balloon);
                                                                                // Each entry button gets its own handler class, all
                                                                                // built with this dialog and kind 0.
                                                                                this.binding.logoButton.setOnClickListener(new ClickHandler(this, 0));
                                                                                this.binding.fullSizeImageButton.setOnClickListener(new ButtonClickHandler(this, 0));
                                                                                this.binding.startSoonButton.setOnClickListener(new DispatchClickListener2(this, 0));
                                                                                this.binding.scoreboardLayout.setOnClickListener(new SecondaryClickListener(this, 0));
                                                                                this.binding.lowerThirdButton.setOnClickListener(new TertiaryClickListener(this, 0));
                                                                                // 8 is View.GONE, so each check mark shows only when
                                                                                // its graphic exists; the scoreboard check is hidden
                                                                                // when the saved sport is blank.
                                                                                this.binding.logoCheck.setVisibility(App.self().gfxLogoExists() ? View.VISIBLE : 8);
                                                                                this.binding.fullSizeImageCheck.setVisibility(App.self().gfxFullSizeImageExists() ? View.VISIBLE : 8);
                                                                                this.binding.scoreboardCheck.setVisibility(ValueUtils.isBlank(this.sessionManager.getGlScoreboardSport()) ? 8 : View.VISIBLE);
                                                                                this.binding.startSoonCheck.setVisibility(App.self().gfxStartSoonImageExist() ? View.VISIBLE : 8);
                                                                                this.binding.lowerThirdCheck.setVisibility(App.self().gfxLowerThirdExist() ? View.VISIBLE : 8);
                                                                                // The whole scoreboard graphics section is removed
                                                                                // from the layout when the remote flag is false.
                                                                                this.binding.scoreboardGraphicsLayout.setVisibility((!this.showScoreboardGraphics) ? 8 : View.VISIBLE);
                                                                                this.binding.closeButton.setOnClickListener(new MiscClickListener(this, 0));
                                                                                // The shown event is sent only after wiring
                                                                                // succeeds; a missing view throws earlier, so no
                                                                                // shown event goes out.
                                                                                EventBus.INSTANCE.send(new GraphicsDialogShownEvent());
                                                                                return onCreateDialog;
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        // Relies on onCreateDialog having set binding; if binding were still null, this would
        // throw a NullPointerException.
        return this.binding.root;
    }

    @Override
    public final void onDismiss(@NonNull final DialogInterface dialogInterface) {
        // super.onDismiss runs first, and then the dismissed event pairs with the shown event sent
        // from onCreateDialog.
        super.onDismiss(dialogInterface);
        EventBus.INSTANCE.send(new GraphicsDialogDismissedEvent());
    }

    static {
        TAG = StartSoonSelectorDialog.class.getSimpleName();
        SHEET_TAG = SetupDialogFragment.class.getSimpleName();
    }
}
