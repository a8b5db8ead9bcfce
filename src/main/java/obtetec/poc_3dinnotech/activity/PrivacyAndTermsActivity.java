/*
 * Shows a screen for accepting privacy and terms: a checkbox, an accept button, title and subtitle
 * with clickable policy links, and a tabbed pager of eight languages. onCreate checks that the
 * layout has every required view, then sets up the binding, preferences, telephony, location
 * tracking and an event bus subscription that finishes the screen on a FinishedEvent. It
 * pre-checks the box when stored credentials or install-referrer license ids exist.
 * acceptPrivacyAndTerms logs an event, stores the agreement flag and finishes, and
 * onRequestPermissionsResult calls it automatically in the pre-checked cases.
 */
package obtetec.poc_3dinnotech.activity;

import app.dispatch.ResourceUtils;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.app.App;
import app.config.AppPreferences;
import app.dispatch.MultiActionListener;
import app.ui.dialogs.ClickDispatcher;
import app.ui.lists.CameraAdapter;
import app.ui.lists.PagedAdapter;
import chat.ChatViewHolder;
import app.eventbus.EventBus;
import app.errors.ErrorConsumer;
import app.events.FinishedEvent;
import app.url.UrlFormatter;
import app.layout.ViewUtils;
import net.discovery.LocationTracker;
import app.ui.views.ViewFinder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

public class PrivacyAndTermsActivity extends PermissionsActivity {
    /**
     * These three fields are set in onCreate and read later by logEvent and the permission
     * callback, so neither may run before onCreate.
     */
    public AppPreferences appPreferences;
    public TelephonyManager telephonyManager;
    public LocationTracker locationTracker;
    /**
     * This subscription finishes the screen on a FinishedEvent. It is disposed and cleared in
     * onDestroy.
     */
    public Disposable eventSubscription;

    public static final int NO_ID = 0;

    /**
     * View holder built in onCreate from the inflated root. Its checkBox, button, title, subtitle,
     * tabs and pager fields are cast back to their widget types where used.
     */
    public ChatViewHolder binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(2131558697, null, false);

