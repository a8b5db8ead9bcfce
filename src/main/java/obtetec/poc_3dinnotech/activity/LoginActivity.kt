/*
 * Runs the login screen. onCreate binds the credential fields and site spinner and registers
 * observers on LoginViewModel's LiveData; login validates input and sends the request through the
 * view model's repository; on success, startMasterActivity copies license details into a
 * MasterActivity intent and finishes this screen. Field values come from AppPreferences and then
 * from launch-intent extras, which can also pick a site, show a message or start login at once.
 * Remote-config values read in onCreate feed ExportsListCallback, and a hidden debug dialog edits
 * the stored server protocol, host and port.
 */
package obtetec.poc_3dinnotech.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.ui.views.ViewFinder
import app.tasks.CallbackAdapter
import app.url.UrlFormatter
import app.config.AppContext
import app.config.AppPreferences
import app.config.SystemCompat
import app.dispatch.EventDispatcher
import app.eventbus.EventBus
import app.model2.ExportType
import filters.ClickFilter
import graphics.GraphicsModeTask
import app.layout.ViewUtils.applyInsets
import net.discovery.LocationTracker
import app.license.LoginRequest
import app.api.ApiUrls
import app.activity.ActivityActionObserver
import app.activity.LoginResultObserver
import app.activity.UiUpdateObserver
import app.export.api.ExportApiRequest
import app.export.api.GenerateExportRequest
import app.layout.ViewUtils.isTextEmpty
import obtetec.poc_3dinnotech.viewmodel.login.LoginViewModel
import app.layout.ViewUtils
import app.dialog.SwitchingTextWatcher
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity
import obtetec.poc_3dinnotech.app.App
import obtetec.poc_3dinnotech.exports_dialogs.requests.ams.player.PlayingProtocolModel

/**
 * Many methods read session with !! and use the lateinit views, so they may run only after
 * onCreate has finished its view check; calling them earlier throws.
 */
class LoginActivity : LoginBaseActivity() {

    /**
     * Bound in onCreate from the activity's own content view, and only after every required view
     * has been found in the check copy. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var companyField: EditText
    lateinit var userNameField: EditText
    lateinit var passwordField: EditText
    lateinit var passwordToggle: ImageView
    lateinit var siteSpinner: Spinner
    lateinit var errorLayout: LinearLayout
    lateinit var errorText: TextView
    lateinit var debugTrigger: TextView
    lateinit var progressBar: ProgressBar

    @JvmField
    var session: AppPreferences? = null
    /**
     * Started in onStart, with its updates removed in onStop; logLoginEvent reads the last element
     * of its stored locations.
     */
    var locationTracker: LocationTracker? = null
    /**
     * Looked up once in onCreate; logLoginEvent reads its network operator name for the
     * carrierName entry.
     */
    var telephonyManager: TelephonyManager? = null
    var viewModel: LoginViewModel? = null
    var subscription: Disposable? = null
    /**
     * Remote-config value DEFAULT_AMS_EXPORT_TYPE. When no export is enabled, ExportsListCallback
     * passes "srt" to fetchExportEntry if this equals "srt" exactly, and null otherwise.
     */
    @JvmField
    var defaultAmsExportType: String? = null
    var defaultMykeyAmsExportType: String? = null
    /**
     * Remote-config flag SHOW_AMS_EXPORTS_AND_USE_LOGIC. While it is false, ExportsListCallback
     * skips export selection and never calls fetchExportEntry.
     */
    var showAmsExports = false
    /**
     * Holds the debug-trigger click subscription. Because it is a val, after onDestroy disposes
     * it, any later add is disposed at once instead of being kept.
     */
    val debugTriggerSubscription = CompositeDisposable()
    /**
     * Starts as INVISIBLE to match setPasswordVisible(false) in onCreate. Only passwordVisibility
     * changes it, and setPasswordVisible does not update it, so a direct call with true would
     * leave the next toggle out of step.
     */
    var passwordState = PasswordVisibility.INVISIBLE

    enum class PasswordVisibility {
        VISIBLE,
        INVISIBLE
    }

