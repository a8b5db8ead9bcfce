/*
 * Gives static access to the androidx LoaderManager for an owner, plus a callbacks interface with
 * create, finish and reset hooks.
 */
package loader;

import android.os.Bundle;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.LifecycleOwner;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public abstract class LoaderManagers {

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int i, Bundle bundle);

        void onLoadFinished(Loader<D> loader, D d);

        void onLoaderReset(Loader<D> loader);
    }

    /**
     * The owner must also be a ViewModelStoreOwner; otherwise the intersection cast throws
     * ClassCastException.
     */
    public static LoaderManager getInstance(LifecycleOwner owner) {
        return LoaderManager.getInstance((LifecycleOwner & ViewModelStoreOwner) owner);
    }
}
