package obtetec.poc_3dinnotech.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import obtetec.poc_3dinnotech.R;

/**
 * Small helpers shared by the screens.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Opens the user's e-mail app with a message to the support address.
     */
    public static void connectToEmail(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.support_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