    /**
     * Order matters. The content view is set before insets and field lookups, the view check runs
     * before any lateinit field is assigned, and fillFieldsFromSession runs before the intent
     * extras are read, so extras override saved values. A missing required view ends in the
     * NullPointerException at the bottom, not in a half-built screen.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutId = 2131558435
        setContentView(layoutId)
        val rootViewId = 2131362796
        // Insets go to the view with the same id as the NestedScrollView checked below.
        applyInsets(
            this.findViewById<View>(rootViewId),
            7,
            UrlFormatter(8)
        )
        // AppContext receives the application context, not the activity, so keeping it does not
        // hold on to this activity.
        AppContext.setContext(applicationContext)
        session = AppPreferences.getInstance()
        locationTracker = LocationTracker.getInstance(this, EmptyLocationListener3())
        telephonyManager = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        defaultAmsExportType = App.self().getRemoteConfigStringParam("DEFAULT_AMS_EXPORT_TYPE")
        // These values are read again on each onCreate. ExportsListCallback later reads
        // defaultAmsExportType and showAmsExports through its activity reference.
        defaultMykeyAmsExportType = App.self().getRemoteConfigStringParam("DEFAULT_MYKEY_AMS_EXPORT_TYPE")
        showAmsExports = App.self().getRemoteConfigBooleanParam("SHOW_AMS_EXPORTS_AND_USE_LOGIC")

        // The layout is inflated once more only to check that every required view is present.
        val root = layoutInflater.inflate(layoutId, null, false)
        // bindingId always holds the id being checked. When a lookup returns null, the nested ifs
        // fall through with that id still set, so the exception names the missing view; for
        // example, a missing password field leaves 2131362381 for getResourceName.
        var bindingId = 2131362017
        val btnLogin = ViewFinder.findChildViewById(bindingId, root) as MaterialButton?
        if (btnLogin != null) {
            bindingId = 2131362025
            val btnSubscribe = ViewFinder.findChildViewById(bindingId, root) as MaterialButton?
            if (btnSubscribe != null) {
                bindingId = 2131362374
                val errorLayout2 = ViewFinder.findChildViewById(bindingId, root) as LinearLayout?
                if (errorLayout2 != null) {
                    bindingId = 2131362376
                    val companyField2 = ViewFinder.findChildViewById(bindingId, root) as EditText?
                    if (companyField2 != null) {
                        bindingId = 2131362381
                        val passwordField2 = ViewFinder.findChildViewById(bindingId, root) as EditText?
                        if (passwordField2 != null) {
                            bindingId = 2131362384
                            val userNameField2 = ViewFinder.findChildViewById(bindingId, root) as EditText?
                            if (userNameField2 != null) {
                                bindingId = 2131362594
                                val backArrowIcon = ViewFinder.findChildViewById(bindingId, root) as ImageView?
                                if (backArrowIcon != null) {
                                    bindingId = 2131362597
                                    val eyeIcon = ViewFinder.findChildViewById(bindingId, root) as ImageView?
                                    if (eyeIcon != null) {
                                        bindingId = 2131362686
                                        val errorText2 = ViewFinder.findChildViewById(bindingId, root) as TextView?
                                        if (errorText2 != null) {
                                            bindingId = 2131362796
                                            val loginLayout = ViewFinder.findChildViewById(bindingId, root) as NestedScrollView?
                                            if (loginLayout != null) {
                                                bindingId = 2131362900
                                                val progressBar2 = ViewFinder.findChildViewById(bindingId, root) as ProgressBar?
                                                if (progressBar2 != null) {
                                                    bindingId = 2131363043
                                                    val siteSpinner2 = ViewFinder.findChildViewById(bindingId, root) as Spinner?
                                                    if (siteSpinner2 != null) {
                                                        bindingId = 2131363318
                                                        val debugTrigger2 = ViewFinder.findChildViewById(bindingId, root) as TextView?
                                                        if (debugTrigger2 != null) {
                                                            // The cast throws ClassCastException if the inflated
                                                            // root is not a ConstraintLayout, which makes the
                                                            // root type part of the check.
                                                            val rootLayout = root as ConstraintLayout
                                                            // The check copy is only inspected. These fields
                                                            // come from the tree set by setContentView, so the
                                                            // same ids are looked up in a different view
                                                            // hierarchy.
                                                            companyField = findViewById(2131362376)
                                                            userNameField = findViewById(2131362384)
                                                            passwordField = findViewById(2131362381)
                                                            passwordToggle = findViewById(2131362597)
                                                            siteSpinner = findViewById(2131363043)
                                                            errorLayout = findViewById(2131362374)
                                                            errorText = findViewById(2131362686)
                                                            debugTrigger = findViewById(2131363318)
                                                            progressBar = findViewById(2131362900)
                                                            // ViewModelProvider returns the instance already
                                                            // held in this activity's ViewModelStore. After a
                                                            // configuration change, the recreated activity
                                                            // therefore gets the same LoginViewModel with its
                                                            // LiveData values.
                                                            viewModel = ViewModelProvider(
                                                                viewModelStore,
                                                                defaultViewModelProviderFactory,
                                                                defaultViewModelCreationExtras
                                                            ).get(LoginViewModel::class.java)
                                                            // Loads the saved company, username and password and
                                                            // resets the stored site to 0 before
                                                            // setupSiteSpinner reads the site position.
                                                            fillFieldsFromSession()
                                                            window.clearFlags(67108864)
                                                            val decorView = window.decorView
                                                            decorView.systemUiVisibility = 1296
                                                            window.addFlags(Int.MIN_VALUE)
                                                            window.statusBarColor = 0
                                                            window.navigationBarColor = -1
                                                            // Trial mode is switched off each time this screen
                                                            // is created.
                                                            session!!.setTrialMode(false)
                                                            // Clearing the password field's error makes the
                                                            // password toggle visible; the company and username
                                                            // calls only clear errors.
                                                            setFieldError(companyField, null)
                                                            setFieldError(userNameField, null)
                                                            setFieldError(passwordField, null)
                                                            // Matches the INVISIBLE initial passwordState, so
                                                            // the first passwordVisibility call shows the
                                                            // password.
                                                            setPasswordVisible(false)
                                                            passwordField.addTextChangedListener(
                                                                SwitchingTextWatcher(this, 1)
                                                            )
                                                            // Needs siteSpinner bound and session set, and both
                                                            // are done above.
                                                            setupSiteSpinner()
                                                            // Bus events are handled on the main thread. The
                                                            // disposable is kept so that onDestroy can dispose
                                                            // it.
                                                            subscription = EventBus.toObservable()
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .doOnNext(CallbackAdapter(this, 12))
                                                                .subscribe()
                                                            val vm = viewModel!!
                                                            // Registered with this activity as the
                                                            // LifecycleOwner, so the observers get values only
                                                            // while the activity is at least started and are
                                                            // removed when it is destroyed.
                                                            vm.loading.observe(this, ActivityActionObserver(this, 1))
                                                            vm.loginResult.observe(this, LoginResultObserver(this, 1))
                                                            vm.loginError.observe(this, LoginResultObserver(this, 1))
                                                            vm.licenseDetails.observe(this, UiUpdateObserver(this, 3))
                                                            ViewUtils.applyTypeface(passwordField)
                                                            // Taps are gathered into lists that close after 5
                                                            // seconds or at 7 taps, whichever comes first, and
                                                            // each list passes ClickFilter(10) before reaching
                                                            // the EventDispatcher. Seven quick taps emit a
                                                            // 7-element list at the seventh tap, and three taps
                                                            // emit a 3-element list when the window ends.
                                                            // Windows with no taps also emit empty lists, which
                                                            // reach the filter too.
                                                            debugTriggerSubscription.add(
                                                                debugTrigger.clicks()
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .buffer(5L, TimeUnit.SECONDS, 7)
                                                                    .filter(ClickFilter(10))
                                                                    .subscribe(
                                                                        EventDispatcher(this, 12),
                                                                        Throwable::printStackTrace
                                                                    )
                                                            )
                                                            // Any extras at all take this path. A missing
                                                            // companyName, primaryName or primaryPassword extra
                                                            // gives null, and setText(null) empties that field,
                                                            // replacing the value loaded from the session.
                                                            if (intent != null && intent.extras != null) {
                                                                companyField.setText(
                                                                    intent.getStringExtra("companyName")
                                                                )
                                                                userNameField.setText(
                                                                    intent.getStringExtra("primaryName")
                                                                )
                                                                passwordField.setText(
                                                                    intent.getStringExtra("primaryPassword")
                                                                )
                                                                val siteKey = "site"
                                                                if (intent.hasExtra(siteKey)) {
                                                                    val site = intent.getStringExtra(siteKey)
                                                                    val siteArray = resources.getStringArray(2130903040)
                                                                    // Searches the same string array the spinner shows,
                                                                    // with an exact, case-sensitive match. A null or
                                                                    // unmatched site keeps position 0, and a site equal
                                                                    // to the third entry gives position 2.
                                                                    var sitePosition = 0
                                                                    for (i in siteArray.indices) {
                                                                        if (siteArray[i] == site) {
                                                                            sitePosition = i
                                                                            break
                                                                        }
                                                                    }
                                                                    val sessionPrefs = session!!
                                                                    // The position is written through setSite, and the
                                                                    // spinner is then set from the stored "site"
                                                                    // preference, so the selection shows what the
                                                                    // preferences hold after that call.
                                                                    sessionPrefs.setSite(sitePosition)
                                                                    val spinnerPref = siteKey
                                                                    siteSpinner.setSelection(
                                                                        session!!.prefs.getInt(spinnerPref, 0)
                                                                    )
                                                                }
                                                                val emailKey = "emailAddress"
                                                                if (intent.hasExtra(emailKey)) {
                                                                    val emailAddress = intent.getStringExtra(emailKey)
                                                                    // The format resource takes the email address as its
                                                                    // argument, and the result is shown in the error
                                                                    // area.
                                                                    val errorMessage = applicationContext.resources.getString(
                                                                        2131952757,
                                                                        emailAddress
                                                                    )
                                                                    showError(errorMessage)
                                                                }
                                                                val autoLoginKey = "autoLogin"
                                                                // Auto-login runs the same validation as the button,
                                                                // so incomplete extras produce field errors instead
                                                                // of a request. A new, unattached View is passed
                                                                // because login does not read its argument.
                                                                val autoLogin = intent.getBooleanExtra(autoLoginKey, false)
                                                                if (autoLogin) {
                                                                    login(View(this))
                                                                }
                                                                // Returning here leaves any message shown above in
                                                                // place; in onCreate, only the no-extras path hides
                                                                // the error area.
                                                                return
                                                            }
                                                            showError(null)
                                                            return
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
        }
        // Reached only when a required view lookup returned null; bindingId is the id of the first
        // missing view.
        val resourceName = root.resources.getResourceName(bindingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * subscription is set to null only when it was still active. debugTriggerSubscription is
     * disposed but stays referenced, since it is a val.
     */
    override fun onDestroy() {
        super.onDestroy()
        val sub = subscription
        if (sub != null) {
            if (!sub.isDisposed()) {
                sub.dispose()
                subscription = null
            }
        }
        if (!debugTriggerSubscription.isDisposed()) {
            debugTriggerSubscription.dispose()
        }
    }

