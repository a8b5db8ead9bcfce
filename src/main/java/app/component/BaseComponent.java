/*
 * Abstract base that only gathers component, activity and callback interfaces; it declares no
 * members, so concrete subclasses such as SubscriptionComponent must supply any abstract methods
 * those interfaces require.
 */
package app.component;


import component.FragmentComponentManager;

import obtetec.poc_3dinnotech.activity.ActivityCallbackMarker;
import obtetec.poc_3dinnotech.activity.ActivityCallbacks;
import obtetec.poc_3dinnotech.activity.ActivityMarker;
import obtetec.poc_3dinnotech.activity.RegisterComponent;
import obtetec.poc_3dinnotech.activity.ActivityMarkerInterface;
import obtetec.poc_3dinnotech.activity.MarkerInterface;
import obtetec.poc_3dinnotech.activity.MasterComponent;
import obtetec.poc_3dinnotech.activity.ServiceMarkerInterface;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportEventListener;

import app.activity.SubscriptionCallback;

/**
 * Adding or removing an interface here changes what every subclass must implement.
 */
public abstract class BaseComponent implements FragmentComponentManager.a_2,
        ActivityCallbacks,
        MarkerInterface,
        MasterComponent,
        RegisterComponent,
        ActivityMarker,
        ActivityCallbackMarker,
        ActivityMarkerInterface,
        ServiceMarkerInterface,
        ExportEventListener,
        SubscriptionCallback {
    // Base implementation — no behavior
}
