package app.ui.dialogs;

import app.bus.events.ConfigEvent;
import app.bus.events.ConfigUpdateEvent;

/**
 * Applies margin changes to the owning picker dialog. Only ConfigUpdateEvent acts; other config
 * events are ignored.
 */
public final class ResultObserver
        implements z1.r_2 {
    public final ImagePickerDialog owner;

    @Override
    public final void onNext(Object event) {
        // Anything that is not a ConfigEvent throws ClassCastException here.
        event = (ConfigEvent) event;
        
        if(event instanceof ConfigUpdateEvent) {
            ConfigUpdateEvent ev = (ConfigUpdateEvent) event;
            
            owner.applyHorizontalMargin(ev.expanded);
        }
    }
    
    @Override
    public final void onSubscribe(A1.b_2 d) {
        // The dialog keeps this handle and disposes it in onDestroyView.
        owner.disposable = d;
    }
    
    /**
     * Completion and errors are ignored; margins keep their last value.
     */
    @Override
    public final void onComplete() {}
    
    @Override
    public final void onError(Throwable th) {}
    
    public ResultObserver(ImagePickerDialog owner) {
        this.owner = owner;
    }
}
