package obtetec.poc_3dinnotech.activity.manageSubscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.component.ProductDetailsQueryListener;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.LoginActivityTest;
import obtetec.poc_3dinnotech.activity.RegisterActivity;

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

    static final BillingResult OK = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    /** What a store would answer for the two subscription products; test code only, as billing finds no store on this host. */
    static List<ProductDetails> offered() throws Exception {
        java.lang.reflect.Constructor<ProductDetails> fromJson = ProductDetails.class.getDeclaredConstructor(String.class);
        fromJson.setAccessible(true);
        List<ProductDetails> products = new ArrayList<>();
        for (String id : new String[] {"influencer_license", "videographer_license"}) {
            products.add(fromJson.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"" + id
                    + "\",\"name\":\"" + id + " Monthly\",\"description\":\"Streams\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"monthly\","
                    + "\"offerIdToken\":\"token-" + id + "\",\"offerTags\":[\"plan-monthly\"],\"pricingPhases\":[{\"formattedPrice\":\"$9.99\","
                    + "\"priceAmountMicros\":9990000,\"priceCurrencyCode\":\"USD\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}"));
        }
        return products;
    }

    /** Every flow asks billing for the plans once it is ready; its answer (no store here) ends the loading and shows the features. */
    @Test
    public void eachFlowAsksBillingForThePlansAndStopsLoading() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            for (ManageSubscriptionActivity.ManageSubscriptionFlow flow : ManageSubscriptionActivity.ManageSubscriptionFlow.values()) {
                ManageSubscriptionActivity activity = open(flow);
                assertEquals(flow.name(), Boolean.TRUE, activity.viewModel.billingViewModel.billingReady.getValue());
                assertNotNull(flow.name(), activity.viewModel.productState.getValue());
                assertEquals(flow.name(), View.GONE, activity.findViewById(R.id.progress_bar).getVisibility());
                assertEquals(flow.name(), View.VISIBLE, activity.findViewById(R.id.primary_list).getVisibility());
                assertNull(activity.viewModel.getActiveProduct());
            }
        } finally {
            servers.stop();
        }
    }

    /** An install-referrer plan: the start page opens registration, the plans arrive, the plan sheet opens on it and goes on to RegisterActivity. */
    @Test
    public void registrationFromTheStartGoesOnToRegisterWithThePlan() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            String[][] referrers = {{"1", "videographer_license"}, {"2", "influencer_license"}};
            for (String[] referrer : referrers) {
                android.content.Context app = RuntimeEnvironment.getApplication();
                app.getSharedPreferences(app.getString(2131952535), 0).edit().putString("app_install_referrer_license_permission_id", referrer[0])
                        .putString("app_install_referrer_license_type_id", "monthly").commit();
                ManageSubscriptionActivity activity = Robolectric.buildActivity(ManageSubscriptionActivity.class,
                        LoginActivityTest.fromStartPage(R.id.btn_register)).setup().get();
                assertEquals(ManageSubscriptionActivity.ManageSubscriptionFlow.REGISTRATION, activity.flow);
                new ProductDetailsQueryListener(activity.viewModel.billingViewModel).onProductDetailsResponse(OK, offered());
                assertTrue(StartProgram.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ChooseSubscriptionPlanDialog") != null));
                app.dialog.SubscriptionDetailSheet sheet = (app.dialog.SubscriptionDetailSheet) activity.getSupportFragmentManager()
                        .findFragmentByTag("ChooseSubscriptionPlanDialog");
                assertEquals(referrer[1], sheet.subscription.firstName);
                sheet.binding.actionCard.performClick();
                assertEquals(referrer[1], activity.selection.productId);
                assertEquals(RegisterActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                assertTrue(activity.isFinishing());
            }
        } finally {
            servers.stop();
        }
    }

    /** A completed purchase (set paid by the test) shows the order processing and asks for the licence: by a login, or in MENU by the licence call. */
    @Test
    public void aPurchaseAsksForTheLicence() throws Exception {
        StartProgram.hostDevice();
        StandInServers servers = StartProgram.startServers();
        try {
            servers.backend.addCompany("acme", "joe", "secret1", "joe@example.com", "+15550100");
            StartProgram.loggedIn(servers, "acme", "joe", "secret1", 1);
            for (ManageSubscriptionActivity.ManageSubscriptionFlow flow : new ManageSubscriptionActivity.ManageSubscriptionFlow[] {
                    ManageSubscriptionActivity.ManageSubscriptionFlow.LOGIN, ManageSubscriptionActivity.ManageSubscriptionFlow.MENU}) {
                ManageSubscriptionActivity activity = open(flow);
                // Loading stays on until plans arrive (none without a store); off here, so that the licence request shows as it turning on.
                activity.viewModel.loading.setValue(false);
                activity.viewModel.billingViewModel.onPurchasesUpdated(OK, Collections.singletonList(new Purchase(
                        "{\"productId\":\"videographer_license\",\"purchaseToken\":\"t1\",\"purchaseState\":1,\"purchaseTime\":1}", "")));
                assertTrue(StartProgram.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("OrderProcessingDialog") != null));
                assertTrue(flow.name(), StartProgram.idleUntil(() -> Boolean.TRUE.equals(activity.viewModel.loading.getValue())));
                activity.viewModel.disposables.clear();
            }
        } finally {
            servers.stop();
        }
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
