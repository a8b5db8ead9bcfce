package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import obtetec.poc_3dinnotech.views.VideoOptionItemView;

/**
 * Views of the profile photo dialog layout. The two option layouts are its two buttons: the first
 * removes the picture (confirmButton), the second submits the URL (submitButton). The URL
 * field doubles as the header text.
 */
public final class ProfilePhotoBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout firstOptionLayout;
    public final RelativeLayout confirmButton;
    public final ImageButton backButton;
    public final RelativeLayout secondOptionLayout;
    public final RelativeLayout submitButton;
    public final ConstraintLayout errorLayout;
    public final EditText urlInput;
    public final EditText headerText;
    public final ImageView activityMasterMapImage;
    public final LinearLayout iconContainer;
    public final TextView descriptionText;
    public final ProgressBar progressBar;
    public final TextView errorText;
    public final LinearLayout errorContainer;
    public final VideoOptionItemView galleryOption;
    public final VideoOptionItemView cameraOption;

    public ProfilePhotoBinding(ConstraintLayout root, RelativeLayout firstOptionLayout, ImageButton backButton,
                               RelativeLayout secondOptionLayout, ConstraintLayout errorLayout, EditText urlInput,
                               ImageView image, LinearLayout iconContainer, TextView descriptionText,
                               ProgressBar progressBar, TextView errorText, LinearLayout errorContainer,
                               VideoOptionItemView galleryOption, VideoOptionItemView cameraOption) {
        this.root = root;
        this.firstOptionLayout = firstOptionLayout;
        this.confirmButton = firstOptionLayout;
        this.backButton = backButton;
        this.secondOptionLayout = secondOptionLayout;
        this.submitButton = secondOptionLayout;
        this.errorLayout = errorLayout;
        this.urlInput = urlInput;
        this.headerText = urlInput;
        this.activityMasterMapImage = image;
        this.iconContainer = iconContainer;
        this.descriptionText = descriptionText;
        this.progressBar = progressBar;
        this.errorText = errorText;
        this.errorContainer = errorContainer;
        this.galleryOption = galleryOption;
        this.cameraOption = cameraOption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
