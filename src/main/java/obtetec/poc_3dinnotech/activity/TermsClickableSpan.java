/*
 * Clickable, underlined span on the privacy-and-terms screen that records an analytics event and
 * opens the terms and conditions page in a browser app.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

public final class TermsClickableSpan extends ClickableSpan {
    public final PrivacyAndTermsActivity activity;

    public TermsClickableSpan(PrivacyAndTermsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.logEvent("user_opened_terms_conditions");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/terms-and-conditions/"));
        // With no app able to handle the VIEW intent, resolveActivity returns null, and a short
        // toast replaces startActivity, which would otherwise throw ActivityNotFoundException.
        if (browserIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(browserIntent);
        } else {
            Toast.makeText(activity, "No browser app found to open link", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // Calls super first so the span keeps the base link styling, then turns the underline on.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(true);
    }
}
