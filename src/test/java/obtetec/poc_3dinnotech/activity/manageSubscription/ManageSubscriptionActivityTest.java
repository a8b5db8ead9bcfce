package obtetec.poc_3dinnotech.activity.manageSubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import obtetec.poc_3dinnotech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.StandInServers;
import start.StartProgram;

/** Subscription management: the plan's features show, billing has no paid subscription, each flow lays out its own views. */
@RunWith(RobolectricTestRunner.class)
public class ManageSubscriptionActivityTest {

    /** Opens the screen with the intent ManageSubscriptionActivity.launch makes, after the prefs a refused login leaves. */
    static ManageSubscriptionActivity open(ManageSubscriptionActivity.ManageSubscriptionFlow flow) throws InterruptedException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("company", "acme")
                .putString("username", "joe").putString("password", "secret1").commit();
        Intent intent = new Intent(app, ManageSubscriptionActivity.class).putExtra("manageSubscriptionFlow", flow.name());
        ManageSubscriptionActivity activity = Robolectric.buildActivity(ManageSubscriptionActivity.class, intent).setup().get();
        for (long end = System.currentTimeMillis() + 2_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void afterARefusedLoginThePlanFeaturesShowAndNothingIsPaid() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            ManageSubscriptionActivity activity = open(ManageSubscriptionActivity.ManageSubscriptionFlow.LOGIN);

            RecyclerView features = activity.findViewById(R.id.primary_list);
            assertEquals(7, features.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.price_text).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.list_container).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
            assertNull(activity.viewModel.registerViewModel.purchaseResult.getValue());
            assertNull(activity.viewModel.getActiveProduct());
        } finally {
            servers.stop();
        }
    }

    @Test
    public void registrationOffersTheListAndTheMenuShowsTheCurrentPlan() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            ManageSubscriptionActivity registration = open(ManageSubscriptionActivity.ManageSubscriptionFlow.REGISTRATION);
            assertEquals(View.VISIBLE, registration.findViewById(R.id.list_container).getVisibility());
            assertEquals(View.GONE, registration.findViewById(R.id.price_text).getVisibility());

            android.content.Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("license_permission_name", "Basic")
                    .putString("license_source", "GOOGLE").commit();
            ManageSubscriptionActivity menu = open(ManageSubscriptionActivity.ManageSubscriptionFlow.MENU);
            assertEquals(View.GONE, menu.findViewById(R.id.header_row).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.title_label).getVisibility());
            assertEquals(View.VISIBLE, menu.findViewById(R.id.empty_text).getVisibility());
            assertEquals("Basic", menu.menuAdapter.query);
        } finally {
            servers.stop();
        }
    }

    @Test
    public void theCurrentPlanLinkHidesItselfWhenTheLicenceSourceIsUnknown() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            android.content.Context app = RuntimeEnvironment.getApplication();
            app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("license_permission_name", "Basic")
                    .putString("license_source", "SOMETHING_ELSE").commit();
            ManageSubscriptionActivity menu = open(ManageSubscriptionActivity.ManageSubscriptionFlow.MENU);
            assertEquals(View.GONE, menu.findViewById(R.id.title_label).getVisibility());
            menu.findViewById(R.id.title_label).performClick();
            assertEquals(View.GONE, menu.findViewById(R.id.title_label).getVisibility());
            assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
        } finally {
            servers.stop();
        }
    }
}
