/*
 * Factory paired with a resource id in ScoreBoardSprite.resArr. create passes its four arguments
 * unchanged to a new GrTennisScoreboardSprite, so createScoreBoardSprite yields the tennis board.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;

import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

/**
 * Produces tennis competition scoreboards.
 */
public final class TennisScoreBoardSpriteFactory implements ScoreBoardSprite.ScoreBoardSpriteFactory{
     @Override
     public final ScoreBoardSprite create(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack, String sport)
        {
        return new GrTennisScoreboardSprite(context, spriteIdInDB, generalSpritesCallBack, sport);
        }
}
// End of TennisScoreBoardSpriteFactory.java
