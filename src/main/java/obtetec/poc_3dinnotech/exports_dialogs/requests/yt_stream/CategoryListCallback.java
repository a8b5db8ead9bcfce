/*
 * Serves two unrelated roles, chosen by the constructor. Built with an activity, it is a raw
 * Retrofit callback that stores a category list on the activity and refreshes its adapter. Built
 * with no argument, it wraps a RegexCache of size 100 and tests a number against a national number
 * pattern. Each role casts target to its own type, so calling the other role's method throws
 * ClassCastException.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import com.google.i18n.phonenumbers.Phonemetadata.PhoneNumberDesc;
import com.google.i18n.phonenumbers.internal.RegexCache;

import java.util.regex.Matcher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.youtube.PlaylistItemList;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;

public final class CategoryListCallback implements Callback {
    // The activity when used as a callback, or a RegexCache when used for number matching.
    public final Object target;

    public CategoryListCallback(ExportConfigurationActivity activity) {
        this.target = activity;
    }

    @Override
    public void onResponse(Call call, Response response) {
        ExportConfigurationActivity activity = (ExportConfigurationActivity) target;
        PlaylistItemList playlistResource = (PlaylistItemList) response.body();
        // A null body, as on an error reply, leaves the current list and adapter untouched. The
        // list is stored on the activity first, so the adapter receives the fresh items before it
        // is notified.
        if (playlistResource != null) {
            activity.setVideoCategories(playlistResource.getItems());
            activity.getCategoryAdapter().setItems(activity.getVideoCategories());
            activity.getCategoryAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Failures leave the category spinner with whatever items it already had.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
    }

    public boolean matchesNationalNumber(CharSequence sequence, PhoneNumberDesc numberDesc) {
        String pattern = numberDesc.getNationalNumberPattern();
        if (pattern.length() != 0) {
            Matcher matcher = ((RegexCache) target).getPatternForRegex(pattern).matcher(sequence);
            // lookingAt accepts a prefix match, and matches then requires the whole sequence. So
            // "12345" against \d{3} passes the first test and is rejected by the second. An empty
            // pattern returns false without compiling.
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public CategoryListCallback() {
        target = new RegexCache(100);
    }
}
