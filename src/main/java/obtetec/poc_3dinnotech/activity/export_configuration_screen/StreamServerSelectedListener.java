/*
 * When a spinner item is picked, copies the chosen YouTube target's title and description into the
 * YouTube section. Losing the selection keeps the fields as they are.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

public final class StreamServerSelectedListener implements AdapterView.OnItemSelectedListener {
    public final ExportConfigurationActivity activity;
    public StreamServerSelectedListener(ExportConfigurationActivity activity) { this.activity = activity; }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 has no matching target
        if (position != 0) {
            // Spinner positions sit one above target indices: position 1 reads youtubeTargets
            // index 0, and position 3 reads index 2.
            activity.binding.youtubeSection.titleText.setText(activity.youtubeTargets.get(position - 1).getSnippet().getTitle());
            activity.binding.youtubeSection.descriptionText.setText(activity.youtubeTargets.get(position - 1).getSnippet().getDescription());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) { //    nothing to do
    }
}
