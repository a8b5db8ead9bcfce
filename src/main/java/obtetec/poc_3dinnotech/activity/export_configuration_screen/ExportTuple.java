/*
 * Immutable holder of seven values taken from eight constructor arguments; the fourth argument is
 * discarded.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

public final class ExportTuple<A, B, C, D, E, F, G, H> {


    public final A first;

    public final Boolean second;

    public final C third;

    public final E fourth;

    public final F fifth;

    public final G sixth;

    public final H seventh;

    /**
     * The casts are unchecked, so a value of the wrong type fails only where a field is read as
     * its declared type; second is always Boolean whatever B is.
     */
    public ExportTuple(Object first, Boolean second, Object third, String ignored,
                       String fourth, String fifth, String sixth, String seventh) {
        this.first = (A) first;
        this.second = second;
        this.third = (C) third;
        this.fourth = (E) fourth;
        this.fifth = (F) fifth;
        this.sixth = (G) sixth;
        this.seventh = (H) seventh;
    }
}