    /**
     * Location tracking starts each time the activity becomes visible, and onStop removes the
     * updates again.
     */
    public override fun onStart() {
        super.onStart()
        this.locationTracker?.start(this)
    }

    /**
     * Updates are removed before super.onStop(). Nothing is removed when the tracker is not
     * receiving updates.
     */
    public override fun onStop() {
        val tracker = this.locationTracker
        if (tracker != null) {
            val googleApiClient = tracker.locationManager
            if (googleApiClient != null) {
                googleApiClient.removeUpdates(tracker)
                tracker.locationManager = null
            }
        }
        super.onStop()
    }

    /**
     * A request is sent only when company and username are non-empty, the username has at least 2
     * characters, the password has at least 6 (length > 5), and either a manual host is set or the
     * spinner is not at position 0. For example, "abc12" (5 characters) fails and "abc123" passes.
     * v is not read.
     */
    fun login(v: View) {
        val s = session!!
        if (!isTextEmpty(companyField) && !isTextEmpty(userNameField) &&
            userNameField.text.toString().length >= 2 && !isTextEmpty(passwordField) &&
            passwordField.text.toString().length > 5 && (s.isManualHost ||
                (!s.isManualHost && siteSpinner.selectedItemPosition != 0))
        ) {
            val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The keyboard is hidden only when some view has focus, using that view's window
            // token.
            if (getCurrentFocus() != null) {
                systemService.hideSoftInputFromWindow(getCurrentFocus()!!.getApplicationWindowToken(), 0)
            }
            val company = companyField.text.toString()
            val username = userNameField.text.toString()
            val password = passwordField.text.toString()
            val hardId = session!!.primaryHardId
            setFieldError(companyField, null)
            setFieldError(userNameField, null)
            setFieldError(passwordField, null)
            showError(null)
            // The request carries the stored primaryHardId and the companion's deviceOs along with
            // the three typed values. It is built before the site is saved below.
            val request = LoginRequest(company, username, password, hardId, deviceOs)
            // With a site chosen, its position is saved and the server host becomes the site name
            // lowercased plus a fixed suffix, so an entry "EU" gives a host starting with "eu.".
            // Locale.ROOT keeps that result the same on every device locale. With a manual host,
            // the stored host is left unchanged.
            if (!s.isManualHost && siteSpinner.selectedItemPosition != 0) {
                session!!.setSite(siteSpinner.selectedItemPosition)
                val sites = resources.getStringArray(2130903040)
                val selected = sites.get(siteSpinner.selectedItemPosition)
                val host = selected.lowercase(Locale.ROOT) + ".mobile.omnistream.live"
                session!!.setCentralServerHost(host)
            }
            val vm = viewModel!!
            // postValue hands the true value to the main thread for the loading observer. The
            // request is then subscribed on the io scheduler, and its success and error reach the
            // view model's handlers on the main thread.
            vm.loading.postValue(true)
            // The base URL is read after the host may have changed above. The disposable joins the
            // view model's disposables, not this activity's.
            val disposable = vm.repository.login(ApiUrls.getBaseUrl() + "/masterLoginHandlerPost", request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    EventDispatcher(vm, 1),
                    CallbackAdapter(vm, 2)
                )
            vm.disposables.add(disposable)
        } else {
            // Each failing field gets its own error. Fields that now pass keep any error left from
            // an earlier attempt until a successful attempt clears them.
            if (isTextEmpty(companyField)) {
                setFieldError(companyField, resources.getString(2131952014))
            }
            // Empty and too-short usernames get different messages; an empty username takes only
            // the first branch.
            if (isTextEmpty(userNameField)) {
                setFieldError(userNameField, resources.getString(2131952010))
            } else if (userNameField.text.toString().length < 2) {
                setFieldError(userNameField, resources.getString(2131952020))
            }
            // Empty and too-short passwords share one message.
            if (isTextEmpty(passwordField) || passwordField.text.toString().length <= 5) {
                setFieldError(passwordField, resources.getString(2131952018))
            }
            // True only when every field check passes. The site message therefore appears only
            // when the site choice is the sole reason login did not proceed, and never together
            // with field errors.
            val bypassPassword = !isTextEmpty(companyField) && !isTextEmpty(userNameField)
                && userNameField.text.toString().length >= 2 && !isTextEmpty(passwordField)
                    && passwordField.text.toString().length > 5
            if (bypassPassword && !s.isManualHost) {
                if (siteSpinner.selectedItemPosition == 0) {
                    showError(resources.getString(2131952036))
                }
            }
        }
    }

