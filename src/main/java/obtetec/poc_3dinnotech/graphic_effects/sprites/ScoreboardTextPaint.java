/*
 * TextPaint subclass for scoreboard text that only passes the flags on.
 */
package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.text.TextPaint;

final public class ScoreboardTextPaint extends TextPaint {
	public ScoreboardTextPaint(int flags) {
		super(flags);
	}
}
