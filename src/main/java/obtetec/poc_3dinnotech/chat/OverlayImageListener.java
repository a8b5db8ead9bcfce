/*
 * Shows or hides a chat message's avatar according to whether Glide loaded its image. On failure
 * the avatar becomes invisible but keeps its layout space, and on success it becomes visible.
 */
package obtetec.poc_3dinnotech.chat;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class OverlayImageListener implements RequestListener {
    public final ExportsLiveChatOverlay.MessageViewHolder overlayHolder;

    public OverlayImageListener(ExportsLiveChatOverlay.MessageViewHolder holder) {
        this.overlayHolder = holder;
    }

    @Override 
    public final boolean onLoadFailed(GlideException glideException, Object obj, Target target, boolean z) {
        this.overlayHolder.avatarView.setVisibility(View.INVISIBLE);
        // Returning false leaves the failure to Glide's usual handling, such as showing an error
        // drawable, rather than consuming it here.
        return false;
    }

    @Override 
    public final boolean onResourceReady(Object obj, Object obj2, Target target, DataSource dataSource, boolean z) {
        Drawable resource = (Drawable) obj;
        this.overlayHolder.avatarView.setVisibility(View.VISIBLE);
        // Returning false lets Glide set the loaded drawable on the target as usual.
        return false;
    }
}
