package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

/**
 * A board as the server returns it from get and create: the request's name and refId plus the id
 * the server gave it. Gson reads the field names as JSON keys.
 */
@Keep
public class RS_GetBoard_CreateBoard extends RQ_CreateBoard
{
	protected String id = null;

	public String getId() {
		return id;
	}
}