        // every view the layout must contain, checked in layout order
        int[] requiredViewIds = {2131362001, 2131362193, 2131362615, 2131362616, 2131362892, 2131362890,
                2131362893, 2131362894, 2131362895, 2131362891, 2131363134, 2131363135, 2131363136,
                2131363272, 2131363309};
        // Fails fast with a NullPointerException naming the resource of the first missing view,
        // before any view is cast into the binding.
        for (int requiredViewId : requiredViewIds) {
            if (ViewFinder.findChildView(requiredViewId, root) == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(requiredViewId)));
            }
        }
        binding = new ChatViewHolder((ConstraintLayout) root,
                (TabLayout) ViewFinder.findChildView(2131362615, root),
                (ViewPager2) ViewFinder.findChildView(2131362616, root),
                (MaterialButton) ViewFinder.findChildView(2131362890, root),
                (TextView) ViewFinder.findChildView(2131362891, root),
                (CheckBox) ViewFinder.findChildView(2131363134, root),
                (TextView) ViewFinder.findChildView(2131363136, root));
        setContentView(root);
        ViewUtils.applyInsets((ConstraintLayout) binding.root, WindowInsetsCompat.Type.systemBars(), new UrlFormatter(11));

        appPreferences = AppPreferences.getInstance();
        telephonyManager = (TelephonyManager) this.getApplicationContext().getSystemService(TELEPHONY_SERVICE);

        locationTracker = LocationTracker.getInstance(this, new NoOpLocationListener2());

        eventSubscription = EventBus.INSTANCE
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> { if (event instanceof FinishedEvent) finish(); },
                        new ErrorConsumer(11));

        // Makes the status bar transparent and the navigation bar white with dark icons.
        // LAYOUT_STABLE and LAYOUT_FULLSCREEN let the content extend under the status bar, which
        // is why the system bar insets are applied to the root above.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.WHITE);

        // The outcome of the permission request arrives later in onRequestPermissionsResult, which
        // may accept automatically.
        if(hasMissingPermissions()) requestPermissions();

        // When the stored username and company are both non-empty, the box is pre-checked and the
        // button enabled. The permission callback relies on this state.
        if(!appPreferences.getUsername().isEmpty() && !appPreferences.getCompany().isEmpty()) {
            ((CheckBox) binding.checkBox).setChecked(true);
            ((MaterialButton) binding.button).setEnabled(true);
        }

        // Having both install-referrer license ids is a second, independent reason to pre-check.
        // Either condition alone is enough.
        if(appPreferences.getAppInstallReferrerLicensePermissionId() != null && appPreferences.getAppInstallReferrerLicenseTypeId() != null) {
            ((CheckBox) binding.checkBox).setChecked(true);
            ((MaterialButton) binding.button).setEnabled(true);
        }

        ((CheckBox) binding.checkBox).setOnCheckedChangeListener(new PrivacyCheckboxListener(this));

        // The whole subtitle text becomes one clickable span, handled by TermsClickableSpan.
        SpannableString spannableString = new SpannableString(((TextView) binding.subtitle).getText().toString());
        spannableString.setSpan(new TermsClickableSpan(this), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) binding.subtitle).setText(spannableString);
        ((TextView) binding.subtitle).setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString spannableString2 = new SpannableString(((TextView) binding.title).getText().toString());

        PrivacyClickableSpan privacyClickableSpan = new PrivacyClickableSpan(this);
        // The title must contain the privacy_policy_key string, and only its first occurrence is
        // linked. For example, a 14-character key found at index 20 spans 20 to 34.
        String selectedWord = getString(R.string.privacy_policy_key);
        int startIndex = ((TextView) binding.title).getText().toString().indexOf(selectedWord);
        int endIndex = selectedWord.length() + startIndex;

        spannableString2.setSpan(privacyClickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) binding.title).setText(spannableString2);
        ((TextView) binding.title).setMovementMethod(LinkMovementMethod.getInstance());

        ((MaterialButton) binding.button).setOnClickListener(new ClickDispatcher(this, 4));

        // One pager page per language, in this fixed order of eight. The adapter's listener is a
        // MultiActionListener bound to this activity.
        ArrayList<CameraAdapter.Language> languages = new ArrayList<>();
        languages.add(CameraAdapter.Language.ENGLISH);
        languages.add(CameraAdapter.Language.PORTUGUESE);
        languages.add(CameraAdapter.Language.SPANISH);
        languages.add(CameraAdapter.Language.ITALIAN);
        languages.add(CameraAdapter.Language.GERMAN);
        languages.add(CameraAdapter.Language.HINDI);
        languages.add(CameraAdapter.Language.FRENCH);
        languages.add(CameraAdapter.Language.JAPANESE);
        PagedAdapter adapter = new PagedAdapter(languages);
        adapter.listener = new MultiActionListener(this, 10);
        ((ViewPager2) binding.pager).setAdapter(adapter);

        // ResourceUtils acts as the tab configuration strategy that sets up each tab for its pager
        // page.
        new TabLayoutMediator(((TabLayout) binding.tabs), ((ViewPager2) binding.pager), new ResourceUtils()).attach();
    }

    /**
     * Accepts only when the box is checked: it logs the event, then writes user_agreed_to_privacy
     * with commit(). Because commit() writes synchronously, the flag is stored before finish()
     * closes the screen. An unchecked box shows the privacy_agreement toast and keeps the screen
     * open.
     */
    public final void acceptPrivacyAndTerms(){
        if (((CheckBox) binding.checkBox).isChecked()){
            logEvent("user_accept_privacy_n_terms");

            SharedPreferences.Editor editor = appPreferences.prefs.edit();
            editor.putBoolean("user_agreed_to_privacy",true);
            editor.commit();

            finish();
        }else{
            Toast.makeText(this, R.string.privacy_agreement, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends a named event through remote logging. The map carries the same app, device, carrier,
     * location and battery fields that LoginPayload collects, but none of the session or login
     * fields.
     */
    public final void logEvent(String eventName) {
        // The double-brace map is an anonymous HashMap subclass whose initializer runs
        // immediately. It reads appPreferences, telephonyManager and locationTracker from this
        // activity.
        App.self().getRemoteLogging().logEvent(this, eventName, new HashMap<String, Object>() {{
            put("appVersion", "2.4.26");
            put("appTargetSdkVersion", String.valueOf(getApplicationContext().getApplicationInfo().targetSdkVersion));
            put("hardHashId", appPreferences.getPrimaryHardId());
            put("deviceManufacturer", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL);
            put("androidVersion", android.os.Build.VERSION.RELEASE);

            String carrierName = telephonyManager.getNetworkOperatorName();
            if (carrierName != null && !carrierName.isEmpty()) {
                put("carrierName", carrierName);
            } else {
                put("carrierName", "N/A");
            }

            try {
                JSONArray GPSDataCoordinates = locationTracker.getLocations();
                // The newest fix is the last entry. An empty history makes getJSONObject(-1)
                // throw and every location key is left out. A geocoder failure leaves out only the
                // address keys.
                double lat = GPSDataCoordinates.getJSONObject(GPSDataCoordinates.length()-1).getDouble("latitude");
                double lont = GPSDataCoordinates.getJSONObject(GPSDataCoordinates.length()-1).getDouble("longitude");
                put("deviceLatitude", String.valueOf(lat));
                put("deviceLongitude", String.valueOf(lont));

                Geocoder geocoder;
                List<Address> addresses;
                geocoder = new Geocoder(getBaseContext(), Locale.getDefault());
                addresses = geocoder.getFromLocation(lat, lont, 1); // at most one result
                String address = null;
                String city = null;
                String state = null;
                String postalCode = null;
                String country = null;

                if (addresses != null && addresses.size() > 0 ) {
                    address = addresses.get(0).getAddressLine(0);
                    city = addresses.get(0).getLocality();
                    state = addresses.get(0).getAdminArea();
                    postalCode = addresses.get(0).getPostalCode();
                    country = addresses.get(0).getCountryName();
                }

                put("address", address);
                put("city", city);
                put("state", state);
                put("postalCode", postalCode);
                put("country", country);
            } catch (Exception ignored) {}

            put("deviceLanguage", Locale.getDefault().getLanguage());
            // Battery values carry unit suffixes; a capacity of 85 becomes "85%".
            put("userLoginBatteryLevel", BatteryAwareActivity.getBatteryCapacity(PrivacyAndTermsActivity.this) + "%");
            put("userLoginBatteryTemp", BatteryAwareActivity.getBatteryTemperature(PrivacyAndTermsActivity.this) + "°C");

            final boolean isDeviceCharging = BatteryAwareActivity.isCharging(PrivacyAndTermsActivity.this);
            put("isDeviceCharging", isDeviceCharging);
            // howDeviceCharging appears only while charging with an AC, USB or wireless plug.
            // Other plug values leave it out.
            if (isDeviceCharging) {
                switch (BatteryAwareActivity.getPlugType(PrivacyAndTermsActivity.this)) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        put("howDeviceCharging", "PLUGGED_AC");
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        put("howDeviceCharging", "PLUGGED_USB");
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        put("howDeviceCharging", "PLUGGED_WIRELESS");
                        break;
                }
            }
        }});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips null or already-disposed subscriptions, and clearing the field makes a second call
        // do nothing.
        if (eventSubscription != null && !eventSubscription.isDisposed()) {
            eventSubscription.dispose();
            eventSubscription = null;
        }
    }

    /**
     * Back does nothing, so in this code the screen closes through finish(): on acceptance or on a
     * FinishedEvent.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each check mirrors one that pre-checked the box in onCreate, so acceptPrivacyAndTerms
        // passes its isChecked test unless the user has since unchecked it. This runs whether the
        // permissions were granted or denied.
        if(!appPreferences.getUsername().isEmpty() && !appPreferences.getCompany().isEmpty()) {
            acceptPrivacyAndTerms();
        }
        if(appPreferences.getAppInstallReferrerLicensePermissionId() != null && appPreferences.getAppInstallReferrerLicenseTypeId() != null) {
            acceptPrivacyAndTerms();
        }
    }
}
