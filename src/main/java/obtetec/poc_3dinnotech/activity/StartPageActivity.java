package obtetec.poc_3dinnotech.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;
import obtetec.poc_3dinnotech.app.App;
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel;

import app.ui.lists.CameraAdapter;
import app.ui.lists.PagedAdapter;
import app.export.api.ApiCookieManager;
import app.export.api.ExportApiRequest;
import app.export.api.FirstRegistrationRequest;
import app.export.api.GenerateExportRequest;
import app.export.api.LoginHandlerRequest;
import app.url.UrlFormatter;
import app.config.AppContext;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.config.ValueUtils;
import app.ui.binding.StartPageBinding;
import app.ui.dialogs.MultiCallback;
import app.dispatch.DeferredActionRunnable;
import app.layout.ViewUtils;
import net.discovery.LocationTracker;
import app.model2.ExportType;
import app.settings.Export2;
import referrer.InstallReferrerHolder;
import referrer.InstallReferrerListener;
import app.billing.SubscriptionRepository;
import finders.ActivityFinder;
import app.ui.views.ViewFinder;

public class StartPageActivity extends PermissionsActivity {
  public static final String deviceOS = App.self().getDeviceOS();

  // States --------------------------------------------------------------------------------------

  public LocationTracker activityHelper;

  public AppPreferences userSession;

  public TelephonyManager telephonyManager;

  public String defaultAmsExportType;

  public boolean showAmsExportsAndUseLogic;

  public String defaultMykeyAmsExportType;

  public InstallReferrerHolder installReferrerHolder;

  public PendingAction pendingAction = PendingAction.NONE;

  public String notificationTitle, notificationBody = null;

  // GUI components -------------------------------------------------------------------------------

  public StartPageBinding binding;


  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    finishAffinity();
    System.exit(0);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View rootView = getLayoutInflater().inflate(R.layout.start_page_layout, null, false);

