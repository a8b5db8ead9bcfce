/*
 * Common base for score payloads: a server index and a legend. T is the concrete subclass, so
 * setLegend can return it for chaining.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import app.config.ValueUtils;

import androidx.annotation.Keep;

@Keep
public class Data<T extends Data> {
    protected Integer server = null;
    protected Legend legend = null;
    
    public T setLegend
            (
                    Legend legend
            )
    {
        this.legend = legend;
        return (T) this;
    }
    
    public Legend getLegend()
    {
        return legend;
    }
    
    /**
     * Unlike setLegend, this returns Data<T>, so a chain that calls it first needs setLegend or a
     * cast to get the subclass back.
     */
    public Data<T> setServer
            (
                    int server
            )
    {
        this.server = server;
        return this;
    }
    
    public Integer getServer()
    {
        return server;
    }
    
    /**
     * The base has no score. SoccerData overrides this, and equals relies on the override.
     */
    public Object getScore()
    {
        return null;
    }
    @Override
    public boolean equals(Object obj) {
        if (obj ==null || !(obj instanceof Data)) return false;
        if (obj == this) return true;
        // The server field is ignored, so two payloads with the same legend and score are equal
        // whatever their server values.
        return ValueUtils.equalsNullSafe(getLegend(), ((Data) obj).getLegend()) && ValueUtils.equalsNullSafe(getScore(), ((Data) obj).getScore());
    }
}
