/*
 * On click, opens the pricing page with a view intent and then dismisses the activity's encoder
 * session, clearing the field so it no longer points at the closed session.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PricingClickListener implements View.OnClickListener {
    public final MasterActivity activity;

    public PricingClickListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        Intent appStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/pricing"));
        activity.startActivity(appStore);

        activity.encoderSession.dismiss();
        activity.encoderSession = null;
    }
}
