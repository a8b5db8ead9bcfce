package obtetec.poc_3dinnotech.open_gl.views.sprites;

/** A general callback for the Sprite class. */
public interface SpriteCallback {
    /* Called once a fading-out sprite has become (nearly) transparent */
    void onSpriteFadedOut(long spriteIdInDB);
}
