package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Advanced stream settings, a wrong answer: the settings stay closed; retry asks again, leave and cancel close the screen. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedConfigActivityErrorsTest {

    @Test
    public void wrongPasswordKeepsTheSettingsClosedAndRetryAsksAgain() {
        AdvancedConfigActivity activity = AdvancedConfigActivityTest.openWithPassword("t0psecret");
        AlertDialog prompt = AdvancedConfigActivityTest.shownDialog();
        AdvancedConfigActivityTest.answer(prompt, "guess");
        assertNull(activity.getFragmentManager().findFragmentById(android.R.id.content));

        AlertDialog wrong = AdvancedConfigActivityTest.shownDialog();
        wrong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsActivityTest.idle();
        AlertDialog again = AdvancedConfigActivityTest.shownDialog();
        assertNotSame(wrong, again);
        assertTrue(again.isShowing() && AdvancedConfigActivityTest.inputOf(again.getWindow().getDecorView()) != null);
    }

    @Test
    public void leavingAfterAWrongPasswordClosesTheScreen() {
        AdvancedConfigActivity activity = AdvancedConfigActivityTest.openWithPassword("t0psecret");
        AdvancedConfigActivityTest.answer(AdvancedConfigActivityTest.shownDialog(), "guess");
        AdvancedConfigActivityTest.shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SettingsActivityTest.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancellingThePromptClosesTheScreen() {
        AdvancedConfigActivity activity = AdvancedConfigActivityTest.openWithPassword("t0psecret");
        AdvancedConfigActivityTest.shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        SettingsActivityTest.idle();
        assertTrue(activity.isFinishing());
    }
}
