/*
 * Base for per-sport scoreboard sprites. createScoreBoardSprite picks a factory for the sport from
 * resArr and builds the concrete sprite. Each instance owns a ScoreboardModel whose update
 * callback invalidates the sprite, and subclasses read scoreboardModel.data in render. release
 * stops that model and clears the field, after which render finds a null model.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.content.Context;
import android.util.Log;

import scoreboard.ScoreboardModel;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteCallback;

public class ScoreBoardSprite extends GrSpriteBase {

    static final String TAG="c";

    // Pairs of sport name resource ids and their scoreboard factories.
    private static final Object[] resArr= {

            2131951622, (ScoreBoardSpriteFactory) new SoccerScoreBoardSpriteFactory(),
            2131951623, (ScoreBoardSpriteFactory) new TennisScoreBoardSpriteFactory()
    };

    final SpriteCallback generalSpritesCallBack;

    final String sport;

    ScoreboardModel scoreboardModel=null;

    /**
     * Field initializers run after the superclass constructor, so this reads the context already
     * set there.
     */
    int teamNameBgColor=context.getColor(2131100321);

    public ScoreBoardSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack, String sport){
        super(context,spriteIdInDB, generalSpritesCallBack);
        this.generalSpritesCallBack=generalSpritesCallBack;
        this.sport=sport;
        // The callback goes through invalidateSprite, which reaches the inherited invalidate
        // directly.
        this.scoreboardModel=new ScoreboardModel(sport, () -> invalidateSprite(this));
    }


    /**
    * Reduces the problem of instantiating scoreboards for each sport.
     */
    @FunctionalInterface
    public interface ScoreBoardSpriteFactory {

         ScoreBoardSprite create(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack, String sport);

    }

    public static  ScoreBoardSprite createScoreBoardSprite(Context context, long spriteIdInDB, SpriteCallback generalSpritesCallBack, String sport) {

      ScoreBoardSprite retVal;

        try{

            // If the lookup yields null for the sport, create throws NullPointerException. That is
            // logged and turned into a null return, so callers must check for null.
            retVal=((ScoreBoardSpriteFactory) App.self().mapStrings2Objs(resArr).get(sport)).create(context, spriteIdInDB, generalSpritesCallBack, sport);
        }catch (NullPointerException n){
            Log.e("NpeSafe", n.getMessage(), n);
            retVal=null;
        }

        return retVal;
    }

    public static void invalidateSprite(final ScoreBoardSprite scoreBoardSprite){
        scoreBoardSprite.superInvalidate();
    }

    private void superInvalidate(){
        // A super call here runs the inherited invalidate even when a subclass overrides
        // invalidate.
        super.invalidate();
    }

    /**
     * Stops the scoreboard business logic necessary to keep their data up to date.
     */
    @Override
    public void release() {
        super.release();
        if(scoreboardModel!=null) {
            final ScoreboardModel sbm=scoreboardModel;
            // The field is cleared before interrupt, so a second release finds null and does not
            // interrupt again.
            scoreboardModel=null;
            sbm.interrupt();
            }
    }
}
