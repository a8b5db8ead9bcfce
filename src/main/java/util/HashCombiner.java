package util;

/**
 * One step of integer arithmetic that several classes share: value / divisor * factor + base. For
 * example, the 5 GHz Wi-Fi channel of a frequency 5180 + offset MHz is combine(offset, 20, 4, 36).
 */
public final class HashCombiner {
    public static int combine(int value, int divisor, int factor, int base) {
        return value / divisor * factor + base;
    }
}
