/*
 * Plain mutable holder for an option's label, value and enabled flag.
 */
package app.model2;

public final class OptionRecord {
    public String label;
    public String value;
    public boolean enabled;
}
