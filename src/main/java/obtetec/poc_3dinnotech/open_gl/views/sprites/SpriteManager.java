package obtetec.poc_3dinnotech.open_gl.views.sprites;

import android.content.Context;

import java.util.ArrayList;

/**
 * Owns the sprite list and removes each sprite once it reports that it has faded out.
 */
public final class SpriteManager implements SpriteCallback {

    /** All our created up until now sprites */
    public ArrayList<Sprite> sprites;
    public Context context;

    /**
     * Can be called repeatedly for the same id; later calls find no match and return -1.
     */
    @Override
    public final void onSpriteFadedOut(long spriteIdInDB) {
        // One of the previous sprites has faded out, remove it
        removeSprite(spriteIdInDB);
    }

    /** Removes a sprite by the unique database ID and returns the removed sprite position */
    public final int removeSprite(long spriteIdInDB) {
        // Stays -1 when the list is null or no sprite has the id.
        int removedSpritePosition = -1;
        Sprite sprite;
        if (sprites == null)
            return removedSpritePosition;

        // Search through the previously created sprites list and release the matching one

        // Get the sprite reference by its unique database ID
        sprite = null;
        for (int i = 0; i < sprites.size(); i++) {
            Sprite cachedSprite = sprites.get(i);
            // Null entries are skipped, and only the first sprite with the id is removed.
            if (cachedSprite != null && cachedSprite.getSpriteIdInDB() == spriteIdInDB) {
                sprite = sprites.get(i);
                removedSpritePosition = i;
                break;
            }
        }

        // If we've found the sprite to remove (null otherwise)
        if (sprite != null) {
            // TextureSprite defers its GL release, but the sprite leaves the list immediately.
            sprite.release();
            sprites.remove(sprite);
        }

        return removedSpritePosition;
    }
}
