/*
 * Runs a three-page setup wizard made of a ViewPager filled by SetupPagerAdapter with
 * SetupPageFragment pages, back and next buttons, and an image switcher that fades between images.
 * A PageNavigator receives the pager, the buttons and the switcher, and it also listens for page
 * changes, so navigation is handled there. Each page reads the pref_device_role preference. Page 0
 * lets the user pick the role, page 1 shows a tutorial, and page 2 shows Wi-Fi connection status
 * for a role other than "0" or access-point status for role "0". onResume forces all pages to be
 * rebuilt.
 */
package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.activity.ActivityHolder;
import navigation.BackClickListener;
import navigation.NextClickListener;
import navigation.PageNavigator;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.views.DoubleToggle;

public class SetupActivity extends ActivityHolder {

    /**
     * Set in onCreate and stays null until then. The navigator reads it, and so does the
     * access-point branch of the Wi-Fi page, to reach the application context.
     */
    public static SetupActivity instance = null;

    public SetupPagerAdapter pagerAdapter;
    public Button prevButton;
    public Button nextButton;
    public ImageSwitcher imageSwitcher;
    public ViewPager viewPager;

    public SetupActivity() {
        // The receiver is created but never registered
        new WifiStateReceiver();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setup);

        // Assigned before the navigator is built, because the navigator takes its activity from
        // this field.
        instance = this;

        final FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new SetupPagerAdapter(fragmentManager);

