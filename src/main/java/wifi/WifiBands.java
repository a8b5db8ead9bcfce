package wifi;

import util2.Pair2;

/**
 * Wi-Fi frequency bands, in MHz.
 */
public final class WifiBands {
    /** The 5 GHz band, both ends included. */
    public static final Pair2<Integer, Integer> fiveGhzRange = new Pair2<>(4900, 5900);

    private WifiBands() {
    }
}
