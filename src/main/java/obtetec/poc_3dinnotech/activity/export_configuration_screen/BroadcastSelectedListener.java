package obtetec.poc_3dinnotech.activity.export_configuration_screen;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking one of the user's YouTube broadcasts fills the title and description from it. Row 0 is
 * the header of BroadcastAdapter and fills nothing.
 */
public final class BroadcastSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ExportConfigurationActivity activity;

    public BroadcastSelectedListener(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            app.model.youtube.LiveChatMessages.LiveChatSnippet snippet = activity.getBroadcastAdapter().getItems().get(position - 1).getSnippet();
            if (snippet != null) {
                activity.binding.youtubeSheet.titleInput.setText(snippet.getTitle());
                activity.binding.youtubeSheet.descriptionInput.setText(snippet.getDescription());
            }
        }
        activity.updateYoutubeAddButton();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
