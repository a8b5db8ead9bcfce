/*
 * An option item with an icon inside a container and a caption, configurable from XML. The
 * constructor inflates the item layout, attaches it, looks up the three required children by id
 * and wraps them in a CardBinding. If a child is missing, it throws NullPointerException with that
 * child's resource name. It then reads the VideoOptionItemView styleable attributes, with
 * defaults, and applies them through the public setters, which callers can also use later. In the
 * binding, detailView is the icon container, badgeView is the icon and captionView is the caption.
 */
package obtetec.poc_3dinnotech.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.binding.CardBinding;

import app.ui.views.ViewFinder;

import obtetec.poc_3dinnotech.R;

import app.config.UiUtils;

/**
 *
 * Video option item view class
 *
 */
public class VideoOptionItemView extends RelativeLayout {

    public final CardBinding binding;



    public VideoOptionItemView(Context context, AttributeSet attrs) {

        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added explicitly, so the inflated root itself is the
        // one held by the binding.
        View rootView = inflater.inflate(R.layout.video_option_item, this, false);

        addView(rootView);

        // Each required child is looked up in turn; the first missing one is reported by name
        int missingId = 2131363355;
        RelativeLayout iconContainer = (RelativeLayout) ViewFinder.findChild(2131363355, rootView);

        if (iconContainer != null) {

            missingId = 2131363356;
            ImageView icon = (ImageView) ViewFinder.findChild(2131363356, rootView);

            if (icon != null) {

                missingId = 2131363357;
                TextView caption = (TextView) ViewFinder.findChild(2131363357, rootView);

                if (caption != null) {

                    // CardBinding takes the root, container, icon and caption in that order; the
                    // setters cast its fields back to these view types.
                    binding = new CardBinding((RelativeLayout) rootView, iconContainer, icon, caption);

                    // Without attributes the child views keep the values from the item layout.
                    if (attrs != null) {

                        // The TypedArray is recycled only after every value has been read and
                        // applied.
                        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VideoOptionItemView);

                        Drawable iconVal = ta.getDrawable(R.styleable.VideoOptionItemView_icon);
                        Drawable containerReVal = ta
                            .getDrawable(R.styleable.VideoOptionItemView_iconContainerBackground);

                        // When absent, the icon width and height default to WRAP_CONTENT, and
                        // iconHeight defaults to MATCH_PARENT. These negative constants pass
                        // straight into LayoutParams as size modes.
                        int leftValWi = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_iconLeftWidth,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                        int topValHe = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_iconTopHeight,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                        int heightVal = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_iconHeight,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                        int padVal = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_iconPadding, 0);

                        // The tint defaults to white and is applied whenever attributes are
                        // present, so icons are tinted even without an iconTint attribute.
                        final int iconTint = ta
                            .getColor(R.styleable.VideoOptionItemView_iconTint, Color.WHITE);

                        // Container height defaults to 50 dp converted to pixels, for example 100
                        // px at density 2.
                        final int containerHe = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_iconContainerHeight,
                            UiUtils.dpToPx(50.f));

                        // Text size defaults to 11 sp in pixels from the screen metrics, for
                        // example 22 px at scale 2. setTextSize later applies it in PX units, so
                        // it is not scaled twice.
                        final int textSizeVl = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_textSize,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11.f,
                                    UiUtils.getScreenMetrics()));

                        String textVal = ta
                            .getString(R.styleable.VideoOptionItemView_text);

                        int textViewTopMargin = ta
                            .getDimensionPixelSize(R.styleable.VideoOptionItemView_textViewTopMargin, 0);



                        setIcon(iconVal);
                        setIconPadding(padVal);
                        setIconWidth(leftValWi);
                        setIconHeight(topValHe);
                        setIconTint(iconTint);
                        setIconContainerWidth(heightVal);
                        setIconContainerHeight(containerHe);
                        setText(textVal);
                        setTextSize(textSizeVl);
                        setTextViewMarginTop(textViewTopMargin);
                        setIconContainerBackground(containerReVal);

