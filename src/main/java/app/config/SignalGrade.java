/*
 * Five grades in declaration order, which fixes their ordinal and compareTo order.
 */
package app.config;

public enum SignalGrade {
    UNKNOWN,
    UNUSABLE,
    WEAK,
    AVG,
    GOOD;
}
