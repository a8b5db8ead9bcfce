package savedstate;

import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * Holds an activity's view-model creation extras for its component while the activity lives, so
 * view models built through the component can get their SavedStateHandle. The activity sets the
 * extras in onCreate when none are held and clears them in onDestroy.
 */
public final class ExtrasHolder {
    public CreationExtras extras;

    public boolean needsExtras() {
        return extras == null;
    }
}
