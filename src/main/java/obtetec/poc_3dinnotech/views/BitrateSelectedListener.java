/*
 * Handles a choice in the bitrate drop-down. It passes the selected position to VideoConfig, saves
 * it as a string under "pref_bitrate_max" in the owning MasterActivity's preferences, and asks
 * that activity to apply the setting. Nothing happens while the drop-down has no listener.
 */
package obtetec.poc_3dinnotech.views;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import camera.video.VideoConfig;

import obtetec.poc_3dinnotech.activity.MasterActivity;

/**
 *
 * Bitrate selected listener class
 *
 */
public final class BitrateSelectedListener implements AdapterView.OnItemSelectedListener
{
    public final DropDownBitrate dropDown;



    public BitrateSelectedListener(DropDownBitrate dropDown) {

        this.dropDown = dropDown;
    }



    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        DropDownBitrate.BitrateListener listener = dropDown.listener;

        if(listener != null) {

            // The drop-down's listener must be a MasterActivity.BitrateHandler, because its outer
            // activity supplies both the preferences and applyBitrateSetting.
            MasterActivity.BitrateHandler listener2 = (MasterActivity.BitrateHandler) listener;

            {
                VideoConfig.setBitrate(position);
                MasterActivity outer = listener2.outer;

                SharedPreferences.Editor editor = outer.preferences.edit();
                editor.putString("pref_bitrate_max", String.valueOf(position));
                // commit writes the preference synchronously on the calling thread, so the value
                // is saved before applyBitrateSetting runs.
                editor.commit();

                outer.applyBitrateSetting();
            }
        }
    }


    @Override
    public final void onNothingSelected(AdapterView<?> parent) { }
}
