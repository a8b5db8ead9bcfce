package obtetec.poc_3dinnotech.activity.recorded_streams_screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.app.AlertDialog;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.SettingsActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.StartProgram;

/** Recorded streams: no recording keeps the screen closed; a recording is deleted after confirming, and shared to a player. */
@RunWith(RobolectricTestRunner.class)
public class RecordedStreamsActivityErrorsTest {

    @Test
    public void withoutRecordingsTheSettingsSaySoAndOpenNothing() {
        StartProgram.hostDevice();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsActivityTest.tap(settings, "pref_browse_recorded_videos");

        assertNull(Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals(settings.getString(R.string.there_are_no_records_yet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmedDeletionRemovesTheFileAndTheRow() throws Exception {
        StartProgram.hostDevice();
        File made = RecordedStreamsActivityTest.recording();
        RecordedStreamsActivity activity = RecordedStreamsActivityTest.openFromSettings();
        activity.binding.rvRecordedVideos.findViewHolderForAdapterPosition(0).itemView.findViewById(2131362530).performClick();
        SettingsActivityTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsActivityTest.idle();

        assertFalse(made.exists());
        assertEquals(0, activity.binding.rvRecordedVideos.getAdapter().getItemCount());
    }

    @Test
    public void sharedRecordingGoesToAVideoPlayer() throws Exception {
        StartProgram.hostDevice();
        // As on a device, the public folders (Movies ...) lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        RecordedStreamsActivityTest.recording();
        RecordedStreamsActivity activity = RecordedStreamsActivityTest.openFromSettings();
        activity.binding.rvRecordedVideos.findViewHolderForAdapterPosition(0).itemView.findViewById(2131362539).performClick();

        Intent view = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("content", view.getData().getScheme());
    }
}
