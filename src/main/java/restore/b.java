package restore;

import androidx.lifecycle.N_2;
import androidx.lifecycle.u_2;

import app.remote.ApiService;

/**
 * Starts with NONE and not restoring; each view field is the same live data object as the field
 * above it.
 */
public class b extends N_2 {
    public final A1.a_2 restoreLock = new A1.a_2();
    public final u_2<RestoreResult> restoreState = new u_2<>(RestoreResult.NONE);
    public final u_2 restoreStateView = restoreState;
    public final u_2<Boolean> restoring = new u_2<>(Boolean.FALSE);
    public final u_2 restoringView = restoring;
    public final ApiService repository;

    public b(ApiService repository) {
        this.repository = repository;
    }
}
