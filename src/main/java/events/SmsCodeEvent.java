package events;

import app.bus.events.ConfigEvent;

/** Carries a one-time code read from an incoming SMS to the verification screen. */
public final class SmsCodeEvent extends ConfigEvent {
    public final String code;

    public SmsCodeEvent(String code) {
        this.code = code;
    }
}
