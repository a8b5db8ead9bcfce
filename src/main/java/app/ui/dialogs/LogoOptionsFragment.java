/*
 * Logo options dialog that wires four option items to click listeners built with index 2 and shows
 * the stored desired logo width. Layout and title come from the resource ids handed to
 * CountedDialogFragment, and no parent dialog is passed.
 */
package app.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppPreferences;
import obtetec.poc_3dinnotech.views.VideoOptionItemView;

public class LogoOptionsFragment extends CountedDialogFragment {

    public static final int DEFAULT_REQUEST;
    /**
     * Set in onCreateView; null before the view exists.
     */
    public RelativeLayout rootLayout;

    static {
        DEFAULT_REQUEST = 0;
    }

    public LogoOptionsFragment() {
        super(2131558535, 2131951979, null);
        this.rootLayout = null;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        View rootView = super.onCreateView(layoutInflater, root, savedInstanceState);

        // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
        this.rootLayout = (RelativeLayout) rootView;

        VideoOptionItemView optionItem = rootView.findViewById(2131362067);
        optionItem.setOnIconContainerClickListener(new DispatchClickListener2(this, 2));
        optionItem = (VideoOptionItemView) this.rootLayout.findViewById(2131362092);
        optionItem.setOnIconContainerClickListener(new SecondaryClickListener(this, 2));
        optionItem = (VideoOptionItemView) this.rootLayout.findViewById(2131362077);
        optionItem.setOnIconContainerClickListener(new TertiaryClickListener(this, 2));
        optionItem = (VideoOptionItemView) this.rootLayout.findViewById(2131362078);
        optionItem.setOnIconContainerClickListener(new MiscClickListener(this, 2));
        View widthRoot = this.rootLayout;
        // Shows the gl_desired_logo_width preference with a px suffix, using 150 when it is unset,
        // e.g. "150 px".
        if (widthRoot != null) {
            ((TextView) widthRoot.findViewById(2131362258)).setText((new StringBuilder()).append(AppPreferences.getInstance().prefs.getInt("gl_desired_logo_width", 150)).append(" px").toString());
        }

        return this.rootLayout;


    }

}
