/*
 * Holds two static editor helpers: a hash that mixes two ints through HashCombiner, and a method
 * that fills an EditorInfo hint from an enclosing view.
 */
package app.stream;

import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import util.HashCombiner;
import androidx.appcompat.widget.WithHint;

public final class InputHints {
    public static final int DEFAULT_FLAG = 0;
    public static Thread ownerThread;

    public static int hash(int i, int i2) {
        return HashCombiner.combine(i, 37, i2, 53);
    }

    // copies the hint of the nearest ancestor that provides one
    public static void fillHintText(EditorInfo outEditor, InputConnection ic, TextView editText) {
        // Nothing happens when no InputConnection was made or a hint is already set, so an
        // explicit hint is never replaced.
        if (ic != null && outEditor.hintText == null) {
            ViewParent current = editText.getParent();
            // The walk ends at the first parent that is not a View, leaving hintText null.
            while (current instanceof View) {
                if (current instanceof WithHint){
                    outEditor.hintText = ((WithHint) current).getHint();
                    return;
                }
                current = current.getParent();
            }
        }
    }
}
