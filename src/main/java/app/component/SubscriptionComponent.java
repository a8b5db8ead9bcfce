/*
 * Concrete BaseComponent built from a SingletonComponent and a RetainedComponent. It sets
 * ManageSubscriptionActivity's state view model from the singleton's provider, hands out
 * ComponentHandles that carry both parents plus itself, and lists thirteen string keys mapped to
 * TRUE.
 */
package app.component;

import com.google.common.collect.ImmutableMap;

import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

// Activity-level component — provides the keyed state map and injects ManageSubscriptionActivity
public final class SubscriptionComponent extends BaseComponent {

    /**
     * Kept alongside the two parents so componentHandle can pass this component on.
     */
    public final SubscriptionComponent self;
    public final SingletonComponent first;
    public final RetainedComponent second;

    public SubscriptionComponent(SingletonComponent first, RetainedComponent second) {

        this.first = first;
        this.second = second;
        this.self = this;
    }

    // The names of the view models this activity's component provides
    public final ImmutableMap a() {
        // The expected size matches the thirteen entries; Guava's build throws if any key is added
        // twice.
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(13);
        Boolean trueValue = Boolean.TRUE;

        ImmutableMap stateMap = builder
                .put("i5.a", trueValue)
                .put("Z4.b", trueValue)
                .put("obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationViewModel", trueValue)
                .put("b5.a", trueValue)
                .put("a5.e", trueValue)
                .put("c5.b", trueValue)
                .put("d5.a", trueValue)
                .put("e5.a", trueValue)
                .put("f5.c", trueValue)
                .put("g5.a", trueValue)
                .put("h5.b", trueValue)
                .put("j5.a", trueValue)
                .put("k5.a", trueValue)
                .build();

        return stateMap;
    }

    // Injects the state view model into ManageSubscriptionActivity
    @Override
    public final void onManageSubscription(ManageSubscriptionActivity activity) {
        activity.stateViewModel = this.first.stateViewModelProvider.get();
    }

    // Creates a handle for this component
    @Override
    public final ComponentHandle componentHandle() {
        // A new handle is created on every call, each sharing these same components.
        return new ComponentHandle(this.first, this.second, this.self);
    }
}
