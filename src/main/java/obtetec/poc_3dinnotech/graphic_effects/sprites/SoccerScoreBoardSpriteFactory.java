/*
 * Factory paired with a resource id in ScoreBoardSprite.resArr. When createScoreBoardSprite
 * selects it, create builds a GrSoccerScoreboardSprite from the same four arguments, passed on
 * unchanged.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;

import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

/**
 * Produces soccer competition scoreboards.
 */
public final class SoccerScoreBoardSpriteFactory implements ScoreBoardSprite.ScoreBoardSpriteFactory{
     @Override
     public final ScoreBoardSprite create(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack, String sport)
        {
        return new GrSoccerScoreboardSprite(context, spriteIdInDB, generalSpritesCallBack, sport);
        }
}
// End of SoccerScoreBoardSpriteFactory.java
