/*
 * Holds a ManageSubscriptionActivity and a LoginForm callback as two final fields, both set once
 * by the constructor.
 */
package obtetec.poc_3dinnotech.activity.manageSubscription;

import app.activity.LoginForm;

public final class ManageSubscriptionRef {

    public final ManageSubscriptionActivity activity;
    public final LoginForm callback;

    public ManageSubscriptionRef(ManageSubscriptionActivity activity, LoginForm callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
