package viewmodel;

import android.app.Activity;

/**
 * What a PromptDialogFragment works for: the screen that opened it. Its click handlers read that
 * screen as owner or as activity; both name the same one.
 */
public class PromptViewModel {
    public final Activity owner;
    public final Activity activity;

    public PromptViewModel(Activity owner) {
        this.owner = owner;
        this.activity = owner;
    }
}
