package tasks;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.appevents.InternalAppEventsLogger;
import com.google.android.material.navigation.NavigationView;
import com.revenuecat.purchases.common.Dispatcher;
import com.serenegiant.net.ConnectivityHelper;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class DispatchTask implements Runnable {

    /**
     * Constructor for a task with two arguments
     *
     * @param task_id selects the work to perform
     * @param first first argument of the call
     * @param second second argument of the call
     */
    public DispatchTask(int task_id, Object first, Object second) {
        // Ids 0 to 2 need arguments of the types cast in run. Any other id reaches the header
        // branch, so second must then be a MasterActivity and first a String.
        this.task_id = task_id;
        this.first = first;
        this.second = second;
    }

    /**
     * Constructor for the navigation header update task
     *
     * @param owner {@link MasterActivity} instance
     * @param deviceOs text shown in the header
     */
    public DispatchTask(final MasterActivity owner, final String deviceOs) {
        // The arguments are stored reversed from the parameter order (owner in second, text in
        // first), because the default branch reads them that way.
        this.task_id = 3;
        this.second = owner;
        this.first = deviceOs;
    }

    /** Task ID */
    public final int task_id;

    /** call arguments */
    public final Object first;
    public final Object second;
    
    @Override
    public final void run() {
        switch (task_id) {
            case 0:
                new InternalAppEventsLogger(FacebookSdk.getApplicationContext()).logEventFromSE((String)first, (String)second);
                break;

            case 1:
                ((Runnable)first).run();
                break;

            case 2:
                ((ConnectivityHelper)first).release();
                break;

            default:
                // show the given text in the navigation header
                MasterActivity owner = (MasterActivity)second;
                // The header shows the deviceos resource string, then ": ", then this text. The
                // cast chain needs the navigation, header and deviceos views to exist with exactly
                // these types.
                String text = (String)first;
                String deviceOs = MasterActivity.deviceOs;
				((TextView)((LinearLayout)((NavigationView)owner.findViewById(R.id.navigation)).findViewById(R.id.header)).findViewById(R.id.deviceos)).setText(owner.getResources().getString(R.string.deviceos) + ": " + text);
                break;
        }
    }
}
