/*
 * Handles the server reply to CreatePasswordActivity's password-creation request. An error shows a
 * long toast. Status 200 clears the message, broadcasts a FinishedEvent and moves on to
 * LoginActivity with the returned names and the new password for automatic login. Any other status
 * shows the server's message. The progress bar is hidden on every path.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import app.export.api.ExportApiRequest;
import app.eventbus.EventBus;
import app.events.FinishedEvent;

public final class CreatePasswordCallback implements ExportApiRequest.RequestListener2 {

    public final CreatePasswordActivity activity;

    public final String password;

    public CreatePasswordCallback(CreatePasswordActivity createPasswordActivity, String password) {
        this.activity = createPasswordActivity;
        this.password = password;
    }

    @Override
    public final void onError(String message) {
        CreatePasswordActivity createPasswordActivity = this.activity;
        Toast.makeText(createPasswordActivity.getBaseContext(), message, Toast.LENGTH_LONG).show();
        createPasswordActivity.binding.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResult(int statusCode, JSONObject response) {
        CreatePasswordActivity createPasswordActivity = this.activity;
        if (statusCode != 200) {
            // optString gives an empty string when the reply has no message key.
            String optString = response.optString("message");
            int defaultValue = CreatePasswordActivity.DEFAULT_VALUE;
            createPasswordActivity.showMessage(optString);
        } else {
            int defaultValue = CreatePasswordActivity.DEFAULT_VALUE;
            createPasswordActivity.showMessage(null);
            EventBus.INSTANCE.send(new FinishedEvent());
            // The activity's own intent is reused and retargeted, so any extras it already carries
            // also reach LoginActivity.
            Intent intent = createPasswordActivity.getIntent();
            try {
                intent.putExtra("companyName", response.getString("companyName"));
                intent.putExtra("primaryName", response.getString("primaryName"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra("primaryPassword", this.password);
            intent.putExtra("autoLogin", true);
            intent.setClass(createPasswordActivity, LoginActivity.class);
            createPasswordActivity.startActivity(intent);
        }
        createPasswordActivity.binding.progressBar.setVisibility(View.GONE);
    }
}
