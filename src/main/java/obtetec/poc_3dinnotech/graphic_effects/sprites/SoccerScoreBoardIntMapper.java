/*
 * Array-size callback returning GrSoccerScoreboardSprite.newStringArray, in the raw IntFunction
 * form that Stream.toArray accepts.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import java.util.function.IntFunction;

public final class SoccerScoreBoardIntMapper implements IntFunction {
     @Override
     public final Object apply(int nStrings)
        {
        return GrSoccerScoreboardSprite.newStringArray(nStrings);
        }
}
// End of SoccerScoreBoardIntMapper.java
