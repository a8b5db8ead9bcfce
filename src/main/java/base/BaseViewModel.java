package base;

import androidx.lifecycle.ViewModel;

import data.Repository;

/**
 * Base of the view models that talk to the backend through the shared Repository.
 */
public abstract class BaseViewModel extends ViewModel {
    public final Repository repository;

    public BaseViewModel(Repository repository) {
        this.repository = repository;
    }
}
