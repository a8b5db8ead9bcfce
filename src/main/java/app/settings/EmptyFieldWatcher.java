/*
 * Watches one APN field and keeps the empty-field counter, shared by all rows, up to date. After
 * every change it shows apply unless all fields are empty.
 */
package app.settings;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public final class EmptyFieldWatcher implements TextWatcher {
    public final BuildRowsRunnable runnable;
    public final AtomicInteger emptyCount;
    public int previousLength;

    public EmptyFieldWatcher(BuildRowsRunnable runnable, AtomicInteger emptyCount) {
        this.runnable = runnable;
        this.emptyCount = emptyCount;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saved so onTextChanged can tell whether the field was empty before this edit.
        previousLength = s.length();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        LoadModemsTask modems = runnable.task;
        // Only a switch between empty and non-empty moves the counter: clearing "abc" adds one,
        // typing into an empty field removes one, and "abc" to "ab" leaves it unchanged.
        if (s.length() == 0 && previousLength != 0) {
            emptyCount.incrementAndGet();
        }
        else if (s.length() != 0 && previousLength == 0) {
            emptyCount.decrementAndGet();
        }
        modems.fragment.applyButton.setVisibility(emptyCount.get() != modems.fragment.modems.size() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
