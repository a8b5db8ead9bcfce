package obtetec.poc_3dinnotech.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.config.AppPreferences;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import start.StartProgram;

/** Choose language, opened from the settings: the language tapped is kept as selected_lang and the app restarts in it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLanguageActivityTest {

    /** The flag of the language at this place on the first page. */
    static View flag(ChooseLanguageActivity activity, int place) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) activity.findViewById(R.id.viewPager)).getChildAt(0);
        RecyclerView grid = pages.getChildAt(0).findViewById(2131362614);
        return grid.findViewHolderForAdapterPosition(place).itemView.findViewById(2131362549);
    }

    @Test
    public void pickedLanguageIsSavedAndTheAppRestarts() {
        StartProgram.hostDevice();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        SettingsActivityTest.tap(settings, "pref_language");
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLanguageActivity.class.getName(), opened.getComponent().getClassName());
        ChooseLanguageActivity activity = Robolectric.buildActivity(ChooseLanguageActivity.class, opened).setup().get();
        SettingsActivityTest.idle();
        flag(activity, 2).performClick();
        SettingsActivityTest.idle();

        assertEquals("es", AppPreferences.getInstance().getSelectedLang());
        Intent restart = Shadows.shadowOf(App.self()).getNextStartedActivity();
        assertEquals(HelperActivity.class.getName(), restart.getComponent().getClassName());
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
