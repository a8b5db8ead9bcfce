/*
 * Callback that receives the subscription management activity to act on.
 */
package app.activity;

import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

public interface SubscriptionCallback {
    void onManageSubscription(ManageSubscriptionActivity act);
}
