/*
 * A predicate whose kind picks the test: kind 0 checks an account view model's subscription info
 * against a date string, and any other kind ORs two IO predicates. then ignores its task and
 * always returns null.
 */
package app.account;

import org.apache.commons.io.function.Uncheck;
import io.reactivex.rxjava3.functions.Predicate;

import androidx.lifecycle.LiveData;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import license.LicenseInfo;

import org.apache.commons.io.function.IOPredicate;

public final class AccountPredicate implements Predicate, Continuation, IOPredicate {
    public final int kind;
    public final Object first;
    public final Object second;

    public AccountPredicate(int i, Object obj, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public boolean test(Object obj) {
        switch (this.kind) {
            case 0: {
                AccountViewModel accountViewModel = (AccountViewModel) this.first;
                String str = (String) this.second;
                LiveData liveData = accountViewModel.subscriptionInfo;
                // True when no subscription info has arrived, when it has no permissions, or when
                // its expiration date equals the given string. The checks run in that order, so a
                // null value never reaches the date comparison.
                return liveData.getValue() == null || ((LicenseInfo) liveData.getValue()).getPermissions() == null || ((LicenseInfo) liveData.getValue()).getLicenseExpirationDate().equals(str);
            }
            default:
                // Uncheck.test rethrows an IOException from either predicate as
                // UncheckedIOException.
                return Uncheck.test(((IOPredicate) this.first).or((IOPredicate) this.second), obj);
        }
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}
