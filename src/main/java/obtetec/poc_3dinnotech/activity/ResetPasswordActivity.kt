/*
 * Drives a password-reset or verification-completion screen: onCreate inflates the layout, reads
 * the intent to choose between the two flows, and wires the view model's LiveData and an app-wide
 * event stream to helper observers. resetPasswordSubmit validates the form fields in order,
 * applies a stored attempt limit, makes sure the view model's endpoint has a central server host,
 * and then requests the OTP validation type on an IO thread, handling the result on the main
 * thread. The binding, view model and preferences are lateinit and set only in onCreate, so
 * submitting before onCreate has run would throw. The event subscription opened in onCreate is
 * disposed in onDestroy.
 */
package obtetec.poc_3dinnotech.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.api.ApiUrls
import app.ui.binding.CountryPickerBinding
import app.ui.dialogs.CommonCallbacks
import app.ui.dialogs.MultiplexedCallback
import app.config.AppPreferences
import app.config.Country
import net.discovery.LocationTracker
import app.dispatch.MultiActionCallback
import app.dispatch.ResourceUtils
import app.eventbus.EventBus
import app.monitor.CallbackDispatcher
import app.dialog.ResultObserver
import app.dialog.StatusObserver
import obtetec.poc_3dinnotech.viewmodel.reset_password.ResetPasswordViewModel
import obtetec.poc_3dinnotech.R
import app.layout.ViewUtils
import java.util.Locale
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class ResetPasswordActivity : ResetPasswordActivityBase() {

    lateinit var binding: CountryPickerBinding
    lateinit var viewModel: ResetPasswordViewModel
    lateinit var appPrefs: AppPreferences

    var cachedText: String? = null

    /**
     * Set once in onCreate from the "flow" intent extra and stays null if the activity has no
     * intent.
     */
    var flow: ResetFlow? = null
    var primaryName: String? = null
    var companyName: String? = null

    /**
     * Kept so that onDestroy can dispose the event-bus stream opened in onCreate.
     */
    var subscription: Disposable? = null

    companion object {
        const val INITIAL_FLAG = 0
    }

    enum class ResetFlow {
        completeVerification,
        resetPassword
    }

    /**
     * A non-null message shows the input container with the text centred in errorText, and null
     * hides the whole container; onCreate calls it with null so the screen starts hidden.
     */
    fun showMessage(msg: String?) {
        if (msg != null) {
            binding.inputContainer.visibility = View.VISIBLE
            binding.errorText.gravity = Gravity.CENTER
            binding.errorText.text = msg
        } else {
            binding.inputContainer.visibility = View.GONE
        }
    }

    /**
     * Fields are checked one at a time, and the first failure sets an error on its input and
     * returns, so only one field is flagged per tap and nothing is stored or sent.
     */
    fun resetPasswordSubmit(view: View?) {
        if (CommonCallbacks.isTextEmpty(binding.phoneInput)) {
            binding.phoneInput.error = resources.getString(R.string.LabelRequiredFieldErrorText)
            return
        }
        val phoneNumber = binding.phoneInput.text.toString()
        if (phoneNumber.length <= 3 || !phoneNumber.contains("@")) {
            binding.phoneInput.error = resources.getString(R.string.LabelInvalidPhoneErrorText)
            return
        }
        if (CommonCallbacks.isTextEmpty(binding.emailInput)) {
            binding.emailInput.error = resources.getString(R.string.LabelRequiredFieldErrorText)
            return
        }
        val email = binding.emailInput.text.toString()
        if (email == null || email.trim { it <= ' ' }.length < 2) {
            binding.emailInput.error = resources.getString(R.string.LabelInvalidEmailErrorText)
            return
        }
        if (CommonCallbacks.isTextEmpty(binding.nameInput)) {
            binding.nameInput.error = resources.getString(R.string.LabelRequiredFieldErrorText)
            return
        }
        val userLogin = binding.nameInput.text.toString()
        // Accepts 7 to 15 characters inclusive, so a 6-character entry fails and a 15-character
        // one passes.
        if (userLogin.length < 7 || userLogin.length > 15) {
            binding.nameInput.error = resources.getString(R.string.LabelUserPasswordIncorrectErrorText)
            return
        }
        if (binding.countryPicker.textView_selectedCountry.text ==
            resources.getString(R.string.passwordSetOk)
        ) {
            binding.nameInput.error = getString(R.string.passwordSetAdditionalText)
            return
        }
        // After five attempts further tries are blocked for 15 minutes
        var attempts = appPrefs.prefs.getInt("reset_password_attempts", 0)
        // Taps refused by the dialog return before the counter or timestamp change, so the window
        // counts from the last accepted attempt. For example, five attempts with the last one 10
        // minutes ago gives 600000 ms, which is within 900000 ms, so the dialog shows. At 20
        // minutes ago the count is reset to 0 and this attempt stores 1.
        if (attempts >= 5) {
            val lastTime = System.currentTimeMillis() - appPrefs.prefs.getLong("resetPasswordAttemptLastTime", 0)
            if (lastTime <= 15 * 60 * 1000) {
                AlertDialog.Builder(this, R.style.Theme_3DInnoTech)
                    .setIcon(R.drawable.ic_launcher)
                    .setTitle(getString(R.string.RoleNotFoundTitle))
                    .setMessage(getString(R.string.RoleNotFoundDescription))
                    .setPositiveButton(R.string.LabelCompanyCodeCancel, DismissDialogListener())
                    .setCancelable(false)
                    .show()
                return
            }
            val editor = appPrefs.prefs.edit()
            editor.putInt("reset_password_attempts", 0)
            editor.commit()
        }
        // The count is read again because the branch above may have just reset it to 0.
        attempts = appPrefs.prefs.getInt("reset_password_attempts", 0)
        attempts++
        var editor = appPrefs.prefs.edit()
        editor.putInt("reset_password_attempts", attempts)
        editor.commit()
        // Every accepted attempt stores its own time, so the lockout window is measured from the
        // most recent counted attempt.
        val now = System.currentTimeMillis()
        editor = appPrefs.prefs.edit()
        editor.putLong("resetPasswordAttemptLastTime", now)
        editor.commit()
        val opCo: String = binding.countryPicker.selectedCountryNameCode
        viewModel.syncDone.postValue(true)
        // Without a stored server host, derive it from the selected country
        val endpoint = viewModel.endpoint
        // A host that is already stored is left unchanged; only a missing one is built from the
        // picker's country region site, lowercased in Locale.ROOT.
        if (endpoint.hasCentralServerHost() && endpoint.getCentralServerHost() != null) {
            val subdomain = endpoint.getCentralServerHost()!!.split("\\.".toRegex())[0]
        } else {
            val site: String = Country.valueOf(opCo).regionSite.lowercase(Locale.ROOT)
            endpoint.setCentralServerHost(site + ".mobile.backend.example")
        }
        // The request runs on an IO thread, and both callbacks are delivered on the main thread,
        // where they can touch the view model and UI.
        viewModel.disposables.add(
            viewModel.apiService.getOtpValidationType(ApiUrls.getBaseUrl() + "/otpValidationType")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    MultiActionCallback(viewModel, 4),
                    CallbackDispatcher(viewModel, 6)
                )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val t = CountryPickerBinding.inflate(layoutInflater)
        binding = t
        // The binding must be set before anything below touches its views.
        setContentView(t.root)
        ViewUtils.applyWindowInsets(binding.root, 7, ResourceUtils())

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            )
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = 0
        window.navigationBarColor = -0x1

        binding.phoneInput.error = null
        binding.emailInput.error = null

        // The name input is registered with the country picker as its carrier-number field, with
        // auto-formatting turned on.
        binding.countryPicker.registerCarrierNumberEditText(binding.nameInput)
        binding.countryPicker.setNumberAutoFormattingEnabled(true)

        // Listen for app-wide events on the main thread
        subscription = EventBus.toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(MultiplexedCallback(this, 10))
            .subscribe()

        if (getIntent() != null) {
            // Only an exact "completeVerification" extra selects that flow, and any other or
            // missing value falls back to resetPassword with the reset texts.
            if ("completeVerification" == getIntent().getStringExtra(
                    "flow"
                )
            ) {
                binding.footnoteText.text = getString(R.string.passwordCompleteFootnote)
                binding.hintText.text = getString(R.string.passwordCompleteLongText)
                flow = ResetFlow.completeVerification
            } else {
                binding.footnoteText.text = getString(R.string.passwordResetFootnote)
                binding.hintText.text = getString(R.string.passwordResetLongText)
                flow = ResetFlow.resetPassword
            }
            companyName = getIntent().getStringExtra("companyName")
            primaryName = getIntent().getStringExtra("primaryName")
            // The email field is prefilled only when primaryName is present and non-empty.
            if ((primaryName != null) && !primaryName!!.isEmpty()) {
                binding.emailInput.setText(primaryName)
            }
        }

        // The view model and preferences are created here, after the intent handling, and
        // resetPasswordSubmit depends on both.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(ResetPasswordViewModel::class.java)
        appPrefs = AppPreferences.getInstance()
        viewModel.statusData.observe(this, StatusObserver(this, 1))
        viewModel.stateData.observe(this, ResetPasswordStateObserver(this, 0))
        viewModel.eventData.observe(this, ResetPasswordEventObserver(this, 0))
        viewModel.resultData.observe(this, ResultObserver(this, 1))

        LocationTracker.getInstance(this, EmptyLocationListener())

        showMessage(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Setting the field to null after disposal means a later check skips it.
        if ((subscription != null) && !subscription!!.isDisposed) {
            subscription!!.dispose()
            subscription = null
        }
    }
}
