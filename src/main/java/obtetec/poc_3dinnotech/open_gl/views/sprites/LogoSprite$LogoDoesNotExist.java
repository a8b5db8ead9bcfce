/*
 * Checked exception with a fixed message, raised for a missing logo.
 */
package obtetec.poc_3dinnotech.open_gl.views.sprites;

public class LogoSprite$LogoDoesNotExist extends LogoSprite$Exception {
        public LogoSprite$LogoDoesNotExist() { super("Logo does not exist"); }
    }
