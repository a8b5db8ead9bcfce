/*
 * Names the sides of a score payload: teams for soccer, players for tennis. Equality looks only at
 * teams.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class Legend
{
	protected Team[] teams = null;
	protected Player[] players = null;
	
	public Legend() {
	}
	/**
	 * Builds a two-element team array in the order left then right. Score arrays use the same
	 * index order.
	 */
	public Legend(String leftTeam, String rightTeam) {
		setTeams(new Team[] {new Team(leftTeam), new Team(rightTeam)});
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj ==null || !(obj instanceof Legend)) return false;
		if (obj == this) return true;
		// Arrays.equals compares teams pairwise with Team equality, which is by name, so order
		// matters and players are ignored.
		return Arrays.equals(getTeams(), ((Legend) obj).getTeams());
	}
	
	public Legend setTeams
            (
                    Team[] teams
            )
    {
        this.teams = teams;
        return this;
    }
    
    public Team[] getTeams()
    {
        return teams;
    }
    
    public Legend setPlayers
            (
                    Player[] players
            )
    {
        this.players = players;
        return this;
    }
    
    public Player[] getPlayers()
    {
        return players;
    }
    
}
