/*
 * Shows a full-screen text dialog with a title, an icon and two buttons; asterisks in the title
 * are highlighted, and the second button's layout adapts to the length of message. A constructor
 * sets the fields. onCreateDialog restores title, message and iconRes from saved state when no
 * title was set, passes visibilityObserver to AppContext.VisibilityCheck and builds a transparent
 * window drawn under the status bar. onResume binds the views on every resume and installs
 * BackKeyListener, so Back leaves the dialog open. When the dialog is dismissed, dismissCallback
 * runs once with this fragment.
 */
package ui.dialog;

import app.ui.dialogs.ResultConsumer;
import app.ui.dialogs.DispatchConsumer;

import app.config.AppContext;

import functional.Consumer2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import obtetec.poc_3dinnotech.R;

public class TextDialog extends DialogFragment {


    /**
     * title must not be null by onResume. message may be null, which turns the second button into
     * a close button with the localized close text.
     */
    public String title;
    public String message;
    public int iconRes;
    /**
     * Handler for the second button; when null, that button dismisses. It is not saved, so it is
     * null after re-creation.
     */
    public View.OnClickListener clickListener;

    public View rootView;
    public TextView titleView, firstTextView, secondTextView;
    public ImageView iconView, firstIconView, secondIconView;
    public RelativeLayout firstButtonLayout;
    public RelativeLayout secondButtonLayout;
    // Visibility mode of the first and second icon views; 0 hides the icon
    public final int firstIconMode;
    public final int secondIconMode;


    /**
     * Icon modes are not saved, so a re-created dialog gets -1 here even if it was built with the
     * three-argument constructor that hid the icons.
     */
    public TextDialog() {
        this.firstIconMode = -1;
        this.secondIconMode = -1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title == null check lets values set by a constructor win over the bundle; only an
        // instance whose title is still null reads the saved values.
        if (savedInstanceState != null && title == null) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
            // A missing key keeps the current iconRes instead of falling back to 0.
            iconRes = savedInstanceState.getInt("iconRes", iconRes);
        }
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_custom_view_3, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // visibilityObserver is already set here: field initializers run in the constructor,
        // before any lifecycle call, even though the field is declared below.
        AppContext.VisibilityCheck.checkVisibility(visibilityObserver);

