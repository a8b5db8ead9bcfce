/*
 * Stream predicate used by render that accepts a tennis set when
 * GrTennisScoreboardSprite.isSetPending finds points in it. Objects that are not sets fail the
 * cast.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import java.util.function.Predicate;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.TennisScore;

public final class TennisPointsSetFilter implements Predicate {
     @Override
     public final boolean test(Object o)
        {
        return GrTennisScoreboardSprite.isSetPending((TennisScore.GameSet) o);
        }
}
// End of TennisPointsSetFilter.java
