/*
 * Subtitle options dialog with two option items. The first uses a ButtonActionHandler with index
 * 2, and the second opens the full-size image dialog through OptionClickListener index 0.
 * ResultConsumer index 0 closes this fragment after queueing the cache cleanup.
 */
package app.ui.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import obtetec.poc_3dinnotech.views.VideoOptionItemView;

public class SubtitleOptionsFragment extends CountedDialogFragment {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_REQUEST;
    public RelativeLayout rootLayout;

    static {
        DEFAULT_REQUEST = 0;
    }

    public SubtitleOptionsFragment() {
        super(2131558537, 2131951978, null);

        rootLayout = null;

    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        View rootView = super.onCreateView(layoutInflater, root, savedInstanceState);

        // The layout root must be a RelativeLayout; rootLayout stays null until this runs.
        this.rootLayout = (RelativeLayout) rootView;
        VideoOptionItemView optionItem = (VideoOptionItemView) rootView.findViewById(2131362067);
        optionItem.setOnIconContainerClickListener(new ButtonActionHandler(this, 2));
        optionItem = (VideoOptionItemView) this.rootLayout.findViewById(2131362092);
        optionItem.setOnIconContainerClickListener(new OptionClickListener(this, 0));

        return this.rootLayout;

    }
}
