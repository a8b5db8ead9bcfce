/*
 * Array generator for the tennis name stream, so toArray produces a real String[] that render can
 * cast.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import java.util.function.IntFunction;

public final class TennisNameArrayFactory implements IntFunction {
     @Override
     public final Object apply(int value)
        {
        return GrTennisScoreboardSprite.newNameArray(value);
        }
}
// End of TennisNameArrayFactory.java
