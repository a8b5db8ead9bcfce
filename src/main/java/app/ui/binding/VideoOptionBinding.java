/*
 * Pairs two VideoOptionItemView instances and reports the first as the root; the second is kept
 * only as a reference.
 */
package app.ui.binding;

import android.view.View;

import obtetec.poc_3dinnotech.views.VideoOptionItemView;

import androidx.viewbinding.ViewBinding;

public final class VideoOptionBinding implements ViewBinding {
    public final VideoOptionItemView firstOption;
    public final VideoOptionItemView secondOption;

    public VideoOptionBinding(VideoOptionItemView firstOption, VideoOptionItemView secondOption) {
        this.firstOption = firstOption;
        this.secondOption = secondOption;
    }



    @Override
    public View getRoot() {
        // secondOption plays no part in getRoot.
        return firstOption;
    }
}
