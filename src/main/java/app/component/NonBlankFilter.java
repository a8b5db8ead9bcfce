package app.component;

import app.config.ValueUtils;

import java.util.function.Predicate;

// Predicate — returns true if the string is not one of the given values
public final class NonBlankFilter implements Predicate<String> {

    public final String[] excluded;

    public NonBlankFilter(String[] values) {
        this.excluded = values;
    }

    @Override
    public final boolean test(String value) {
        // Passes a value only when ValueUtils.isOneOf does not find it in excluded.
        return !ValueUtils.isOneOf(value, this.excluded);
    }
}
