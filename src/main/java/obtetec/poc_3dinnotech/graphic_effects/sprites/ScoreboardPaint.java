package obtetec.poc_3dinnotech.graphic_effects.sprites;

import android.text.TextPaint;

/**
 * A "{@link android.graphics.TextPaint} dedicated to render scoreboard informations".
 */
public final class ScoreboardPaint extends TextPaint {
   /**
    * The flags go straight to TextPaint; the tennis scoreboard passes anti-alias and linear text.
    */
   public ScoreboardPaint(int initialHintingOnFlags)
     {
     super(initialHintingOnFlags);
     }
 }
 // End of ScoreboardPaint.java