        imageSwitcher = (ImageSwitcher) findViewById(R.id.tiSetupImageSwitcher);
        // The switcher needs a factory for its child views. Each child fills the switcher and
        // scales its image to fit inside while keeping its aspect ratio.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                final ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(
                        ImageSwitcher.LayoutParams.MATCH_PARENT,
                        ImageSwitcher.LayoutParams.MATCH_PARENT));
                return myView;
            }
        });

        // These fades play whenever the switcher changes its image.
        final Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_fade_in);
        final Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_fade_out);
        imageSwitcher.setInAnimation(inAnimation);
        imageSwitcher.setOutAnimation(outAnimation);

        prevButton = (Button) findViewById(R.id.bBackButton);
        nextButton = (Button) findViewById(R.id.bNextButton);

        viewPager  = (ViewPager) findViewById(R.id.pager_container);
        viewPager.setAdapter(pagerAdapter);

        // Navigation between the setup pages
        final PageNavigator navigator = new PageNavigator();
        navigator.activity = instance;
        navigator.viewPager = viewPager;
        navigator.backButton = prevButton;
        navigator.nextButton = nextButton;
        navigator.imageSwitcher = imageSwitcher;
        prevButton.setOnClickListener(new BackClickListener(navigator));
        // The back button starts hidden because the pager opens on the first page.
        prevButton.setVisibility(View.GONE);
        nextButton.setOnClickListener(new NextClickListener(navigator));
        nextButton.setVisibility(View.VISIBLE);
        // Registering the navigator as a page listener lets it react to swipes as well as to
        // button clicks.
        viewPager.addOnPageChangeListener(navigator);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setup, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // The about item is consumed without doing anything; all other items go to the superclass.
        if (id == R.id.about) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Because getItemPosition returns POSITION_NONE, this call makes the pager recreate every
        // page, so the role toggle and the Wi-Fi status are read again on each resume.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * The order of these constants matters. The access-point state integer is used directly as an
     * index into them, so 0 is DISABLING and 4 is FAILED.
     */
    public enum WifiApState {
        WIFI_AP_STATE_DISABLING,
        WIFI_AP_STATE_DISABLED,
        WIFI_AP_STATE_ENABLING,
        WIFI_AP_STATE_ENABLED,
        WIFI_AP_STATE_FAILED
    }

    public static class SetupPageFragment extends Fragment {

        @Override
        public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View rootView;
            final TextView connectionWifiStatus;
            final Button openWifiSettings;
            final WifiManager wifiManager;

            // The position stored by SetupPagerAdapter.getItem chooses the layout. Any value other
            // than 0 or 1 gets the Wi-Fi page.
            final int pageNumber = getArguments().getInt("section_number");
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            switch (pageNumber) {
                case 0:
                    rootView = inflater.inflate(R.layout.fragment_setup_toggle, container, false);
                    final DoubleToggle roleToggle = (DoubleToggle) rootView.findViewById(R.id.dtManualOrLinkedToggle);
                    roleToggle.setListener(new PreferencesToggleListener(preferences));
                    // A stored role other than "0" selects the secondary side. A missing key
                    // defaults to "0" and selects the primary side.
                    if (!preferences.getString("pref_device_role", "0").equals("0")) {
                        roleToggle.selectSecondary();
                    } else {
                        roleToggle.selectPrimary();
                    }
                    break;
                case 1:
                    rootView = inflater.inflate(R.layout.fragment_setup_tutorial, container, false);
                    break;
                default:
                    rootView = inflater.inflate(R.layout.fragment_setup_wifi, container, false);
                    connectionWifiStatus = (TextView) rootView.findViewById(R.id.wifiStatusText);
                    openWifiSettings = (Button) rootView.findViewById(R.id.wifiSettings);

                    // For a role other than "0", the page shows whether the device is joined to a
                    // Wi-Fi network, and its button opens the Wi-Fi settings. The break inside
                    // this block skips the access-point branch.
                    if (!preferences.getString("pref_device_role", "0").equals("0")) {
                        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // A network id of -1 means no configured network is connected.
                        if (wifiInfo.getNetworkId() != -1) {
                            connectionWifiStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wifi_black_24dp,0,0,0);
                            connectionWifiStatus.setText(R.string.wifiConnectedToAccessPoint);
                        } else {
                            connectionWifiStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_portable_wifi_off_black_24dp,0,0,0);
                            connectionWifiStatus.setText(R.string.wifiNotConnectedToAccessPoint);
                        }

                        openWifiSettings.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                final Intent settingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(settingsIntent);
                            }
                        });

                        break;
                    }

                    // Role "0" path: reads the hotspot state through reflection, because
                    // getWifiApState is not part of the public WifiManager API.
                    wifiManager = (WifiManager) instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    WifiApState apState;
                    try {
                        final Method method = wifiManager.getClass().getMethod("getWifiApState");
                        int tmp = (Integer) method.invoke(wifiManager);
                        // Map values above 10 onto the enum's range
                        if (tmp > 10) {
                            tmp = tmp - 10;
                        }
                        // An index outside 0 to 4 throws and lands in the catch, just like a
                        // missing method or a failed invoke, and gives FAILED.
                        apState =  WifiApState.class.getEnumConstants()[tmp];
                    } catch (Exception e) {
                        apState = WifiApState.WIFI_AP_STATE_FAILED;
                    }

                    // Only ENABLED counts as started. Every other state, FAILED included, shows
                    // the stopped icon and text.
                    if (apState == WifiApState.WIFI_AP_STATE_ENABLED) {
                        connectionWifiStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wifi_black_24dp,0,0,0);
                        connectionWifiStatus.setText(R.string.wifiAccessPointStarted);
                    } else {
                        connectionWifiStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_portable_wifi_off_black_24dp,0,0,0);
                        connectionWifiStatus.setText(R.string.wifiAccessPointStopped);
                    }

                    openWifiSettings.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // This branch opens the general wireless settings instead of the Wi-Fi
                            // list used by the other role.
                            final Intent settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            startActivity(settingsIntent);
                        }
                    });
                    break;
            }
            return rootView;
        }
    }

    /**
     * An inner, non-static class, so that getPageTitle can call the activity's getString.
     */
    public final class SetupPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
        public SetupPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getItemPosition(final Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of
            // keeping the existing fragments.
            return POSITION_NONE;
        }

        @Override
        public final int getCount() {
            // Must stay in step with the cases in SetupPageFragment and in getPageTitle.
            return 3;
        }

        @Override
        public final Fragment getItem(final int position) {
            // Each call builds a new fragment whose only argument is its position, which
            // onCreateView reads back.
            final SetupPageFragment fragment = new SetupPageFragment();
            final Bundle args = new Bundle();
            args.putInt("section_number", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(final int position) {
            switch (position) {
                case 0:
                    // Every title uses the same format string with the page number counted from
                    // one; for example, position 2 gives the argument 3. Any other position has no
                    // title.
                    return getString(R.string.title_agent_architecture, new Object[] {1});
                case 1:
                    return getString(R.string.title_agent_architecture, new Object[] {2});
                case 2:
                    return getString(R.string.title_agent_architecture, new Object[] {3});
            }
            return null;
        }
    }

}
