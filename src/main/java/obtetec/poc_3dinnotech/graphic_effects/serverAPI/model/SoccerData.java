/*
 * Soccer payload whose score is an Integer array in legend team order. Overriding getScore makes
 * Data.equals compare it.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

@Keep
public class SoccerData
        extends Data<SoccerData>
{
    protected Integer[] score = null;
    
    public SoccerData setScore
            (
                    Integer... score
            )
    {
        this.score = score;
        return this;
    }
    
    @Override
    public Integer[] getScore()
    {
        return score;
    }
}
