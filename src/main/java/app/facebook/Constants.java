/*
 * Holds a single int constant, DEFAULT, with the value zero.
 */
package app.facebook;

public final class Constants {

    public static final int DEFAULT = 0;

}
