/*
 * Listens to the event bus for the image picker dialog. It stores the subscription on the dialog
 * so the dialog can dispose it, and applies margin changes from config update events.
 */
package app.ui.dialogs;

import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

public final class ResultObserver
        implements Observer {
    public final ImagePickerDialog owner;

    @Override
    public final void onNext(Object event) {
        // Every event is cast to ConfigEvent, and only a ConfigUpdateEvent changes the margins.
        event = (ConfigEvent) event;
        
        if(event instanceof ConfigUpdateEvent) {
            ConfigUpdateEvent ev = (ConfigUpdateEvent) event;
            
            owner.applyHorizontalMargin(ev.enabled);
        }
    }
    
    @Override
    public final void onSubscribe(Disposable d) {
        // Gives the dialog the handle it disposes in onDestroyView.
        owner.disposable = d;
    }
    
    @Override
    public final void onComplete() {}
    
    @Override
    public final void onError(Throwable th) {}
    
    public ResultObserver(ImagePickerDialog owner) {
        this.owner = owner;
    }
}