                        ta.recycle();
                    }
                    // Returning here skips the throw; only a path with a null child falls through
                    // to it.
                    return;
                }
            }
        }

        // getResourceName gives the full "package:type/entry" form of the missing id for the
        // exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }





    /**
     * Applies the same padding on all four sides, which shrinks the drawn icon inside its bounds.
     */
    public void setIconPadding(int pixels) {

        ImageView im = (ImageView) binding.badgeView;

        im.setPadding(pixels, pixels, pixels, pixels);
    }



    /**
     * Reassigning the params through setLayoutParams requests a new layout, so the new width takes
     * effect.
     */
    public void setIconWidth(int pixels) {

        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) binding.detailView)
            .getLayoutParams();

        leftLayoutParams.width = pixels;

        ((RelativeLayout) binding.detailView).setLayoutParams(leftLayoutParams);
    }



    /**
     * Accepts pixels or a LayoutParams constant such as WRAP_CONTENT.
     */
    public void setIconHeight(int pixels) {

        RelativeLayout.LayoutParams imRelLayoutParams = (RelativeLayout.LayoutParams) ((ImageView) binding.badgeView)
            .getLayoutParams();

        imRelLayoutParams.height = pixels;

        ((ImageView) binding.badgeView).setLayoutParams(imRelLayoutParams);
    }



    public void setIconContainerWidth(int iconContainerWidth) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((ImageView) binding.badgeView)
            .getLayoutParams();

        layoutParams.width = iconContainerWidth;

        ((ImageView) binding.badgeView).setLayoutParams(layoutParams);
    }



    /**
     * setColorFilter with a color tints the icon in SRC_ATOP mode, replacing its colors while
     * keeping its alpha.
     */
    public void setIconTint(int iconTint) {

        ((ImageView) binding.badgeView).setColorFilter(iconTint);
    }



    public void setIconContainerHeight(int iconContainerHeight) {

        RelativeLayout.LayoutParams leftRelLayoutParams = (RelativeLayout.LayoutParams) ((RelativeLayout) binding.detailView)
            .getLayoutParams();

        leftRelLayoutParams.height = iconContainerHeight;

        ((RelativeLayout) binding.detailView).setLayoutParams(leftRelLayoutParams);
    }



    public void setIcon(Drawable drawable) {

        ((ImageView) binding.badgeView).setImageDrawable(drawable);
    }



    public void setIconContainerBackground(Drawable drawable) {

        ((RelativeLayout) binding.detailView).setBackground(drawable);
    }



    /**
     * Only the icon container receives this listener; the caption stays unclickable.
     */
    public void setOnIconContainerClickListener(View.OnClickListener onIconContainerClickListener) {

        ((RelativeLayout) binding.detailView).setOnClickListener(onIconContainerClickListener);
    }



    /**
     * Keeps the left, right and bottom margins and replaces only the top one.
     */
    public void setTextViewMarginTop(int textViewMarginTop) {

        RelativeLayout.LayoutParams rightTxLayoutParamsMargin =
            (RelativeLayout.LayoutParams) ((TextView) binding.captionView).getLayoutParams();

        rightTxLayoutParamsMargin.setMargins(rightTxLayoutParamsMargin.leftMargin,
            textViewMarginTop, rightTxLayoutParamsMargin.rightMargin,
            rightTxLayoutParamsMargin.bottomMargin);

        ((TextView) binding.captionView).setLayoutParams(rightTxLayoutParamsMargin);
    }



    public void setText(String text) {

        ((TextView) binding.captionView).setText(text);
    }



    /**
     * The size is in raw pixels, matching the pixel value read from the attributes.
     */
    public void setTextSize(int tSize) {

        ((TextView) binding.captionView)
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, tSize);
    }
}
