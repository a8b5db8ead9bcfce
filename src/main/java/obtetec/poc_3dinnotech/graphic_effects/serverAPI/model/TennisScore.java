/*
 * Holds a tennis score as an array of GameSet objects. Each GameSet has nullable Integer arrays
 * for games, points and tie-break. Every setter stores the given array and returns the object for
 * chaining.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

@Keep public class TennisScore {
	public TennisScore() {}

	/**
	 * Shortcut that builds a GameSet with only its games array set, e.g. games(6, 4) for one set.
	 */
	public static GameSet games(Integer... gameSets) { return new GameSet().setGames(gameSets); }

	protected GameSet[] sets = null;

	public GameSet[] getSets() { return sets; }
	public TennisScore setSets(GameSet... gameSets) { this.sets = gameSets; return this; }

	@Keep
	static public class GameSet {
		public GameSet() { }

		protected Integer[] games = null;
		protected Integer[] points = null;
		protected Integer[] tieBreak = null;

		public Integer[] getGames() { return games; }
		public Integer[] getPoints() { return points; }
		public Integer[] getTieBreak() { return tieBreak; }

		public GameSet setGames(Integer... scores) { this.games = scores; return this; }
		public GameSet setPoints(Integer... scores) { this.points = scores; return this; }
		public GameSet setTieBreak(Integer... scores) { this.tieBreak = scores; return this; }
	}
}
