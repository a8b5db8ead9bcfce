/*
 * Stream predicate used to find the set whose tiebreak render reads. It accepts a set when
 * isSetIncomplete reports non-empty points.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import java.util.function.Predicate;

import obtetec.poc_3dinnotech.graphic_effects.serverAPI.model.TennisScore;

public final class TennisTiebreakSetFilter implements Predicate {
     @Override
     public final boolean test(Object o)
        {
        return GrTennisScoreboardSprite.isSetIncomplete((TennisScore.GameSet) o);
        }
}
// End of TennisTiebreakSetFilter.java
