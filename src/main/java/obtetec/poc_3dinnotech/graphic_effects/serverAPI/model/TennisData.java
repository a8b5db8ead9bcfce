/*
 * Tennis data payload whose score is a TennisScore, stored through a chainable setter that returns
 * this instance.
 */
package obtetec.poc_3dinnotech.graphic_effects.serverAPI.model;

import androidx.annotation.Keep;

@Keep public class TennisData extends Data<TennisData> {
	TennisScore score = null;

	public TennisData() {}

	public TennisData setScore(TennisScore score) { this.score = score; return this; }
	@Override public TennisScore getScore() { return score; }
}
