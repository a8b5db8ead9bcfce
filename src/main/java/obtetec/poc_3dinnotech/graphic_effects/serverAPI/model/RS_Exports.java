package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import app.config.ValueUtils;

import androidx.annotation.Keep;

@Keep
public class RS_Exports
{
    protected Export[] exports = null;
    /**
     * Null-safe check: a null response and one with a null or empty exports array both count as
     * empty.
     */
    public static boolean isEmpty(RS_Exports t) {return null == t || t.isEmpty();}
    public boolean isEmpty() {
        return ValueUtils.isEmptyArray(getExports());
    }
    public Export[] getExports
            ()
    {
        return exports;
    }
    
    public void setExports
            (
                    Export[] exports
            )
    {
        this.exports = exports;
    }
}