    // Every looked-up view is required; the first missing one is reported by its resource name.
    StartPageBinding pageBinding = null;
    int missingId = 2131362017;
    if ((MaterialButton) ViewFinder.findChildViewById(2131362017, rootView) != null) {
      missingId = 2131362023;
      if ((TextView) ViewFinder.findChildViewById(2131362023, rootView) != null) {
        missingId = 2131362024;
        if ((MaterialButton) ViewFinder.findChildViewById(2131362024, rootView) != null) {
          missingId = 2131362028;
          if ((TextView) ViewFinder.findChildViewById(2131362028, rootView) != null) {
            missingId = 2131362594;
            if ((ImageView) ViewFinder.findChildViewById(2131362594, rootView) != null) {
              missingId = 2131362601;
              if ((ImageView) ViewFinder.findChildViewById(2131362601, rootView) != null) {
                missingId = 2131362615;
                TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(2131362615, rootView);
                if (tabLayout != null) {
                  missingId = 2131362616;
                  ViewPager2 viewPager = (ViewPager2) ViewFinder.findChildViewById(2131362616, rootView);
                  if (viewPager != null) {
                    missingId = 2131362796;
                    NestedScrollView scrollView = (NestedScrollView) ViewFinder.findChildViewById(2131362796, rootView);
                    if (scrollView != null) {
                      missingId = 2131362876;
                      if ((LinearLayout) ViewFinder.findChildViewById(2131362876, rootView) != null) {
                        missingId = 2131362900;
                        ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(2131362900, rootView);
                        if (progressBar != null) {
                          missingId = 2131363309;
                          if ((TextView) ViewFinder.findChildViewById(2131363309, rootView) != null) {
                            pageBinding = new StartPageBinding((ConstraintLayout) rootView, tabLayout, viewPager,
                                    scrollView, progressBar);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    if (pageBinding == null) {
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    binding = pageBinding;
    setContentView(rootView);

    ViewUtils.applyInsets(binding.scrollView, 7, new UrlFormatter(13));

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
    pageAdapter.listener = new MultiCallback(this, 11);

    binding.viewPager.setAdapter(pageAdapter);

    new TabLayoutMediator(binding.tabLayout, binding.viewPager,
            new ActivityFinder(11)).attach();



    AppContext.setContext(getApplicationContext());
    userSession = AppPreferences.getInstance();
    telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

    if (userSession.prefs.getBoolean("is_need_to_clear_guest_user_data", false)) {
      userSession.setRemember(false);

      userSession.setCompany(null);
      userSession.setUsername(null);
      userSession.setPassword(null);
      userSession.setFbAccessToken(null);
      userSession.setFbUserId(null);
      SystemCompat.saveString(userSession.prefs, "fb_user_name", null);

      userSession.setYtClientToken("");
      userSession.setYtAuthResponse("");
      userSession.setYtTokenId("");
      SystemCompat.saveString(userSession.prefs, "yt_channel", "");
      SystemCompat.saveString(userSession.prefs, "yt_username", "");
      SystemCompat.saveString(userSession.prefs, "yt_stream_id", "");

      SystemCompat.saveString(userSession.prefs, "start_soon_drawable_name", "");
      SystemCompat.saveString(userSession.prefs, "lower_third_drawable_name", "");

      SystemCompat.saveString(userSession.prefs, "app_install_referrer_bitrate", null);
      SystemCompat.saveString(userSession.prefs, "app_install_referrer_res", null);
      SystemCompat.saveString(userSession.prefs, "app_install_referrer_camera", null);
      SystemCompat.saveString(userSession.prefs, "app_install_referrer_codec", null);
      SystemCompat.saveString(userSession.prefs, "app_install_referrer_stream_type", null);
      SystemCompat.saveString(userSession.prefs, "app_install_referrer_orientation", null);
      userSession.setAppInstallReferrerAutostart(Boolean.FALSE);

      SharedPreferences.Editor editor = userSession.prefs.edit();
      editor.putBoolean("is_need_to_clear_guest_user_data", false);
      editor.commit();
    }

    String deepLink = userSession.prefs.getString("deep_link", null);
    activityHelper = LocationTracker.getInstance(this, new NoOpLocationListener());

    this.defaultAmsExportType = App.self().getRemoteConfigStringParam("DEFAULT_AMS_EXPORT_TYPE");
    this.defaultMykeyAmsExportType = App.self().getRemoteConfigStringParam("DEFAULT_MYKEY_AMS_EXPORT_TYPE");
    this.showAmsExportsAndUseLogic = Boolean.TRUE.equals(App.self().getRemoteConfigBooleanParam("SHOW_AMS_EXPORTS_AND_USE_LOGIC"));

    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    getWindow().setStatusBarColor(Color.TRANSPARENT);
    getWindow().setNavigationBarColor(Color.WHITE);

    if (hasMissingPermissions()) {
      requestPermissions();
    }

    String primaryHardId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    SystemCompat.saveString(AppPreferences.getInstance().prefs, "primary_hard_id", primaryHardId);

    deepLink = userSession.prefs.getString("deep_link", null);

    if (!ValueUtils.isBlank(deepLink)) {
      Uri uri = Uri.parse(deepLink);
      Iterator<String> iterator = uri.getQueryParameterNames().iterator();

      while (iterator.hasNext()) {
        String parameter = iterator.next();

        if (parameter.equals("companyname")) {
          userSession.setCompany(uri.getQueryParameter(parameter));
        }

        if (parameter.equals("username")) {
          userSession.setUsername(uri.getQueryParameter(parameter));
        }

        if (parameter.equals("password")) {
          userSession.setPassword(uri.getQueryParameter(parameter));
        }

        if (parameter.equals("site")) {
          String siteHost = uri.getQueryParameter(parameter.toLowerCase())+".mobile.product.example";
          if (isPlainHostName(siteHost)) {
            SystemCompat.saveString(userSession.prefs, "central_server_protocol", "https");
            userSession.setCentralServerHost(siteHost);
            userSession.setCentralServerPort(443);
            userSession.setDebugLocalWifiActive(false);
          }
        }

        if (parameter.equals("camera")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_camera", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("codec")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_codec", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("res")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_res", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("bitrate")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_bitrate", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("autostart")) {
          userSession.setAppInstallReferrerAutostart((uri.getQueryParameter(parameter)).equals("1") ? true : false);
        }

        if (parameter.equals("streamtype")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_stream_type", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("orientation")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_orientation", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("licensePermissionsId")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_license_permission_id", uri.getQueryParameter(parameter));
        }

        if (parameter.equals("licenseTypeId")) {
          SystemCompat.saveString(userSession.prefs, "app_install_referrer_license_type_id", uri.getQueryParameter(parameter));
        }
      }
      SystemCompat.saveString(userSession.prefs, "deep_link", null);
    }

    if (userSession.prefs.getBoolean("is_first_time_app_launched", true)) {
      InstallReferrerHolder referrerHolder = new InstallReferrerHolder();
      InstallReferrerClient referrerClient = referrerHolder.client = InstallReferrerClient.newBuilder(this).build();
      this.installReferrerHolder = referrerHolder;
      referrerHolder.preferences = AppPreferences.getInstance();
      referrerClient.startConnection(new InstallReferrerListener(referrerHolder));
      SharedPreferences.Editor editor = userSession.prefs.edit();
      editor.putBoolean("is_first_time_app_launched", false);
      editor.commit();
    }

    if (!userSession.prefs.getBoolean("user_agreed_to_privacy", false)) {
      Intent intent = new Intent(this, PrivacyAndTermsActivity.class);
      startActivity(intent);
      return;
    }

    if ((getIntent() != null) && (getIntent().getExtras() != null)) {
      notificationTitle = getIntent().getExtras().getString("title");
      notificationBody = getIntent().getExtras().getString("body");
    } else if (!userSession.prefs.getString("lastFirebaseNotificationTitle", "").isEmpty()
            && !userSession.prefs.getString("lastFirebaseNotificationBody", "").isEmpty()) {
      notificationTitle = userSession.prefs.getString("lastFirebaseNotificationTitle", "");
      notificationBody = userSession.prefs.getString("lastFirebaseNotificationBody", "");
    }

    if (!hasMissingPermissions()) {
      autoLogin();
    }
  }

  @Override
  public final void onPostResume() {
    super.onPostResume();
    pendingAction = PendingAction.NONE;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    for (int grantResult : grantResults) {
      if (grantResult != PackageManager.PERMISSION_GRANTED) {
        runOnUiThread(new DeferredActionRunnable(this, 13));
        return;
      }
    }
    switch (pendingAction) {
      case NONE:
        autoLogin();

        String primaryHardId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        SystemCompat.saveString(AppPreferences.getInstance().prefs, "primary_hard_id", primaryHardId);
          break;
      case LOGIN:
        logIn(null);
          break;
      case REGISTER:
        register(null);
          break;
      case MANAGE_SUBSCRIPTION:
        ManageSubscriptionActivity.launch(this, ManageSubscriptionActivity.ManageSubscriptionFlow.REGISTRATION);
          break;
      default:
          break;
    }
  }

  @Override
  public final void onResume() {
    super.onResume();

    if (userSession.prefs.getBoolean("license_expired", false)) {
      Intent intent = new Intent(StartPageActivity.this, RegisterActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
  }

  private static boolean isPlainHostName(String host) {
    String parsedHost = Uri.parse("https://" + host + "/").getHost();
    return parsedHost != null && parsedHost.equals(host);
  }

  public void privacy(View view) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://product.example/privacy-policy/"));
    startActivity(browserIntent);
  }

  public void register(View view) {
    pendingAction = PendingAction.REGISTER;
    if (hasMissingPermissions()) {
      requestPermissions();
      return;
    }
    App.self().prefetchCameras();
    ManageSubscriptionActivity.launch(this, ManageSubscriptionActivity.ManageSubscriptionFlow.REGISTRATION);
  }

  public void registerWithSubscription(View view) {
    pendingAction = PendingAction.MANAGE_SUBSCRIPTION;
    if (hasMissingPermissions()) {
      requestPermissions();
      return;
    }
    App.self().prefetchCameras();
    ManageSubscriptionActivity.launch(this, ManageSubscriptionActivity.ManageSubscriptionFlow.REGISTRATION);
  }

  public void startTrialMode(View view) {
    pendingAction = PendingAction.TRIAL_MODE;
    if (hasMissingPermissions()) {
      requestPermissions();
      return;
    }
    userSession.setTrialMode(true);
    String primaryHardId = userSession.getPrimaryHardId();
    loginWithCredentials(primaryHardId, primaryHardId, primaryHardId, primaryHardId);
  }

  public void joinAsSecondary(View view) {
    Intent intent = new Intent(StartPageActivity.this, SlaveActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  public void logIn(View view) {
    pendingAction = PendingAction.LOGIN;
    if (hasMissingPermissions()) {
      requestPermissions();
      return;
    }
    App.self().prefetchCameras();
    startActivity(new Intent(getBaseContext(), LoginActivity.class));
  }

  public void terms(View view) {
    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://product.example/terms-and-conditions/"));
    startActivity(browserIntent);
  }

  public final void autoLogin() {
    App.self().prefetchCameras();

    if (!userSession.getCompany().isEmpty() && !userSession.getUsername().isEmpty() && !userSession.getPassword().isEmpty()) {
      loginWithCredentials(userSession.getCompany(), userSession.getUsername(), userSession.getPassword(), userSession.getPrimaryHardId());
    } else {
      // remove old cookies
      ApiCookieManager.getInstance().getCookieStore().removeAll();

      SubscriptionRepository subscriptionRepository = SubscriptionRepository.getById(userSession.getAppInstallReferrerLicensePermissionId(), userSession.getAppInstallReferrerLicenseTypeId());

      if (subscriptionRepository.isValid()) {
        registerWithSubscription(null);
      }
    }
  }

  public final void loginWithCredentials(String company, String user, String pass, String hash) {
    binding.progressBar.setVisibility(View.VISIBLE);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("companyName", company);
      jsonObject.put("username", user);
      jsonObject.put("password", pass);
      jsonObject.put("hash", hash);
      jsonObject.put("deviceOS", StartPageActivity.deviceOS);
      new LoginHandlerRequest(new LoginResponseHandler(this, company, user, pass)).execute(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
      Log.e("StartPageActivity", e.toString());
    }
  }

  public static void submitPrimaryPassword(StartPageActivity activity) {
    activity.binding.progressBar.setVisibility(View.VISIBLE);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("primaryPassword", AppPreferences.getInstance().getPrimaryHardId());
      jsonObject.put("hash", AppPreferences.getInstance().getPrimaryHardId());
      new FirstRegistrationRequest("POST", new LoginResponseHandler2(activity)).execute(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
      Log.e("LoginActivity", e.toString());
    }
  }

  public final void logLoginEvent(String message, boolean success, boolean isLicenseChanged) {
    App.self().getRemoteLogging().logEvent(this, "user_login", new LoginPayload(this, success, message, isLicenseChanged));
  }

  public static void startMasterActivity(StartPageActivity activity, String licenseRegistrationDate, String licenseLastModifiedDate, String licenseExpirationDate, Boolean isLicenseChanged, Long oldLicensePermissionsId, Boolean isLicenseExpired, Boolean isUserReachedStreamHoursLimit, String hoursSpend, String nextHoursRenewalDate, String monthlyStreamDurationId, String monthlyStreamDurationName, Boolean isLicenseChangedBackAfterReachStreamLimit, String availableMonthlyStreamHours, String monthlyStreamHoursDueDate, String oldMonthlyStreamDurationId, String oldMonthlyStreamDurationName, Boolean showPaymentNotification, String orderType) {
    InstallReferrerClient installReferrerClient;
    if (activity.installReferrerHolder != null && !activity.userSession.prefs.getBoolean("is_first_time_app_launched", true) && (installReferrerClient = activity.installReferrerHolder.client) != null) {
      installReferrerClient.endConnection();
    }

    if (activity.userSession.isTrialMode()) {
      activity.userSession.setCentralServerHost("MYKEY");
    }

    activity.logLoginEvent("Logged in Successfully", true, isLicenseChanged);

    Intent intent = new Intent(activity.getBaseContext(), MasterActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

    String notificationTitle = activity.notificationTitle;
    if (notificationTitle != null && activity.notificationBody != null) {
      intent.putExtra("title", notificationTitle);
      intent.putExtra("body", activity.notificationBody);
    }
    intent.putExtra("username", activity.userSession.getUsername());
    intent.putExtra("company", activity.userSession.getCompany());
    intent.putExtra("licenseRegistrationDate", licenseRegistrationDate);
    if (licenseLastModifiedDate != null) { intent.putExtra("licenseLastModifiedDate", licenseLastModifiedDate); }
    intent.putExtra("licenseExpirationDate", licenseExpirationDate);
    intent.putExtra("isLicenseChanged", isLicenseChanged);
    intent.putExtra("showPaymentNotification", showPaymentNotification);
    intent.putExtra("orderType", orderType);
    intent.putExtra("oldLicensePermissionsId", oldLicensePermissionsId);
    intent.putExtra("isLicenseExpired", isLicenseExpired);
    intent.putExtra("isUserReachedStreamHoursLimit", isUserReachedStreamHoursLimit);
    if (hoursSpend != null) { intent.putExtra("hoursSpend", hoursSpend); }
    if (nextHoursRenewalDate != null) { intent.putExtra("nextHoursRenewalDate", nextHoursRenewalDate); }
    if (monthlyStreamDurationId != null) { intent.putExtra("monthlyStreamDurationId", monthlyStreamDurationId); }
    if (monthlyStreamDurationName != null) { intent.putExtra("monthlyStreamDurationName", monthlyStreamDurationName); }
    intent.putExtra("isLicenseChangedBackAfterReachStreamLimit", isLicenseChangedBackAfterReachStreamLimit);
    if (availableMonthlyStreamHours != null) { intent.putExtra("availableMonthlyStreamHours", availableMonthlyStreamHours); }
    intent.putExtra("monthlyStreamHoursDueDate", monthlyStreamHoursDueDate);
    if (oldMonthlyStreamDurationId != null) { intent.putExtra("oldMonthlyStreamDurationId", oldMonthlyStreamDurationId); }
    if (oldMonthlyStreamDurationName != null) { intent.putExtra("oldMonthlyStreamDurationName", oldMonthlyStreamDurationName); }

    activity.startActivity(intent);
  }

  public static void postExportRequest(StartPageActivity activity, String exportType) {
    new GenerateExportRequest(exportType, new ExportApiRequest.RequestListener2() {
      @Override
      public void onResult(int responseCode, JSONObject response) {
        if (responseCode == 200 || responseCode == 201) {
          try {
            JSONObject exportObject = response.getJSONObject("entry");

            long id = exportObject.getLong("id");
            ExportType type = ExportType.getByValue(exportObject.getInt("type"));
            int src = exportObject.getInt("src");
            String protocol = exportObject.getString("protocol");
            String host = exportObject.getString("host");
            Integer port = null;
            if (!exportObject.isNull("port")) {
              port = exportObject.getInt("port");
            }
            String endpoint = null;
            if (!exportObject.isNull("endpoint")) {
              endpoint = exportObject.getString("endpoint");
            }
            String key = null;
            if (!exportObject.isNull("key")) {
              key = exportObject.getString("key");
            }
            String exportStreamId = null;
            if (!exportObject.isNull("exportStreamId")) {
              exportStreamId = exportObject.getString("exportStreamId");
            }
            boolean isEnabled = exportObject.getBoolean("isEnabled");
            String fbPageId = null;
            if (!exportObject.isNull("fbPageId")) {
              fbPageId = exportObject.getString("fbPageId");
            }
            String fbPageName = null;
            if (!exportObject.isNull("fbPageName")) {
              fbPageName = exportObject.getString("fbPageName");
            }
            String fbGroupId = null;
            if (!exportObject.isNull("fbGroupId")) {
              fbGroupId = exportObject.getString("fbGroupId");
            }
            String fbGroupName = null;
            if (!exportObject.isNull("fbGroupName")) {
              fbGroupName = exportObject.getString("fbGroupName");
            }
            String fbUserId = null;
            if (!exportObject.isNull("fbUserId")) {
              fbUserId = exportObject.getString("fbUserId");
            }
            String fbUserName = null;
            if (!exportObject.isNull("fbUserName")) {
              fbUserName = exportObject.getString("fbUserName");
            }

            String fbVideoId = null;
            if (!exportObject.isNull("fbVideoId")) {
              fbVideoId = exportObject.getString("fbVideoId");
            }
            String fbVideoUrl = null;
            if (!exportObject.isNull("fbVideoUrl")) {
              fbVideoUrl = exportObject.getString("fbVideoUrl");
            }
            Boolean fbLiveChatEnabled = null;
            if (!exportObject.isNull("fbLiveChatEnabled")) {
              fbLiveChatEnabled = exportObject.getBoolean("fbLiveChatEnabled");
            }
            String ytUserEmail = null;
            if (!exportObject.isNull("ytUserEmail")) {
              ytUserEmail = exportObject.getString("ytUserEmail");
            }
            String ytChannelName = null;
            if (!exportObject.isNull("ytChannelName")) {
              ytChannelName = exportObject.getString("ytChannelName");
            }
            String ytVideoCategory = null;
            if (!exportObject.isNull("ytVideoCategory")) {
              ytVideoCategory = exportObject.getString("ytVideoCategory");
            }
            String ytVideoId = null;
            if (!exportObject.isNull("ytVideoId")) {
              ytVideoId = exportObject.getString("ytVideoId");
            }
            String ytVideoUrl = null;
            if (!exportObject.isNull("ytVideoUrl")) {
              ytVideoUrl = exportObject.getString("ytVideoUrl");
            }
            Boolean ytLiveChatEnabled = null;
            if (!exportObject.isNull("ytLiveChatEnabled")) {
              ytLiveChatEnabled = exportObject.getBoolean("ytLiveChatEnabled");
            }
            String twitchUserId = null;
            if (!exportObject.isNull("twitchUserId")) {
              twitchUserId = exportObject.getString("twitchUserId");
            }
            String twitchChannelName = null;
            if (!exportObject.isNull("twitchChannelName")) {
              twitchChannelName = exportObject.getString("twitchChannelName");
            }
            String twitchVideoURL = null;
            if (!exportObject.isNull("twitchVideoURL")) {
              twitchVideoURL = exportObject.getString("twitchVideoURL");
            }
            Boolean twitchLiveChatEnabled = null;
            if (!exportObject.isNull("twitchLiveChatEnabled")) {
              twitchLiveChatEnabled = exportObject.getBoolean("twitchLiveChatEnabled");
            }
            String exportLabel = null;
            if (!exportObject.isNull("exportLabel")) {
              exportLabel = exportObject.getString("exportLabel");
            }
            String amsStreamTitle = null;
            if (!exportObject.isNull("amsStreamTitle")) {
              amsStreamTitle = exportObject.getString("amsStreamTitle");
            }
            String amsStreamDescription = null;
            if (!exportObject.isNull("amsStreamDescription")) {
              amsStreamDescription = exportObject.getString("amsStreamDescription");
            }
            String player = null;
            if (!exportObject.isNull("player")) {
              player = exportObject.getString("player");
            }
            ArrayList<PlayingProtocolModel> playingProtocols = null;
            if (!exportObject.isNull("playingProtocols")) {
              Gson gson = new Gson();
              JSONArray playingProtocolsArray = exportObject.getJSONArray("playingProtocols");

              Type listType = new TypeToken<List<PlayingProtocolModel>>() {}.getType();
              playingProtocols = gson.fromJson(playingProtocolsArray.toString(), listType);
            }
          } catch (Exception e) {}
        }
      }

      @Override
      public void onError(String errorMessage) {
      }
    }).execute(new JSONObject[0]);
  }

  /**
   * Reads the export list after a login with permission 3 or 5, asks for a server-hosted export
   * where the list calls for one, then runs the next step; an error runs the next step at once.
   */
  public static final class StartPageErrorCallback implements ExportApiRequest.RequestListener2 {
    public final StartPageActivity activity;
    public final Runnable errorCallback;

    public StartPageErrorCallback(StartPageActivity activity, Runnable errorCallback) {
      this.activity = activity;
      this.errorCallback = errorCallback;
    }

    @Override
    public final void onResult(int responseCode, JSONObject response) {
      Runnable callback = this.errorCallback;
      if (responseCode != 200 && responseCode != 201) {
        callback.run();
      } else {
        ArrayList<Export2> exportList = new ArrayList<>();

        try {
          JSONArray exportsArray = response.getJSONArray("exports");

          for(int index = 0; index < exportsArray.length(); ++index) {
            JSONObject exportObject = exportsArray.getJSONObject(index);
            long id = exportObject.getLong("id");
            ExportType type = ExportType.getByValue(exportObject.getInt("type"));
            int src = exportObject.getInt("src");
            String protocol = exportObject.getString("protocol");
            String host = exportObject.getString("host");
            Integer port;
            if (!exportObject.isNull("port")) {
              port = exportObject.getInt("port");
            } else {
              port = null;
            }

            String endpoint;
            if (!exportObject.isNull("endpoint")) {
              endpoint = exportObject.getString("endpoint");
            } else {
              endpoint = null;
            }

            String key;
            if (!exportObject.isNull("key")) {
              key = exportObject.getString("key");
            } else {
              key = null;
            }

            String exportStreamId;
            if (!exportObject.isNull("exportStreamId")) {
              exportStreamId = exportObject.getString("exportStreamId");
            } else {
              exportStreamId = null;
            }

            boolean isEnabled = exportObject.getBoolean("isEnabled");
            String fbPageId;
            if (!exportObject.isNull("fbPageId")) {
              fbPageId = exportObject.getString("fbPageId");
            } else {
              fbPageId = null;
            }

            String fbPageName;
            if (!exportObject.isNull("fbPageName")) {
              fbPageName = exportObject.getString("fbPageName");
            } else {
              fbPageName = null;
            }

            String fbGroupId;
            if (!exportObject.isNull("fbGroupId")) {
              fbGroupId = exportObject.getString("fbGroupId");
            } else {
              fbGroupId = null;
            }

            String fbGroupName;
            if (!exportObject.isNull("fbGroupName")) {
              fbGroupName = exportObject.getString("fbGroupName");
            } else {
              fbGroupName = null;
            }

            String fbUserId;
            if (!exportObject.isNull("fbUserId")) {
              fbUserId = exportObject.getString("fbUserId");
            } else {
              fbUserId = null;
            }

            String fbUserName;
            if (!exportObject.isNull("fbUserName")) {
              fbUserName = exportObject.getString("fbUserName");
            } else {
              fbUserName = null;
            }

            String fbVideoId;
            if (!exportObject.isNull("fbVideoId")) {
              fbVideoId = exportObject.getString("fbVideoId");
            } else {
              fbVideoId = null;
            }

            String fbVideoUrl;
            if (!exportObject.isNull("fbVideoUrl")) {
              fbVideoUrl = exportObject.getString("fbVideoUrl");
            } else {
              fbVideoUrl = null;
            }

            Boolean fbLiveChatEnabled;
            if (!exportObject.isNull("fbLiveChatEnabled")) {
              fbLiveChatEnabled = exportObject.getBoolean("fbLiveChatEnabled");
            } else {
              fbLiveChatEnabled = null;
            }

            String ytUserEmail;
            if (!exportObject.isNull("ytUserEmail")) {
              ytUserEmail = exportObject.getString("ytUserEmail");
            } else {
              ytUserEmail = null;
            }

            String ytChannelName;
            if (!exportObject.isNull("ytChannelName")) {
              ytChannelName = exportObject.getString("ytChannelName");
            } else {
              ytChannelName = null;
            }

            String ytVideoCategory;
            if (!exportObject.isNull("ytVideoCategory")) {
              ytVideoCategory = exportObject.getString("ytVideoCategory");
            } else {
              ytVideoCategory = null;
            }

            String ytVideoId;
            if (!exportObject.isNull("ytVideoId")) {
              ytVideoId = exportObject.getString("ytVideoId");
            } else {
              ytVideoId = null;
            }

            String ytVideoUrl;
            if (!exportObject.isNull("ytVideoUrl")) {
              ytVideoUrl = exportObject.getString("ytVideoUrl");
            } else {
              ytVideoUrl = null;
            }

            Boolean ytLiveChatEnabled;
            if (!exportObject.isNull("ytLiveChatEnabled")) {
              ytLiveChatEnabled = exportObject.getBoolean("ytLiveChatEnabled");
            } else {
              ytLiveChatEnabled = null;
            }

            String twitchUserId;
            if (!exportObject.isNull("twitchUserId")) {
              twitchUserId = exportObject.getString("twitchUserId");
            } else {
              twitchUserId = null;
            }

            String twitchChannelName;
            if (!exportObject.isNull("twitchChannelName")) {
              twitchChannelName = exportObject.getString("twitchChannelName");
            } else {
              twitchChannelName = null;
            }

            String twitchVideoURL;
            if (!exportObject.isNull("twitchVideoURL")) {
              twitchVideoURL = exportObject.getString("twitchVideoURL");
            } else {
              twitchVideoURL = null;
            }

            Boolean twitchLiveChatEnabled;
            if (!exportObject.isNull("twitchLiveChatEnabled")) {
              twitchLiveChatEnabled = exportObject.getBoolean("twitchLiveChatEnabled");
            } else {
              twitchLiveChatEnabled = null;
            }

            String exportLabel;
            if (!exportObject.isNull("exportLabel")) {
              exportLabel = exportObject.getString("exportLabel");
            } else {
              exportLabel = null;
            }

            String amsStreamTitle;
            if (!exportObject.isNull("amsStreamTitle")) {
              amsStreamTitle = exportObject.getString("amsStreamTitle");
            } else {
              amsStreamTitle = null;
            }

            String amsStreamDescription;
            if (!exportObject.isNull("amsStreamDescription")) {
              amsStreamDescription = exportObject.getString("amsStreamDescription");
            } else {
              amsStreamDescription = null;
            }

            String player;
            if (!exportObject.isNull("player")) {
              player = exportObject.getString("player");
            } else {
              player = null;
            }

            ArrayList<PlayingProtocolModel> playingProtocols;
            if (!exportObject.isNull("playingProtocols")) {
              Gson gson = new Gson();
              JSONArray playingProtocolsArray = exportObject.getJSONArray("playingProtocols");
              Type listType = (new TypeToken<List<PlayingProtocolModel>>() {
              }).getType();
              playingProtocols = gson.fromJson(playingProtocolsArray.toString(), listType);
            } else {
              playingProtocols = null;
            }

            exportList.add(new Export2(id, type, src, protocol, host, port, endpoint, key, exportStreamId, isEnabled, fbPageId, fbPageName, fbGroupId, fbGroupName, fbUserId, fbUserName, fbVideoId, fbVideoUrl, fbLiveChatEnabled, ytUserEmail, ytChannelName, ytVideoCategory, ytVideoId, ytVideoUrl, ytLiveChatEnabled, twitchUserId, twitchChannelName, twitchVideoURL, twitchLiveChatEnabled, exportLabel, amsStreamTitle, amsStreamDescription, player, playingProtocols));
          }
        } catch (Exception exception) {
        }

        StartPageActivity startPage = this.activity;
        if (startPage.showAmsExportsAndUseLogic) {
          // Count the enabled exports and remember the type of the last one.
          int enabledCount = 0;
          ExportType lastEnabledType = null;
          for (Export2 export : exportList) {
            if (export.exportEnabled) {
              enabledCount++;
              lastEnabledType = export.exportType;
            }
          }

          if (enabledCount == 1 && ExportType.CUSTOM_RTMP_AMS == lastEnabledType) {
            StartPageActivity.postExportRequest(startPage, "srt");
          } else if (exportList.isEmpty()) {
            if (Objects.equals(startPage.defaultAmsExportType, "srt")) {
              StartPageActivity.postExportRequest(startPage, "srt");
            } else {
              StartPageActivity.postExportRequest(startPage, (String)null);
            }
          } else {
            boolean hasEnabledExport = false;
            for (Export2 export : exportList) {
              if (export.exportEnabled) {
                hasEnabledExport = true;
                break;
              }
            }

            if (!hasEnabledExport) {
              if (Objects.equals(startPage.defaultAmsExportType, "srt")) {
                StartPageActivity.postExportRequest(startPage, "srt");
              } else {
                StartPageActivity.postExportRequest(startPage, (String)null);
              }
            } else {
              String enabledTypeName = "";

              for (Export2 export : exportList) {
                if (export.exportEnabled) {
                  enabledTypeName = export.exportType.getName();
                  break;
                }
              }

              String requestType;
              if (enabledTypeName.equalsIgnoreCase("srt")) {
                requestType = "srt";
              } else {
                requestType = null;
              }

              StartPageActivity.postExportRequest(startPage, requestType);
            }
          }
        }

        callback.run();
      }

    }

    @Override
    public final void onError(String errorMessage) {
      this.errorCallback.run();
    }
  }

  public enum PendingAction {
    NONE, TRIAL_MODE, LOGIN, REGISTER, MANAGE_SUBSCRIPTION
  }
}
