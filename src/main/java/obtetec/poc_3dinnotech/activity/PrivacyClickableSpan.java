/*
 * Clickable text span on the privacy screen that logs an analytics event, opens the privacy policy
 * page, and draws itself underlined.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public final class PrivacyClickableSpan extends ClickableSpan {
    public final PrivacyAndTermsActivity activity;

    public PrivacyClickableSpan(PrivacyAndTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.logEvent("user_opened_privacy");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/privacy-policy/"));
        // resolveActivity returns null when no installed app handles the VIEW intent, and
        // startActivity would then throw ActivityNotFoundException, so a toast is shown instead.
        if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(browserIntent);
        } else {
            Toast.makeText(activity, "No browser app found to open link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Keeps the superclass link styling and forces the underline on.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }
}
