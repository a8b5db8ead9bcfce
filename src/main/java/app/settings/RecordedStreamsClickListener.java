/*
 * Opens the recorded streams screen when the preference is clicked, but only if the Omnistream
 * folder in the public Movies directory holds at least one file that is not hidden. Otherwise it
 * shows a toast saying there are no records yet.
 */
package app.settings;

import android.content.Intent;
import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import java.io.File;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.recorded_streams_screen.RecordedStreamsActivity;

public final class RecordedStreamsClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment settingsFragment;

    public RecordedStreamsClickListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        SettingsFragment fragment = settingsFragment;
        fragment.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
        sb.append("/Omnistream");
        // listFiles returns null when the folder is missing or unreadable, so null and an empty
        // array both lead to the toast. The filter skips hidden files, so a folder holding only
        // hidden files also counts as empty.
        File[] fileArrListFiles = new File(sb.toString()).listFiles(new VisibleFileFilter());
        if (fileArrListFiles == null || fileArrListFiles.length == 0) {
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.there_are_no_records_yet), Toast.LENGTH_SHORT).show();
        } else {
            fragment.getContext().startActivity(new Intent(fragment.getActivity(), RecordedStreamsActivity.class));
        }
        // Returns true in both cases, so the click counts as handled.
        return true;
    }
}
