package livechat;

/**
 * Class containing upper/lower bound ints
 */
public final class Bounds {
    /**
     * Either bound may be null, and min is not checked against max.
     */
    public final Integer min;
    public final Integer max;

    public Bounds(Integer min, Integer max) {
        this.min = min;
        this.max = max;
    }
}
