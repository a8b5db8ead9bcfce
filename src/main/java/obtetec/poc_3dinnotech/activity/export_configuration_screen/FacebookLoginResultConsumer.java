/*
 * Captures an activity result's request code, result code and Intent at construction. It later
 * forwards them as they are to the onActivityResult of whichever Facebook CallbackManager it is
 * given.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.function.Consumer;

public final class FacebookLoginResultConsumer implements Consumer<CallbackManager> {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;
    public FacebookLoginResultConsumer(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
    @Override
    public void accept(CallbackManager callbackManager) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
