/*
 * Checked exception base with optional message; the missing-logo exception extends it.
 */
package obtetec.poc_3dinnotech.open_gl.views.sprites;

public class LogoSprite$Exception extends Exception {
        public LogoSprite$Exception() {}
        public LogoSprite$Exception(String message) { super(message); }
    }
