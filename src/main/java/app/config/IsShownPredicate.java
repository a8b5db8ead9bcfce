/*
 * Passes only views whose isShown is true, meaning the view and all its ancestors are visible.
 */
package app.config;

import android.view.View;

import java.util.function.Predicate;

public final class IsShownPredicate implements Predicate {
    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return ((View) obj).isShown();
    }
}