        // No title, status bar stays visible
        Dialog dialog = new Dialog(getActivity());
        // This must come before setContentView below, because the platform rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Set content view
        dialog.setContentView(rootView);
        // The transparent background and match-parent size let the layout fill the window with no
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Transparent status bar with dark icons, content drawn behind it
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);

        return dialog;

    }


    /**
     * One-shot callback, consumed by onDismiss.
     */
    public ResultConsumer dismissCallback = null;
    /**
     * Built once per fragment with this instance; it is final, so the same observer is passed on
     * every onCreateDialog.
     */
    public final Consumer2<Boolean> visibilityObserver = new DispatchConsumer(this, 3);

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only title, message and iconRes are kept; the listeners, callbacks and icon modes are
        // lost on re-creation.
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("message", message);
        outState.putInt("iconRes", iconRes);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            // The field is cleared before the call, so a second onDismiss does not rerun the old
            // callback, and a callback that assigns a new dismissCallback keeps it.
            ResultConsumer callback = dismissCallback;
            dismissCallback = null;
            callback.accept(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // Views are looked up again on every resume; rootView is null until onCreateDialog has
            // run.
            titleView = (TextView) rootView.findViewById(R.id.title_text_2); titleView.setGravity(Gravity.CENTER);
            iconView =(ImageView) rootView.findViewById(R.id.logout_img_1);
            firstButtonLayout = (RelativeLayout) rootView.findViewById(R.id.logout_btn_1);
            secondButtonLayout = (RelativeLayout) rootView.findViewById(R.id.logout_btn_2);
            secondTextView = (TextView) rootView.findViewById(R.id.subtitle_text);
            firstTextView = (TextView) rootView.findViewById(R.id.description_text);
            secondIconView = (ImageView) rootView.findViewById(R.id.close_logout_img);
            firstIconView = (ImageView) rootView.findViewById(R.id.help_view_sub1);

            String tempTitle = getString(R.string.technical_issue);

            // title must be non-null here; both constructors with arguments set it, and a
            // recreated dialog gets it back from the saved state.
            if (title.equals(tempTitle)) { // check text
                titleView.setText(title);
            }
            // A title without '*' is shown as it is; otherwise every asterisk gets its own spans.
            if (!title.contains("*")) {
                titleView.setText(title);
            } else if (title.contains("*")) {
                // Highlight every asterisk in the title
                SpannableStringBuilder sb = new SpannableStringBuilder(title);

                // Walks every '*' in turn. For "Name*:*", indexOf gives 4, then 6, then -1, and
                // each found index gets a one-character colour, bold and 15dp size span.
                int indexOfAster = title.indexOf('*');
                while (indexOfAster >= 0) {
                    sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.primary)),
                            indexOfAster,
                            indexOfAster + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    sb.setSpan(new StyleSpan(Typeface.BOLD),
                            indexOfAster,
                            indexOfAster + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // setting text size
                    sb.setSpan(new AbsoluteSizeSpan(15, true), indexOfAster, indexOfAster + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Searching from the previous index plus one moves past the asterisk just
                    // spanned, so the loop ends once none remain.
                    indexOfAster = title.indexOf('*', indexOfAster + 1);
                }
                titleView.setText(sb);
            } else {
                titleView.setText(getContext().getResources().getString(R.string.nonClickableSpan));
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // iconRes must name a drawable resource, since it is loaded unconditionally; the
            // three-argument constructor supplies one.
            iconView.setImageDrawable(getContext().getResources().getDrawable(iconRes));

            // Reset to visible first, because the view keeps its state across resumes and the
            // branches below may hide it again.
            secondIconView.setVisibility(View.VISIBLE);

            if (this.message != null) {
                String TempSubTitle = getString(R.string.close);
                // When message is exactly the localized close text, only the second button shows,
                // with no icon and no start margin before its text.
                if(this.message.equals(TempSubTitle)) {
                    firstButtonLayout.setVisibility(View.GONE);
                    secondIconView.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams paramsSecond = (ViewGroup.MarginLayoutParams) secondTextView.getLayoutParams();
                    paramsSecond.setMarginStart(0);
                    secondTextView.setLayoutParams(paramsSecond);
                }
                secondTextView.setText(message);
                // Length 11 is the only value this branch matches: the text is centred, and 30px
                // of padding separates text and icon. At 12 or more, the padding and margin go and
                // both icons are hidden; at 10 or less, the layout's defaults stay.
                if (secondTextView.getText().toString().length() > 10 && secondTextView.getText().toString().length() < 12) {
                    secondTextView.setGravity(Gravity.CENTER);
                    secondTextView.setPadding(0,0,30,0);
                    secondIconView.setPadding(30,0,0,0);
                }
                else if (secondTextView.getText().toString().length() >= 12) {
                    secondTextView.setGravity(Gravity.CENTER);
                    secondTextView.setPadding(0,0,0,0);
                    secondIconView.setPadding(0,0,0,0);
                    ViewGroup.MarginLayoutParams secondParams = (ViewGroup.MarginLayoutParams) secondTextView.getLayoutParams();
                    secondParams.setMarginStart(0);
                    secondTextView.setLayoutParams(secondParams);
                    secondIconView.setVisibility(View.GONE);
                    firstIconView.setVisibility(View.GONE);
                }
            } else {
                // With no message, the second button becomes a close button with a white close
                // icon and the localized close text; with clickListener null, it dismisses.
                firstButtonLayout.setVisibility(View.GONE);
                secondIconView.setImageDrawable(getContext().getDrawable(R.drawable.ic_close_white));
                secondTextView.setText(R.string.close);
            }


            // Hide first and second icon views
            if(firstIconMode == 0) {
                // Runs after the message rules, so mode 0 overrides any visibility they set; the
                // text's start margin drops to 0 to close the gap the icon left.
                firstIconView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams paramsFirst = (ViewGroup.MarginLayoutParams) firstTextView.getLayoutParams();
                paramsFirst.setMarginStart(0);
                firstTextView.setLayoutParams(paramsFirst);
            }
            if(secondIconMode == 0) {
                secondIconView.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams paramsSecond = (ViewGroup.MarginLayoutParams) secondTextView.getLayoutParams();
                paramsSecond.setMarginStart(0);
                secondTextView.setLayoutParams(paramsSecond);
            }

            // The first button always dismisses; clickListener applies only to the second.
            firstButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            if(clickListener != null)  secondButtonLayout.setOnClickListener(clickListener);
            else  secondButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // to handle dialog to stay when pressing back key
            getDialog().setOnKeyListener(new BackKeyListener());

        }
    }

    /**
     * Keeps the layout's icons visible (mode -1) and uses the given icon resource.
     */
    public TextDialog(String title, String message, int iconRes, View.OnClickListener clickListener) {
        this.firstIconMode = -1;
        this.secondIconMode = -1;
        this.title = title;
        this.message = message;
        this.iconRes = iconRes;
        this.clickListener = clickListener;
    }

    // Uses the default icon and hides both button icons
    public TextDialog(String title, String message, View.OnClickListener clickListener) {
        this.title = title;
        this.message = message;
        this.iconRes = R.drawable.ic_report_clicked;
        this.clickListener = clickListener;
        this.firstIconMode = 0;
        this.secondIconMode = 0;
    }

}
