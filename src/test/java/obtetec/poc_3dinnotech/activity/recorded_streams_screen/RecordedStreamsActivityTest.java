package obtetec.poc_3dinnotech.activity.recorded_streams_screen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.RecorderController;
import obtetec.poc_3dinnotech.activity.SettingsActivity;
import obtetec.poc_3dinnotech.activity.SettingsActivityTest;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import start.StartProgram;

/** Recorded streams, opened from the settings: the recordings the recorder left in the Movies folder are listed. */
@RunWith(RobolectricTestRunner.class)
public class RecordedStreamsActivityTest {

    /**
     * A recording file where the recorder puts it when it writes files itself (Android 9 and older; later ones
     * hand the same folder to the media store). Only the recorder's file step runs: no camera is opened.
     */
    static File recording() throws Exception {
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        RecorderController recorder = (RecorderController) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, RecorderController.class);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            recorder.createOutputFile();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        return recorder.outputFile;
    }

    /** The screen as the settings' browse entry opens it. */
    static RecordedStreamsActivity openFromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsActivityTest.tap(settings, "pref_browse_recorded_videos");
        Intent intent = Shadows.shadowOf(settings).getNextStartedActivity();
        RecordedStreamsActivity activity = Robolectric.buildActivity(RecordedStreamsActivity.class, intent).setup().get();
        SettingsActivityTest.idle();
        return activity;
    }

    static TextView nameShownAt(RecordedStreamsActivity activity, int row) {
        RecyclerView list = activity.binding.rvRecordedVideos;
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(2131363195);
    }

    @Test
    public void recordingsAreListed() throws Exception {
        StartProgram.hostDevice();
        File made = recording();
        RecordedStreamsActivity activity = openFromSettings();

        assertEquals(1, activity.binding.rvRecordedVideos.getAdapter().getItemCount());
        assertEquals(made.getName(), nameShownAt(activity, 0).getText().toString());
    }
}
