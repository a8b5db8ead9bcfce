/*
 * Holds the request code, result code and data of an activity result. When handed a Facebook
 * CallbackManager, it passes all three unchanged to that manager's onActivityResult, so the result
 * can be delivered once a manager is available.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.function.Consumer;

public final class FacebookCallbackResultConsumer implements Consumer<CallbackManager> {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;
    public FacebookCallbackResultConsumer(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
    @Override
    public void accept(CallbackManager callbackManager) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
