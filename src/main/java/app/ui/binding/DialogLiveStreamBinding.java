package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import obtetec.poc_3dinnotech.R;

/**
 * Views of the live stream title and description dialog layout (dialog_live_stream).
 */
public final class DialogLiveStreamBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final MaterialCardView card;
    public final ImageView closeButton;
    public final EditText titleInput;
    public final EditText descriptionInput;
    public final LinearLayout errorView;
    public final TextView errorText;
    public final ImageView lockButton;
    public final Button cancelButton;
    public final Button actionButton;

    public DialogLiveStreamBinding(ConstraintLayout root, MaterialCardView card, ImageView closeButton, EditText titleInput, EditText descriptionInput, LinearLayout errorView, TextView errorText, ImageView lockButton, Button cancelButton, Button actionButton) {
        this.root = root;
        this.card = card;
        this.closeButton = closeButton;
        this.titleInput = titleInput;
        this.descriptionInput = descriptionInput;
        this.errorView = errorView;
        this.errorText = errorText;
        this.lockButton = lockButton;
        this.cancelButton = cancelButton;
        this.actionButton = actionButton;
    }

    /**
     * Inflates the layout without a parent and binds its views. A missing view throws a
     * NullPointerException that names it.
     */
    public static DialogLiveStreamBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.dialog_live_stream, null, false);
        return new DialogLiveStreamBinding((ConstraintLayout) view,
                (MaterialCardView) required(view, R.id.live_stream_card),
                (ImageView) required(view, R.id.live_stream_close),
                (EditText) required(view, R.id.live_stream_title_input),
                (EditText) required(view, R.id.live_stream_description_input),
                (LinearLayout) required(view, R.id.live_stream_error_view),
                (TextView) required(view, R.id.live_stream_error_text),
                (ImageView) required(view, R.id.live_stream_lock),
                (Button) required(view, R.id.live_stream_cancel),
                (Button) required(view, R.id.live_stream_action));
    }

    private static View required(View root, int id) {
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return child;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