    /**
     * licenseChanged must not be null, since it is read with !! for logLoginEvent. Username and
     * company come from session, not from the fields. Seven extras are always put, even when null;
     * the rest are put only when non-null, so MasterActivity finds them absent otherwise.
     */
    fun startMasterActivity(
        licenseRegistrationDate: String?, licenseLastModifiedDate: String?,
        licenseExpirationDate: String?, licenseChanged: Boolean?,
        oldLicensePermissionsId: Long?, isLicenseExpired: Boolean?,
        isUserReachedStreamHoursLimit: Boolean?, hoursSpend: String?,
        nextHoursRenewalDate: String?, monthlyStreamDurationId: String?,
        monthlyStreamDurationName: String?, isLicenseChangedBackAfterReachStreamLimit: Boolean?,
        availableMonthlyStreamHours: String?, monthlyStreamHoursDueDate: String?,
        oldMonthlyStreamDurationId: String?, oldMonthlyStreamDurationName: String?,
        showPaymentNotification: Boolean?, orderType: String?
    ) {
        // commit writes synchronously, so the flag is stored before the next activity starts.
        val prefsEditor = session!!.prefs.edit()
        prefsEditor.putBoolean("after_trial_expired", false)
        prefsEditor.commit()
        val app = App.self()
        val isGraphicsModeSelected = app.isGraphicsModeSelected
        // When graphics mode is selected, a GraphicsModeTask is submitted to App's tpx before the
        // login event is logged.
        if (isGraphicsModeSelected) {
            val tpx = App.self().tpx
            val graphicsTask = GraphicsModeTask(2)
            tpx.submit(graphicsTask)
        }
        logLoginEvent("Logged in Successfully", true, licenseChanged!!)
        val intent = Intent(baseContext, MasterActivity::class.java)
        intent.flags = 67108864
        intent.putExtra("username", session!!.getUsername())
        intent.putExtra("company", session!!.getCompany())
        intent.putExtra("licenseRegistrationDate", licenseRegistrationDate)
        if (licenseLastModifiedDate != null) {
            intent.putExtra("licenseLastModifiedDate", licenseLastModifiedDate)
        }
        intent.putExtra("licenseExpirationDate", licenseExpirationDate)
        intent.putExtra("isLicenseChanged", licenseChanged)
        intent.putExtra("showPaymentNotification", showPaymentNotification)
        intent.putExtra("orderType", orderType)
        // Like the extras below it, this one is left out of the intent when the argument is null.
        if (oldLicensePermissionsId != null) {
            intent.putExtra("oldLicensePermissionsId", oldLicensePermissionsId.toLong())
        }
        if (isLicenseExpired != null) {
            intent.putExtra("isLicenseExpired", isLicenseExpired)
        }
        if (isUserReachedStreamHoursLimit != null) {
            intent.putExtra("isUserReachedStreamHoursLimit", isUserReachedStreamHoursLimit)
        }
        if (hoursSpend != null) {
            intent.putExtra("hoursSpend", hoursSpend)
        }
        if (nextHoursRenewalDate != null) {
            intent.putExtra("nextHoursRenewalDate", nextHoursRenewalDate)
        }
        if (monthlyStreamDurationId != null) {
            intent.putExtra("monthlyStreamDurationId", monthlyStreamDurationId)
        }
        if (monthlyStreamDurationName != null) {
            intent.putExtra("monthlyStreamDurationName", monthlyStreamDurationName)
        }
        if (isLicenseChangedBackAfterReachStreamLimit != null) {
            intent.putExtra("isLicenseChangedBackAfterReachStreamLimit", isLicenseChangedBackAfterReachStreamLimit)
        }
        if (availableMonthlyStreamHours != null) {
            intent.putExtra("availableMonthlyStreamHours", availableMonthlyStreamHours)
        }
        if (monthlyStreamHoursDueDate != null) {
            intent.putExtra("monthlyStreamHoursDueDate", monthlyStreamHoursDueDate)
        }
        if (oldMonthlyStreamDurationId != null) {
            intent.putExtra("oldMonthlyStreamDurationId", oldMonthlyStreamDurationId)
        }
        if (oldMonthlyStreamDurationName != null) {
            intent.putExtra("oldMonthlyStreamDurationName", oldMonthlyStreamDurationName)
        }
        // finish follows startActivity, so this login screen does not stay behind the new
        // activity.
        this.startActivity(intent)
        this.finish()
    }

