/*
 * Response holding a single Export entry next to an array of exports. Both stay null until set or
 * read from JSON.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

@Keep
public class RS_GenerateExports
{
	protected Export entry = null;
	protected Export[] exports = null;
	
	public Export getEntry
            (
            )
    {
        return entry;
    }
    
    public Export[] getExports
            (
            )
    {
        return exports;
    }
    
    public void setEntry
            (
                    Export entry
            )
    {
        this.entry = entry;
    }
    
    public void setExports
            (
                    Export[] exports
            )
    {
        this.exports = exports;
    }
}
