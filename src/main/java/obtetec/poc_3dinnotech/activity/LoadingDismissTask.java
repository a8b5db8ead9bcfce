/*
 * Resets the camera connection UI of the fetcher's activity. A long toast and the status text both
 * show the camera_connect string, and the modem name row is hidden. An open APN dialog is
 * dismissed, and the navigation header's company name is cleared and hidden.
 */
package obtetec.poc_3dinnotech.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;

import obtetec.poc_3dinnotech.R;

public final class LoadingDismissTask implements Runnable {
    public final FirmwareVersionFetcher fetcher;

    public LoadingDismissTask(FirmwareVersionFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        FirmwareVersionFetcher fetcher = this.fetcher;
        Toast.makeText(
                fetcher.activity.getApplicationContext(),
                R.string.camera_connect, Toast.LENGTH_LONG)
                .show();
        fetcher.activity.cameraStatusText.setText(R.string.camera_connect);
        fetcher.activity.findView(R.id.modem_name).setVisibility(View.GONE);

        // Dismisses only when the dialog exists and its shown flag is set, so a null or hidden
        // dialog is left alone.
        if(fetcher.apnDialog != null && fetcher.apnDialog.shown){
            fetcher.apnDialog.dismiss();
        }

        NavigationView navigationView = fetcher.activity.navigationView;
        // The first header view of the navigation drawer must exist for this lookup.
        TextView companyMetaSummary = navigationView.getHeaderView(0).findViewById(R.id.company_name);
        companyMetaSummary.setText(null);
        companyMetaSummary.setVisibility(View.GONE);
    }
}