    /**
     * Builds the event map and sends it through App's remoteLogging client as "user_login". Every
     * entry is put while the map is constructed, so all reads, including the Geocoder lookup,
     * happen synchronously in this call. Values such as userType or the address keys may be null,
     * which a HashMap accepts.
     */
    fun logLoginEvent(loginResponse: String?, isLoggedIn: Boolean, licenseChangedAutomatically: Boolean) {
        val application = App.self()
        val remoteLoggingClient = application.remoteLogging
        // An anonymous HashMap subclass whose init block fills the entries. this@LoginActivity
        // reaches the activity from inside it, because a plain this is the map.
        val serverEvent = object : HashMap<String, Any?>() {
            init {
                val sessionPrefs = this@LoginActivity.session!!
                val userType = sessionPrefs.getLicensePermissionName()
                val userTypeId = sessionPrefs.getLicensePermissionId()
                put("deviceOS", deviceOs)
                put("isLoggedIn", isLoggedIn)
                put("userType", userType)
                put("userTypeId", userTypeId)
                put("loginResponse", loginResponse)
                put("appVersion", "2.4.26")
                put(
                    "appTargetSdkVersion",
                    this@LoginActivity.applicationContext.applicationInfo.targetSdkVersion.toString()
                )
                put("hardHashId", sessionPrefs.primaryHardId)
                put("companyId", sessionPrefs.getCompanyId())
                put("companyName", sessionPrefs.getCompany())
                put("userName", sessionPrefs.getUsername())
                put("primaryId", sessionPrefs.getPrimarySoftId().toString())
                // Only the first dot-separated label of the stored host is kept, uppercased with
                // the default locale; a host whose first label is eu gives "EU".
                put(
                    "centralServerSite",
                    sessionPrefs.getCentralServerHost().split("\\.".toRegex())[0].uppercase(Locale.getDefault())
                )
                put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL)
                put("androidVersion", Build.VERSION.RELEASE)
                put("licenseChangedAutomatically", licenseChangedAutomatically)
                // A null or empty operator name is logged as "N/A". telephonyManager is read with
                // !!.
                val networkOperatorName = this@LoginActivity.telephonyManager!!.networkOperatorName
                if (networkOperatorName != null && !networkOperatorName.isEmpty()) {
                    put("carrierName", networkOperatorName)
                } else {
                    put("carrierName", "N/A")
                }
                // An empty location list (index -1) leaves out every location key; a geocoder
                // error leaves out only the address keys. If the geocoder finds no address,
                // the coordinates are still logged and the address keys are null.
                try {
                    val locations: JSONArray = this@LoginActivity.locationTracker!!.getLocations()
                    // The last element of the tracker's array supplies both coordinates, which are
                    // logged before the Geocoder is asked.
                    val latitude = locations.getJSONObject(locations.length() - 1).getDouble("latitude")
                    val longitude = locations.getJSONObject(locations.length() - 1).getDouble("longitude")
                    put("deviceLatitude", latitude.toString())
                    put("deviceLongitude", longitude.toString())
                    // getFromLocation with a limit of 1 is a synchronous lookup, so this call
                    // waits for it; only the first returned address is read.
                    val fromLocation: List<Address>? = Geocoder(this@LoginActivity.baseContext, Locale.getDefault())
                        .getFromLocation(latitude, longitude, 1)
                    val addressLine: String?
                    val locality: String?
                    val adminArea: String?
                    val postalCode: String?
                    val countryName: String?
                    if (fromLocation != null && fromLocation.size > 0) {
                        addressLine = fromLocation[0].getAddressLine(0)
                        locality = fromLocation[0].locality
                        adminArea = fromLocation[0].adminArea
                        postalCode = fromLocation[0].postalCode
                        countryName = fromLocation[0].countryName
                    } else {
                        addressLine = null
                        countryName = null
                        locality = null
                        adminArea = null
                        postalCode = null
                    }
                    put("address", addressLine)
                    put("city", locality)
                    put("state", adminArea)
                    put("postalCode", postalCode)
                    put("country", countryName)
                } catch (e: Exception) {
                }
                put("deviceLanguage", Locale.getDefault().language)
                // Capacity and temperature are turned into text as returned by
                // BatteryAwareActivity, with "%" and "°C" suffixes added.
                put("userLoginBatteryLevel", "${BatteryAwareActivity.getBatteryCapacity(this@LoginActivity)}%")
                put("userLoginBatteryTemp", "${BatteryAwareActivity.getBatteryTemperature(this@LoginActivity)}\u00b0C")
                val isCharging = BatteryAwareActivity.isCharging(this@LoginActivity)
                put("isDeviceCharging", isCharging)
                // howDeviceCharging is set only while charging and only for plug types 1, 2 and 4.
                // Any other type, or not charging, leaves the key out.
                if (isCharging) {
                    when (BatteryAwareActivity.getPlugType(this@LoginActivity)) {
                        1 -> put("howDeviceCharging", "PLUGGED_AC")
                        2 -> put("howDeviceCharging", "PLUGGED_USB")
                        4 -> put("howDeviceCharging", "PLUGGED_WIRELESS")
                    }
                }
            }
        }
        // The activity is passed as the first argument, together with the event name and the map.
        remoteLoggingClient.logEvent(this, "user_login", serverEvent)
    }

    /**
     * A non-null message sets the layout's visibility to 0, the text's gravity to 17 and the text
     * itself. Null sets the visibility to 8 and leaves the old text in place; onCreate and login
     * pass null to hide the area.
     */
    fun showError(message: String?) {
        if (message != null) {
            errorLayout.visibility = 0
            errorText.gravity = 17
            errorText.text = message
        } else {
            errorLayout.visibility = 8
        }
    }

    /**
     * Flips passwordState and applies the new state. v is not read.
     */
    fun passwordVisibility(v: View) {
        when (passwordState) {
            PasswordVisibility.INVISIBLE -> {
                passwordState = PasswordVisibility.VISIBLE
                setPasswordVisible(true)
            }
            PasswordVisibility.VISIBLE -> {
                passwordState = PasswordVisibility.INVISIBLE
                setPasswordVisible(false)
            }
        }
    }

    /**
     * The toggle's visibility changes in two cases only. Clearing the password field's error sets
     * it to 0, and any non-null error on any field, including company or username, sets it to 8.
     * Clearing another field's error leaves the toggle as it is.
     */
    fun setFieldError(field: EditText?, error: String?) {
        if (field != null) {
            field.error = error
            if (field == passwordField && error == null) {
                passwordToggle.visibility = 0
            } else {
                if (error != null) {
                    passwordToggle.visibility = 8
                }
            }
        }
    }

    /**
     * Also resets the stored site to 0. Both callers, onCreate and the debug dialog's save, run
     * setupSiteSpinner afterwards, which reads the site position back from preferences.
     */
    fun fillFieldsFromSession() {
        companyField.setText(session!!.getCompany())
        userNameField.setText(session!!.getUsername())
        passwordField.setText(session!!.getPassword())
        session!!.setSite(0)
    }

    fun register(v: View) {
        val intent = Intent(baseContext, RegisterActivity::class.java)
        startActivity(intent)
    }

    /**
     * Unlike register, the intent is built from this activity rather than baseContext, and it
     * carries flow set to "resetPassword".
     */
    fun resetPassword(v: View) {
        val intent = Intent(this, ResetPasswordActivity::class.java)
        intent.putExtra("flow", "resetPassword")
        startActivity(intent)
    }

    /**
     * Looks the two views up by id again; the ids match passwordToggle and passwordField. One of
     * two drawables and input types is applied for each state. The typeface is then set back to
     * DEFAULT, because changing inputType can change it, and the cursor is put after the last
     * character, at 8 for an eight-character password.
     */
    fun setPasswordVisible(isVisible: Boolean) {
        val toggleIcon = findViewById<ImageView>(2131362597)
        val passwordInput = findViewById<EditText>(2131362381)
        if (isVisible) {
            val drawable = resources.getDrawable(2131231678)
            toggleIcon.setImageDrawable(drawable)
            passwordInput.inputType = 145
        } else {
            val drawable = resources.getDrawable(2131231679)
            toggleIcon.setImageDrawable(drawable)
            passwordInput.inputType = 129
        }
        passwordInput.typeface = Typeface.DEFAULT
        val length = passwordInput.text.length
        passwordInput.setSelection(length)
    }

    /**
     * Opens ManageSubscriptionActivity in its REGISTRATION flow. v is not read.
     */
    fun subscribe(v: View) {
        ManageSubscriptionActivity.launch(this, ManageSubscriptionActivity.ManageSubscriptionFlow.REGISTRATION)
    }

    /**
     * Each call builds a new adapter from the sites array and restores the position stored under
     * "site", with 0 as the default. login treats position 0 as no site chosen and shows the site
     * error when no manual host is set.
     */
    fun setupSiteSpinner() {
        val sites = resources.getStringArray(2130903040)
        val adapter = ArrayAdapter<String>(
            applicationContext, 2131558592,
            sites
        )
        adapter.setDropDownViewResource(2131558593)
        siteSpinner.adapter = adapter
        val savedPosition = session!!.prefs.getInt("site", 0)
        siteSpinner.setSelection(savedPosition)
    }

    /** The advanced stream settings, reached by typing their remote-config password here. */
    fun showAdditionalDevSettings() {
        startActivity(Intent(this, AdvancedConfigActivity::class.java))
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. The host field always
     * starts with a fixed development host rather than the stored host, while port, protocol,
     * local Wi-Fi and manual-host start from preferences.
     */
    fun showDebugDialog() {
        val debugDialog = Dialog(this)
        debugDialog.setCancelable(false)
        val layout = 2131558513
        debugDialog.setContentView(layout)
        debugDialog.window!!.setBackgroundDrawableResource(17170445)
        val hostField = debugDialog.findViewById<EditText>(2131362571)
        val defaultHost = "dev.mobile.omnistream.live"
        hostField.setText(defaultHost)
        val portField = debugDialog.findViewById<EditText>(2131362878)
        // storedPort is also the fallback when the typed port cannot be parsed on save. It is 443
        // when nothing is stored.
        val storedPort = session!!.prefs.getInt("central_server_port", 443)
        val portText = storedPort.toString()
        portField.setText(portText)
        val protocolSpinner = debugDialog.findViewById<AppCompatSpinner>(2131363056)
        val protocols = ArrayList<String>()
        protocols.add("http")
        protocols.add("https")
        val protocolAdapter = ArrayAdapter<String>(
            applicationContext, 2131558448,
            protocols
        )
        protocolSpinner.adapter = protocolAdapter
        val httpProtocol = "http"
        val httpsProtocol = "https"
        val storedProtocol = session!!.prefs.getString("central_server_protocol", httpsProtocol)
        // Only a stored "http" selects index 0; "https", null or any other value selects index 1.
        val isHttp = storedProtocol == httpProtocol
        val protocolIndex = if (isHttp) 0 else 1
        protocolSpinner.setSelection(protocolIndex)
        val localWifiSwitch = debugDialog.findViewById<SwitchCompat>(2131363113)
        val localWifiEnabled = session!!.prefs.getBoolean("debug_local_wifi_is_active", false)
        localWifiSwitch.isChecked = localWifiEnabled
        val manualHostSwitch = debugDialog.findViewById<SwitchCompat>(2131362699)
        // The listener is attached before isChecked is set, so restoring a stored true runs it and
        // enables the four inputs. CompoundButton notifies only on a change, so when the stored
        // value equals the switch's initial state, the inputs keep the enabled state from the
        // layout.
        manualHostSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                hostField.isEnabled = isChecked
                portField.isEnabled = isChecked
                protocolSpinner.isEnabled = isChecked
                localWifiSwitch.isEnabled = isChecked
            }
        })
        val isManual = session!!.isManualHost
        manualHostSwitch.isChecked = isManual
        val cancelButton = debugDialog.findViewById<TextView>(2131362108)
        cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                debugDialog.dismiss()
            }
        })
        val saveButton = debugDialog.findViewById<TextView>(2131362126)
        saveButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val manualEnabled = manualHostSwitch.isChecked
                val manualKey = "manual_host"
                val prefsEditor = session!!.prefs.edit()
                // The manual-host flag is committed first. The trimmed company and username
                // currently typed are then saved as well; the password is not.
                prefsEditor.putBoolean(manualKey, manualEnabled).commit()
                val trimmedCompany = companyField.text.toString().trim()
                session!!.setCompany(trimmedCompany)
                val trimmedUsername = userNameField.text.toString().trim()
                session!!.setUsername(trimmedUsername)
                // Manual mode resets the site to 0 and stores the dialog's protocol, the host text
                // as typed, and the port. For example, "8080" stores 8080, while "abc" stores
                // storedPort.
                if (manualEnabled) {
                    session!!.setSite(0)
                    val protocolKey = "central_server_protocol"
                    val selectedProtocol = protocolSpinner.selectedItemPosition
                    val protocolValue = protocolAdapter.getItem(selectedProtocol)
                    SystemCompat.saveString(session!!.prefs, protocolKey, protocolValue)
                    val hostValue = hostField.text.toString()
                    session!!.setCentralServerHost(hostValue)
                    val portValue = portField.text.toString().toIntOrNull() ?: storedPort
                    session!!.setCentralServerPort(portValue)
                    val isLocalWifi = localWifiSwitch.isChecked
                    session!!.setDebugLocalWifiActive(isLocalWifi)
                } else {
                    val defaultProtocol = "https"
                    val protocolKey = "central_server_protocol"
                    SystemCompat.saveString(session!!.prefs, protocolKey, defaultProtocol)
                    val sites = resources.getStringArray(2130903040)
                    val selectedSitePosition = siteSpinner.selectedItemPosition
                    val selectedSite = sites.get(selectedSitePosition)
                    val siteHost = selectedSite.lowercase(Locale.ROOT) + ".mobile.omnistream.live"
                    session!!.setCentralServerHost(siteHost)
                    session!!.setCentralServerPort(443)
                    session!!.setDebugLocalWifiActive(false)
                }
                // After saving, the fields are refilled from the session, which resets the site to
                // 0, and the spinner is rebuilt from that stored position.
                debugDialog.dismiss()
                fillFieldsFromSession()
                setupSiteSpinner()
            }
        })
        debugDialog.show()
    }

    companion object {
        /**
         * Read once when the companion is initialized, through App.self(); login and logLoginEvent
         * send it.
         */
        @JvmField
        val deviceOs: String? = App.self().deviceOS

        // Requests an export entry for the given protocol; the returned entry is parsed but its values are not kept.
        @JvmStatic
        fun fetchExportEntry(protocol: String?) {
            // Results other than 200 or 201, onError and any exception while reading the entry are
            // all dropped without effect, and nothing is reported back to the caller.
            val request = GenerateExportRequest(protocol, object : ExportApiRequest.RequestListener2 {
                override fun onResult(statusCode: Int, body: JSONObject?) {
                    if (statusCode == 200 || statusCode == 201) {
                        try {
                            val entry = body!!.getJSONObject("entry")
                            entry.getLong("id")
                            ExportType.getByValue(entry.getInt("type"))
                            entry.getInt("src")
                            entry.getString("protocol")
                            entry.getString("host")
                            if (!entry.isNull("port")) {
                                entry.getInt("port")
                            }
                            if (!entry.isNull("endpoint")) {
                                entry.getString("endpoint")
                            }
                            if (!entry.isNull("key")) {
                                entry.getString("key")
                            }
                            if (!entry.isNull("exportStreamId")) {
                                entry.getString("exportStreamId")
                            }
                            entry.getBoolean("isEnabled")
                            if (!entry.isNull("fbPageId")) {
                                entry.getString("fbPageId")
                            }
                            if (!entry.isNull("fbPageName")) {
                                entry.getString("fbPageName")
                            }
                            if (!entry.isNull("fbGroupId")) {
                                entry.getString("fbGroupId")
                            }
                            if (!entry.isNull("fbGroupName")) {
                                entry.getString("fbGroupName")
                            }
                            if (!entry.isNull("fbUserId")) {
                                entry.getString("fbUserId")
                            }
                            if (!entry.isNull("fbUserName")) {
                                entry.getString("fbUserName")
                            }
                            if (!entry.isNull("fbVideoId")) {
                                entry.getString("fbVideoId")
                            }
                            if (!entry.isNull("fbVideoUrl")) {
                                entry.getString("fbVideoUrl")
                            }
                            if (!entry.isNull("fbLiveChatEnabled")) {
                                entry.getBoolean("fbLiveChatEnabled")
                            }
                            if (!entry.isNull("ytUserEmail")) {
                                entry.getString("ytUserEmail")
                            }
                            if (!entry.isNull("ytChannelName")) {
                                entry.getString("ytChannelName")
                            }
                            if (!entry.isNull("ytVideoCategory")) {
                                entry.getString("ytVideoCategory")
                            }
                            if (!entry.isNull("ytVideoId")) {
                                entry.getString("ytVideoId")
                            }
                            if (!entry.isNull("ytVideoUrl")) {
                                entry.getString("ytVideoUrl")
                            }
                            if (!entry.isNull("ytLiveChatEnabled")) {
                                entry.getBoolean("ytLiveChatEnabled")
                            }
                            if (!entry.isNull("twitchUserId")) {
                                entry.getString("twitchUserId")
                            }
                            if (!entry.isNull("twitchChannelName")) {
                                entry.getString("twitchChannelName")
                            }
                            if (!entry.isNull("twitchVideoURL")) {
                                entry.getString("twitchVideoURL")
                            }
                            if (!entry.isNull("twitchLiveChatEnabled")) {
                                entry.getBoolean("twitchLiveChatEnabled")
                            }
                            if (!entry.isNull("exportLabel")) {
                                entry.getString("exportLabel")
                            }
                            if (!entry.isNull("amsStreamTitle")) {
                                entry.getString("amsStreamTitle")
                            }
                            if (!entry.isNull("amsStreamDescription")) {
                                entry.getString("amsStreamDescription")
                            }
                            if (!entry.isNull("player")) {
                                entry.getString("player")
                            }
                            if (!entry.isNull("playingProtocols")) {
                                val playingProtocols = Gson().fromJson<ArrayList<PlayingProtocolModel>>(
                                    entry.getJSONArray("playingProtocols").toString(),
                                    object : TypeToken<List<PlayingProtocolModel>>() {}.type
                                )
                            }
                        } catch (e: Exception) {
                        }
                    }
                }

                override fun onError(errorMessage: String?) {
                }
            })
            // execute receives an empty JSONObject array; the protocol reaches the request through
            // the constructor instead.
            request.execute(*arrayOf<JSONObject>())
        }
    }
}
