/*
 * Casts each emitted value to String and reads ManageSubscriptionActivity's TAG; a non-String
 * value throws ClassCastException.
 */
package app.activity;

import androidx.lifecycle.Observer;

import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

public final class SubscriptionTagObserver implements Observer {
    @Override
    public final void onChanged(Object obj) {
        String value = (String)obj;
        String tag = ManageSubscriptionActivity.TAG;
    }
}
