/*
 * Request body for creating a board, carrying a display name and the refId later compared against
 * returned boards. Setters return this for chaining.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

@Keep
public class RQ_CreateBoard
{
	protected String name = null;
	protected String refId = null;
	
	public RQ_CreateBoard setName
            (
                    String name
            )
    {
        this.name = name;
        return this;
    }
    
    public String getName()
    {
        return name;
    }
    
	public String getRefId() {
		return refId;
	}
	
	public RQ_CreateBoard setRefId
            (
                    String refId
            )
    {
        this.refId = refId;
        return this;
    }
}
