/*
 * Reads the flag bound through the application's entry point and returns its single value, or true
 * when no value is bound.
 */
package app.flags;

import android.content.Context;

import com.google.common.collect.ImmutableSet;

import entrypoints.EntryPointLookup;

import app.checks.Preconditions2;

import java.util.Set;

public final class FragmentContextFlag {
    public static boolean isFragmentContextDisabled(Context context) {
        Set<Boolean> values = EntryPointLookup.lookup(FlagSource.class, context.getApplicationContext()).getValues();
        // At most one binding is expected; the size test is passed to Preconditions2.check with
        // the message.
        Preconditions2.check(values.size() <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        if (values.isEmpty()) {
            return true;
        }
        return values.iterator().next().booleanValue();
    }

    public interface FlagSource {
        ImmutableSet getValues();
    }
}
