// Stand-in for Balloon (com.skydoves:balloon), because that library is not served by the registry.
// Shows plainly: a PopupWindow holding a TextView with the text, above or below its anchor. A relayed
// balloon is shown on the anchor it was given once the balloon before it is dismissed.
package com.skydoves.balloon;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class Balloon {
    private final Builder builder;
    private final PopupWindow popup;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private OnBalloonDismissListener dismissListener;
    private Runnable next;

    private Balloon(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        TextView text = new TextView(context);
        text.setText(builder.text);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.textSize);
        text.setTextColor(builder.textColor);
        text.setPadding(dp(builder.paddingHorizontal), dp(builder.paddingTop), dp(builder.paddingHorizontal), dp(builder.paddingBottom));
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(dp(builder.cornerRadius));
        text.setBackground(background);
        int width = builder.width == Integer.MIN_VALUE ? ViewGroup.LayoutParams.WRAP_CONTENT : dp(builder.width);
        popup = new PopupWindow(text, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.dismissWhenTouchOutside);
        popup.setFocusable(false);
        if (builder.animation == BalloonAnimation.FADE) {
            popup.setAnimationStyle(android.R.style.Animation_Toast);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(autoDismiss);
                if (dismissListener != null) dismissListener.onBalloonDismiss();
                Runnable relay = next;
                next = null;
                if (relay != null) relay.run();
            }
        });
        if (builder.lifecycleOwner != null && builder.dismissWhenLifecycleOnPause) {
            builder.lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_PAUSE) dismiss();
                }
            });
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                builder.context.getResources().getDisplayMetrics()));
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void showAlignTop(View anchor) {
        show(anchor, true);
    }

    public void showAlignBottom(View anchor) {
        show(anchor, false);
    }

    private void show(View anchor, boolean above) {
        if (popup.isShowing() || anchor == null || anchor.getWindowToken() == null) return;
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int yOff = above ? -(anchor.getHeight() + content.getMeasuredHeight() + dp(builder.marginBottom)) : dp(builder.marginTop);
        popup.showAsDropDown(anchor, xOff, yOff);
        if (builder.autoDismissDuration > 0) handler.postDelayed(autoDismiss, builder.autoDismissDuration);
    }

    /** Shows balloon above anchor after this one is dismissed, and returns balloon for chaining. */
    public Balloon relayShowAlignTop(final Balloon balloon, final View anchor) {
        next = new Runnable() {
            @Override
            public void run() {
                balloon.showAlignTop(anchor);
            }
        };
        return balloon;
    }

    /** Shows balloon below anchor after this one is dismissed, and returns balloon for chaining. */
    public Balloon relayShowAlignBottom(final Balloon balloon, final View anchor) {
        next = new Runnable() {
            @Override
            public void run() {
                balloon.showAlignBottom(anchor);
            }
        };
        return balloon;
    }

    public void dismiss() {
        if (popup.isShowing()) popup.dismiss();
    }

    public void setOnBalloonDismissListener(OnBalloonDismissListener listener) {
        this.dismissListener = listener;
    }

    public static class Builder {
        private final Context context;
        private CharSequence text = "";
        private int arrowSize = 12;
        private ArrowOrientation arrowOrientation = ArrowOrientation.BOTTOM;
        private ArrowPositionRules arrowPositionRules = ArrowPositionRules.ALIGN_BALLOON;
        private float arrowPosition = 0.5f;
        private int width = Integer.MIN_VALUE;
        private int paddingHorizontal;
        private int paddingTop;
        private int paddingBottom;
        private int marginTop;
        private int marginBottom;
        private float textSize = 12f;
        private float cornerRadius = 5f;
        private int textColor = 0xFFFFFFFF;
        private int backgroundColor = 0xFF000000;
        private BalloonAnimation animation = BalloonAnimation.FADE;
        private LifecycleOwner lifecycleOwner;
        private long autoDismissDuration = -1L;
        private boolean dismissWhenOverlayClicked = true;
        private boolean dismissWhenTouchOutside = true;
        private boolean dismissWhenLifecycleOnPause;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setText(CharSequence value) { this.text = value; return this; }
        public Builder setArrowSize(int value) { this.arrowSize = value; return this; }
        public Builder setArrowOrientation(ArrowOrientation value) { this.arrowOrientation = value; return this; }
        public Builder setArrowPositionRules(ArrowPositionRules value) { this.arrowPositionRules = value; return this; }
        public Builder setArrowPosition(float value) { this.arrowPosition = value; return this; }
        public Builder setWidth(int value) { this.width = value; return this; }
        public Builder setPaddingHorizontal(int value) { this.paddingHorizontal = value; return this; }
        public Builder setPaddingTop(int value) { this.paddingTop = value; return this; }
        public Builder setPaddingBottom(int value) { this.paddingBottom = value; return this; }
        public Builder setMarginTop(int value) { this.marginTop = value; return this; }
        public Builder setMarginBottom(int value) { this.marginBottom = value; return this; }
        public Builder setTextSize(float value) { this.textSize = value; return this; }
        public Builder setCornerRadius(float value) { this.cornerRadius = value; return this; }
        public Builder setTextColor(int value) { this.textColor = value; return this; }
        public Builder setBackgroundColor(int value) { this.backgroundColor = value; return this; }
        public Builder setBalloonAnimation(BalloonAnimation value) { this.animation = value; return this; }
        public Builder setLifecycleOwner(LifecycleOwner value) { this.lifecycleOwner = value; return this; }
        public Builder setAutoDismissDuration(long value) { this.autoDismissDuration = value; return this; }
        public Builder setDismissWhenOverlayClicked(boolean value) { this.dismissWhenOverlayClicked = value; return this; }
        public Builder setDismissWhenTouchOutside(boolean value) { this.dismissWhenTouchOutside = value; return this; }
        public Builder setDismissWhenLifecycleOnPause(boolean value) { this.dismissWhenLifecycleOnPause = value; return this; }

        public Balloon build() {
            return new Balloon(this);
        }
    }
}
