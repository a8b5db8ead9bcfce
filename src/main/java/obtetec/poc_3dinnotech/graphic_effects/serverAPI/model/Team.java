/*
 * A Player with an optional logo. Equality is inherited, so teams compare by name only and the
 * logo is ignored.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

@Keep
public class Team
		extends Player
{
	public  static Team of(String name) {
		return new Team(name);
	}
	protected Logo logo = null;
	
	public Team() {}
	
	public Team(final String name) {
		super(name);
	}
	
	public Team setLogo
            (
                    Logo logo
            )
    {
        this.logo = logo;
        return this;
    }
    
    public Logo getLogo()
    {
        return logo;
    }
    
    /**
     * Returns null when no logo is set. Otherwise it returns whatever Logo.getDecoded gives, which
     * may itself be null.
     */
    public Bitmap getDecodedLogo()
    {
        return logo == null ? null : logo.getDecoded();
    }
    
}
