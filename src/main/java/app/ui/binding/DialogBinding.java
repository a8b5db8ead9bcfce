package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Views of the lower-third titles dialog layout: two buttons that close it and one that saves, the
 * main title and sub text fields (firstField, secondField) with their labels, error texts and error
 * rows, the info row and the welcome card.
 */
public final class DialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RelativeLayout firstButton;
    public final ImageView secondButton;
    public final RelativeLayout thirdButton;
    public final LinearLayout infoLayout;
    public final EditText firstField;
    public final EditText mainTitleInput;
    public final EditText secondField;
    public final EditText subTextInput;
    public final MaterialCardView welcomeCard;
    public final TextView mainTitleErrorText;
    public final TextView firstLabel;
    public final LinearLayout mainTitleErrorView;
    public final LinearLayout firstError;
    public final TextView subTextErrorText;
    public final TextView secondLabel;
    public final LinearLayout subTextErrorView;
    public final LinearLayout secondError;

    public DialogBinding(ConstraintLayout root, RelativeLayout firstButton, ImageView secondButton,
                         RelativeLayout thirdButton, LinearLayout infoLayout, EditText firstField,
                         EditText secondField, MaterialCardView welcomeCard, TextView mainTitleErrorText,
                         TextView firstLabel, LinearLayout mainTitleErrorView, TextView subTextErrorText,
                         TextView secondLabel, LinearLayout subTextErrorView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.infoLayout = infoLayout;
        this.firstField = firstField;
        this.mainTitleInput = firstField;
        this.secondField = secondField;
        this.subTextInput = secondField;
        this.welcomeCard = welcomeCard;
        this.mainTitleErrorText = mainTitleErrorText;
        this.firstLabel = firstLabel;
        this.mainTitleErrorView = mainTitleErrorView;
        this.firstError = mainTitleErrorView;
        this.subTextErrorText = subTextErrorText;
        this.secondLabel = secondLabel;
        this.subTextErrorView = subTextErrorView;
        this.secondError = subTextErrorView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
