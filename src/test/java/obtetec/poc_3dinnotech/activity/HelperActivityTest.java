package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.component.AppRestarter;
import obtetec.poc_3dinnotech.app.App;

import java.io.Serializable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.StartProgram;

/** The restart helper: App hands HelperActivity its restarter, and HelperActivity runs what it is given. */
@RunWith(RobolectricTestRunner.class)
public class HelperActivityTest {
    static boolean ran;

    static final class Marker implements Runnable, Serializable {
        @Override
        public void run() {
            ran = true;
        }
    }

    @Test
    public void restartGoesThroughTheHelperWhichRunsItsAction() {
        StartProgram.hostDevice();
        App.restartApplicationF();
        Intent restart = Shadows.shadowOf(App.self()).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getSerializableExtra("TODO062922") instanceof AppRestarter);

        ran = false;
        Robolectric.buildActivity(HelperActivity.class, new Intent().putExtra("TODO062922", new Marker())).setup();
        assertTrue(ran);
    }
}
