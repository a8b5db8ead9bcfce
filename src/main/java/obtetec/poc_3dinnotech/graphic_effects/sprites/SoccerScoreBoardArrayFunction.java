/*
 * Raw IntFunction that answers each requested size with GrSoccerScoreboardSprite.newBitmapArray,
 * for use as a Stream.toArray generator.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import java.util.function.IntFunction;

public final class SoccerScoreBoardArrayFunction implements IntFunction {
     @Override
     public final Object apply(int arraySize)
        {
        return GrSoccerScoreboardSprite.newBitmapArray(arraySize);
        }
}
// End of SoccerScoreBoardArrayFunction.java
