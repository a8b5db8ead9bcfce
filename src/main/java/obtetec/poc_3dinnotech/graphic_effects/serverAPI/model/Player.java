/*
 * A named participant whose equality and hash depend only on its name, so the two always agree.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import app.config.ValueUtils;

import androidx.annotation.Keep;

@Keep
public class Player {
	protected String name = null;
	
	public Player() {
	}
	
	public Player(final String name) {
		this.name = name;
	}
	
	public static Player   of(final String name) {
		return new Player(name);
	}
	
	@Override
	public boolean equals(final Object obj) {
		// The instanceof check accepts subclasses, so a Team and a Player with the same name are
		// equal.
		if (obj ==null || !(obj instanceof Player)) return false;
		if (obj == this) return true;
		return ValueUtils.equalsNullSafe(getName(), ((Player) obj).getName());
	}
	
	@Override
	public int hashCode() {
		final String n = getName();
		// A null name hashes to 0, matching equals, which treats two null names as equal.
		return n == null ? 0 : n.hashCode();
	}
	
	public String   getName() {return this.name;}
	
	public Player setName(final String x) {
		this.name = x;
		return this;
	}
}
