package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the recorded streams screen: the back icon and the list of recordings.
 */
public final class RecordedStreamsBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView icBack;
    public final RecyclerView rvRecordedVideos;

    public RecordedStreamsBinding(ConstraintLayout rootView, ImageView icBack, RecyclerView rvRecordedVideos) {
        this.rootView = rootView;
        this.icBack = icBack;
        this.rvRecordedVideos = rvRecordedVideos;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
