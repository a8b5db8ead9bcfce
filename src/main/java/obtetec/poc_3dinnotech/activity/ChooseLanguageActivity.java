package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import app.config.AppContext;
import app.config.AppPreferences;
import app.dispatch.ResourceUtils;
import app.media.DispatchCallback;
import app.ui.lists.CameraAdapter;
import app.ui.lists.PagedAdapter;
import obtetec.poc_3dinnotech.R;

/**
 * The app-language choice reached from the settings. It shows the same language pages as the start
 * page; a pick is saved as selected_lang and logged (DispatchCallback kind 0).
 */
public class ChooseLanguageActivity extends BatteryAwareActivity {

    public static final int INITIAL_FLAG = 0;

    public AppPreferences appPreferences;
    public TelephonyManager telephonyManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        AppContext.setContext(getApplicationContext());
        appPreferences = AppPreferences.getInstance();
        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        ArrayList<CameraAdapter.Language> languageList = new ArrayList<>();
        languageList.add(CameraAdapter.Language.ENGLISH);
        languageList.add(CameraAdapter.Language.PORTUGUESE);
        languageList.add(CameraAdapter.Language.SPANISH);
        languageList.add(CameraAdapter.Language.ITALIAN);
        languageList.add(CameraAdapter.Language.GERMAN);
        languageList.add(CameraAdapter.Language.HINDI);
        languageList.add(CameraAdapter.Language.FRENCH);
        languageList.add(CameraAdapter.Language.JAPANESE);

        PagedAdapter pageAdapter = new PagedAdapter(languageList);
        pageAdapter.listener = new DispatchCallback(this, 0);

        ViewPager2 viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        viewPager.setAdapter(pageAdapter);
        new TabLayoutMediator(tabLayout, viewPager, new ResourceUtils()).attach();

        findViewById(R.id.backArrowBtn).setOnClickListener(v -> finish());
    }
}
