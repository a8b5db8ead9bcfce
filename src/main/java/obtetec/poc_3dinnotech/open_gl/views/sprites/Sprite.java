/*
 * Contract for sprites that are drawn with a projection matrix and looked up by a database ID.
 */
package obtetec.poc_3dinnotech.open_gl.views.sprites;

import android.util.Size;

public interface Sprite {
    /**
     * By default the video size is ignored.
     */
    default void draw(Size videoSize, float[] projectionMatrix){
        draw(projectionMatrix);
    }
    void draw(float[] projectionMatrix);
    void release();
    void resolutionChanged();
    long getSpriteIdInDB();
}
