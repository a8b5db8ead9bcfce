/*
 * Runs a Runnable passed as a serializable intent extra when the activity is created: a
 * ContextAction is run through execute(), and any other Runnable through run().
 */
package obtetec.poc_3dinnotech.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import app.config.ContextAction;
import obtetec.poc_3dinnotech.R;

public class HelperActivity extends Activity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        Runnable action = null;

        try {
            // Missing extras, or a value that is not a Runnable, throw here; the error is logged
            // and nothing runs.
            action = (Runnable)this.getIntent().getExtras().getSerializable("TODO062922");
        } catch (Throwable ex) {
            Log.e("xSafe", ex.getMessage(), ex);
        }

        if (action != null) {
            if (action instanceof ContextAction) {
                ((ContextAction)action).execute();
            } else {
                action.run();
            }

        }
    }
}
