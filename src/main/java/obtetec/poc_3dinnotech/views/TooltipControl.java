/*
 * A tooltip with a text and a close button that can widen itself to keep its text on one line. The
 * constructor reads the text, layout direction and singleLine flag directly from the XML
 * attributes and picks one of two layouts. With singleLine set, onMeasure on a large screen
 * measures the text with the view's paint, widens the text view and records the added pixels in
 * extraWidth; other screens reset to wrapped text. onLayout then widens the enclosing dialog
 * window by extraWidth, capped by a screen size. It does this once after each reset and again
 * whenever the large-screen state changes.
 */
package obtetec.poc_3dinnotech.views;

import app.ui.dialogs.ButtonActionHandler;

import androidx.core.text.PrecomputedTextCompat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import app.dialog.BaseBottomSheetFragment;

import obtetec.poc_3dinnotech.R;

import app.config.AppContext;
import app.config.UiUtils;
import app.config.ValueUtils;

/**
 *
 * Auto-width tooltip control view class
 *
 */
public class TooltipControl extends RelativeLayout {

    public final AppCompatTextView textView;
    public final ImageView closeButton;



    public final boolean singleLine;
    public boolean lastLargeScreen;


    public int extraWidth = 0;
    public boolean widthApplied = false;



    public TooltipControl(Context context, AttributeSet attrs) {

        super(context, attrs, 0, 0);
        // Recorded here so later layouts can tell whether the large-screen state has changed.
        lastLargeScreen = isLargeScreen();

        String text = null;
        boolean isLtr = false;

        if(attrs != null) {

            // The text attribute may be a string resource reference or a literal. A resource id of
            // 0 means it was a literal, or absent, in which case the text stays null.
            int textRId = attrs.getAttributeResourceValue(
                "http://schemas.android.com/apk/res/android", "text", 0);

            if(textRId == 0) {

                text = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "text");

            } else {

                text = getContext().getString(textRId);
            }

            int attrDirectionValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
                "layoutDirection", -1);

            singleLine = attrs
                .getAttributeBooleanValue("http://schemas.android.com/apk/res/android",
                "singleLine", false);

            isLtr = (attrDirectionValue == View.LAYOUT_DIRECTION_LTR);

        } else {

            singleLine = false;
        }



        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = (isLtr ? R.layout.tooltip_layout_rtl : R.layout.tooltip_layout);
        View rootView = inflater.inflate(layoutId, this);

        textView = (AppCompatTextView) rootView.findViewById(R.id.controlTooltipText);
        closeButton = (ImageView) rootView.findViewById(R.id.controlTooltipCloseButton);

        closeButton.setOnClickListener(new ButtonActionHandler(this, 6));

        if(text != null) {

            textView.setText(text);
        }
    }



    /**
     * The screen counts as large only when the current activity, cast to
     * AppContext.VisibilityCheck, reports visible. A null activity or a null result gives false
     * through ValueUtils.isTrue.
     */
    public static boolean isLargeScreen() {

        AppContext.VisibilityCheck current = (AppContext.VisibilityCheck) AppContext.getCurrentActivity();

        Boolean visible = (current == null
            ? null
            : current.isVisible());

        return ValueUtils.isTrue(visible);
    }



    @Override
    public final void onFinishInflate() {

        super.onFinishInflate();
    }





    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {

        // Without singleLine the view measures like a plain RelativeLayout, and extraWidth stays
        // 0.
        if(!singleLine) {

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }



        boolean largeScreen = isLargeScreen();

        if(largeScreen)
        {

            textView.setSingleLine(true);
            textView.setMaxLines(1);

            // Measured first in one-line mode so that the text view's natural width is known
            // before deciding whether to widen it.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            int onePlaneWidth = textView.getMeasuredWidth();

            // The text is measured only while extraWidth is 0, so a successful widening is not
            // redone until a small-screen pass resets it.
            if(extraWidth == 0) {

                CharSequence text = textView.getText();

                String string = (text == null
                    ? null
                    : text.toString());

                if(!ValueUtils.isBlank(string)) {

                    PrecomputedTextCompat.Params params = textView.getTextMetricsParamsCompat();
                    float textSize = textView.getTextSize();

                    Paint paint = params.getTextPaint();
                    paint.setTextSize(textSize);

                    // The width needed is the painted text width plus the text view's left and
                    // right padding plus 10 sp. For example, 300 px of text, 12 px of padding on
                    // each side and 10 sp at scale 2 (20 px) need 344 px.
                    int width = (int) paint.measureText(string);
                    DisplayMetrics metrics = UiUtils.getScreenMetrics();

                    int padding = (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.f, metrics);

                    width += textView.getPaddingLeft();
                    width += textView.getPaddingRight();

                    width += padding;

                    // If the measured view is 320 px and 344 px are needed, extraWidth becomes 24
                    // and the view is set to 344. When the text already fits, extraWidth stays 0
                    // and the next pass measures again.
                    if(onePlaneWidth < width) {

                        extraWidth = (width - onePlaneWidth);
                        textView.setWidth(width);
                    }
                }
            }

        } else {

            // Clearing widthApplied lets onLayout resize the dialog again after the next switch to
            // a large screen. A maxLines of 1000 lets the text wrap freely.
            extraWidth = 0;
            widthApplied = false;
            textView.setWidth(0);
            textView.setSingleLine(false);
            textView.setMaxLines(1000);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }



    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        final boolean large = isLargeScreen();

        // The window is resized only on the first layout after a reset or when the large-screen
        // state flips; other layouts leave it alone.
        if(singleLine && (!widthApplied || large != lastLargeScreen)) {

            widthApplied = true;

            if(singleLine) {

                View root = getRootView();
                int width = root.getMeasuredWidth();
                // Outside a dialog the window is not resized, though widthApplied is still set.
                Dialog dialog = BaseBottomSheetFragment.findDialog(this);

                if(dialog != null) {

                    Window window = dialog.getWindow();
                    width += extraWidth;

                    // The first value from UiUtils.getScreenSizes, queried with the inverse of
                    // large, caps the width. For example, a 600 px root plus extraWidth 24 gives
                    // 624, which is cut to 600 if that is the cap.
                    Integer viewWidth = (Integer) UiUtils.getScreenSizes(!large).first;
                    width = (width > viewWidth
                        ? viewWidth
                        : width);

                    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }

        // Stored after the check so that the next layout compares against the state used here.
        lastLargeScreen = large;
        super.onLayout(changed, left, top, right, bottom);
    }
}
