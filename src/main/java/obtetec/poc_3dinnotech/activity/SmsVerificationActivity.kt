/*
 * Drives a six-digit one-time-code screen. It inflates the layout, copies registration and device
 * details from the launching intent, and wires six single-character inputs whose joined text is
 * the code passed to the view model's verifyOtp. startSmsAndCountdown runs on create, on a resend
 * click and on a resend result. Each run starts the SMS Retriever, listens on the app event bus to
 * auto-fill a code, and counts down 60 seconds before resend is offered again. Submitting, an
 * auto-filled phone code or a status result opens a processing sheet; view-model updates or errors
 * close it, and onDestroy disposes the subscriptions.
 */
package obtetec.poc_3dinnotech.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.button.MaterialButton
import app.eventbus.EventBus
import app.ui.binding.FormBinding
import app.dialog.BottomSheetCardFragment
import app.dialog.StatusObserver
import auth.AccountType
import app.config.AppPreferences
import helpers.TelephonyHelper
import app.layout.ViewUtils
import obtetec.poc_3dinnotech.viewmodel.sms_verification.SmsVerificationViewModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit
import obtetec.poc_3dinnotech.R
import obtetec.poc_3dinnotech.app.App
import androidx.viewbinding.ViewBindings
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * Acts as the TextWatcher shared by all six code inputs, so one onTextChanged handles focus
 * movement and the submit button for every field.
 */
class SmsVerificationActivity : InjectableActivity3(), TextWatcher {
    /*INTENT*/
    var email: String? = null
    var userDefinedPassword: String? = null
    var site: String? = null
    var region: String? = null
    var country: String? = null
    var countryCode: String? = null
    var phoneNumber: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var companyIssuer: String? = null
    var leadSource: String? = null
    var licenseType: String? = null
    var appInstallReferrerTime: String? = null
    var appInstallReferrerAdClickTime: String? = null
    var appInstallReferrerSource: String? = null
    var appInstallReferrerMedium: String? = null
    var appInstallReferrerTerm: String? = null
    var appInstallReferrerContent: String? = null
    var appInstallReferrerCampaign: String? = null
    var appInstallReferrerGoogleClickId: String? = null
    var appInstallReferrerFaceBookClickId: String? = null
    var appInstallReferrerMicrosoftClickId: String? = null
    var hash: String? = null
    var appVersion: String? = null
    var deviceManufacturer: String? = null
    var androidOSVersion: String? = null
    var deviceLanguage: String? = null
    var userRegistrationSource: String? = null
    var userAddress: String? = null
    var userCity: String? = null
    var userState: String? = null
    var userPostalCode: String? = null
    var userCountry: String? = null
    var deviceLatitude: String? = null
    var deviceLongitude: String? = null
    var apiKey: String? = null
    /**
     * Raw flow name from the intent; onCreate maps it to flowType.
     */
    var flow: String? = null
    /*INTENT*/

    lateinit var binding: FormBinding
    lateinit var viewModel: SmsVerificationViewModel
    /**
     * Set in onCreate to "mm:ss" in UTC, and used only to render the countdown.
     */
    var dateFormat: SimpleDateFormat? = null
    /**
     * The six inputs in on-screen order, first to sixth; index i holds digit i both when reading
     * the code and when auto-filling it.
     */
    var codeInputs: ArrayList<EditText>? = null
    var flowType: FlowType? = null
    /**
     * Event-bus subscription that auto-fills incoming codes; every startSmsAndCountdown disposes
     * it and replaces it.
     */
    var busDisposable: Disposable? = null
    /**
     * The processing sheet currently shown, if any; uiUpdate and errorState dismiss it.
     */
    var processingDialog: BottomSheetCardFragment? = null
    /**
     * Handle of the running countdown, stored in onSubscribe so a restart or onDestroy can cancel
     * it.
     */
    var timerDisposable: Disposable? = null
    var eventDisposable: Disposable? = null
    var appPrefs: AppPreferences? = null
    var retryCount = 0

    /**
     * Any flow value other than "registration" or "completeVerification", null included, becomes
     * resetPassword.
     */
    enum class FlowType {
        registration,
        completeVerification,
        resetPassword
    }

    companion object {
        /**
         * Read once, when the companion object is initialised, from App.self().
         */
        @JvmField
        val DEVICE_OS: String? = App.self().getDeviceOS()
    }

    /**
     * Builds the view binding by hand, applies edge-to-edge window styling, reads intent extras
     * and wires listeners and observers, then starts the first retriever and countdown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = layoutInflater.inflate(R.layout.activity_verification, null, false)
        // Builds the exception thrown when a required child is absent, naming the resource so the
        // failing ID is readable.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(id))
        // Each lookup must succeed; the first missing view throws before binding is assigned, so
        // the activity cannot continue without its layout.
        val margin = ViewBindings.findChildViewById<View>(inflate, R.id.alternative_button) as TextView?
            ?: throw missingView(R.id.alternative_button)
        val button = ViewBindings.findChildViewById<View>(inflate, R.id.submitButton) as MaterialButton?
            ?: throw missingView(R.id.submitButton)
        val mainViewGradient = ViewBindings.findChildViewById<View>(inflate, R.id.forgotText) as TextView?
            ?: throw missingView(R.id.forgotText)
        // Checked for presence only; the back arrow is not passed to FormBinding.
        ViewBindings.findChildViewById<View>(inflate, R.id.backArrowBtn) as ImageView?
            ?: throw missingView(R.id.backArrowBtn)
        val appCompatImageView2 = ViewBindings.findChildViewById<View>(inflate, R.id.verificationProgressBar) as ProgressBar?
            ?: throw missingView(R.id.verificationProgressBar)
        val editText = ViewBindings.findChildViewById<View>(inflate, R.id.firstInput) as EditText?
            ?: throw missingView(R.id.firstInput)
        val editText2 = ViewBindings.findChildViewById<View>(inflate, R.id.secondInput) as EditText?
            ?: throw missingView(R.id.secondInput)
        val editText3 = ViewBindings.findChildViewById<View>(inflate, R.id.thirdInput) as EditText?
            ?: throw missingView(R.id.thirdInput)
        val editText4 = ViewBindings.findChildViewById<View>(inflate, R.id.fourthInput) as EditText?
            ?: throw missingView(R.id.fourthInput)
        val editText5 = ViewBindings.findChildViewById<View>(inflate, R.id.fifthInput) as EditText?
            ?: throw missingView(R.id.fifthInput)
        val editText6 = ViewBindings.findChildViewById<View>(inflate, R.id.sixthInput) as EditText?
            ?: throw missingView(R.id.sixthInput)
        val container = ViewBindings.findChildViewById<View>(inflate, R.id.container) as LinearLayout?
            ?: throw missingView(R.id.container)
        val statusText = ViewBindings.findChildViewById<View>(inflate, R.id.hintLabel) as TextView?
            ?: throw missingView(R.id.hintLabel)
        val description = ViewBindings.findChildViewById<View>(inflate, R.id.footerLabel) as TextView?
            ?: throw missingView(R.id.footerLabel)
        // Arguments are positional and must match FormBinding's constructor order, root first.
        binding = FormBinding(
            inflate as ConstraintLayout,
            margin,
            button,
            mainViewGradient,
            appCompatImageView2,
            editText,
            editText2,
            editText3,
            editText4,
            editText5,
            editText6,
            container,
            statusText,
            description
        )
        setContentView(inflate)
        // Pads the root by the reported insets so content stays clear of the system bars drawn
        // over it.
        ViewUtils.applyInsets(
            binding.root,
            7
        ) { v, insets -> v.setPadding(insets.left, insets.top, insets.right, insets.bottom) }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // Lays content out behind a transparent status bar, with a white navigation bar and dark
        // navigation icons.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE
        appPrefs = AppPreferences.getInstance()
        // For example, Date(60000) formats as "01:00" and Date(5000) as "00:05".
        dateFormat = SimpleDateFormat("mm:ss")
        // the countdown formats a duration, so no local offset may be applied
        dateFormat!!.timeZone = TimeZone.getTimeZone("UTC")
        viewModel = ViewModelProvider(this).get(
            SmsVerificationViewModel::class.java
        )
        // Without an intent every field stays null, and flowType stays null as well.
        if (intent != null) {
            email = intent.getStringExtra("email")
            userDefinedPassword = intent.getStringExtra("userDefinedPassword")
            site = intent.getStringExtra("site")
            region = intent.getStringExtra("region")
            country = intent.getStringExtra("country")
            countryCode = intent.getStringExtra("countryCode")
            phoneNumber = intent.getStringExtra("phoneNumber")
            firstName = intent.getStringExtra("firstName")
            lastName = intent.getStringExtra("lastName")
            companyIssuer = intent.getStringExtra("companyIssuer")
            leadSource = intent.getStringExtra("leadSource")
            licenseType = intent.getStringExtra("licenseType")
            appInstallReferrerTime = intent.getStringExtra("appInstallReferrerTime")
            appInstallReferrerAdClickTime = intent.getStringExtra("appInstallReferrerAdClickTime")
            appInstallReferrerSource = intent.getStringExtra("appInstallReferrerSource")
            appInstallReferrerMedium = intent.getStringExtra("appInstallReferrerMedium")
            appInstallReferrerTerm = intent.getStringExtra("appInstallReferrerTerm")
            appInstallReferrerContent = intent.getStringExtra("appInstallReferrerContent")
            appInstallReferrerCampaign = intent.getStringExtra("appInstallReferrerCampaign")
            appInstallReferrerGoogleClickId =
                intent.getStringExtra("appInstallReferrerGoogleClickId")
            appInstallReferrerFaceBookClickId =
                intent.getStringExtra("appInstallReferrerFaceBookClickId")
            appInstallReferrerMicrosoftClickId =
                intent.getStringExtra("appInstallReferrerMicrosoftClickId")
            hash = intent.getStringExtra("hash")
            appVersion = intent.getStringExtra("appVersion")
            deviceManufacturer = intent.getStringExtra("deviceManufacturer")
            androidOSVersion = intent.getStringExtra("androidOSVersion")
            deviceLanguage = intent.getStringExtra("deviceLanguage")
            userRegistrationSource = intent.getStringExtra("userRegistrationSource")
            userAddress = intent.getStringExtra("userAddress")
            userCity = intent.getStringExtra("userCity")
            userState = intent.getStringExtra("userState")
            userPostalCode = intent.getStringExtra("userPostalCode")
            userCountry = intent.getStringExtra("userCountry")
            deviceLatitude = intent.getStringExtra("deviceLatitude")
            deviceLongitude = intent.getStringExtra("deviceLongitude")
            apiKey = intent.getStringExtra("apiKey")
            flow = intent.getStringExtra("flow")
            flowType = when (flow) {
                "registration" -> {
                    FlowType.registration
                }

                "completeVerification" -> {
                    FlowType.completeVerification
                }

                else -> {
                    FlowType.resetPassword
                }
            }
        }
        // Each resend sends a fresh random request ID and the first app signature, or null if
        // there is none. It then restarts the retriever and the 60-second countdown at once and
        // hides any error.
        binding.resendButton.setOnClickListener {
            viewModel.resendOtp(UUID.randomUUID().toString(), TelephonyHelper(this).getAppSignatures().firstOrNull())
            startSmsAndCountdown()
            showError(null)
        }
        // Shows the sheet before verifying, so the result observers have a dialog to dismiss.
        binding.submitButton.setOnClickListener {
            showProcessingDialog()
            viewModel.verifyOtp(currentCode())
        }
        // Order here fixes digit order; reordering these adds would scramble currentCode and
        // auto-fill.
        codeInputs = ArrayList()
        codeInputs!!.add(binding.firstInput)
        codeInputs!!.add(binding.secondInput)
        codeInputs!!.add(binding.thirdInput)
        codeInputs!!.add(binding.fourthInput)
        codeInputs!!.add(binding.fifthInput)
        codeInputs!!.add(binding.sixthInput)
        // Each input gets this activity as its text watcher and its own FocusListener.
        for (et in codeInputs!!) {
            et.addTextChangedListener(this)
            et.onFocusChangeListener = FocusListener(et)
        }
        // Only an EMAIL validation type picks the email hint; any other value, or null prefs,
        // shows the phone hint.
        binding.hintLabel.text = if (appPrefs?.getOtpValidationType() == AccountType.EMAIL) {
            getString(R.string.we_sent_six_digit_code_to_your_email)
        } else {
            getString(R.string.we_sent_six_digit_code_to_your_phone)
        }
        startSmsAndCountdown()
        showError(null)
        // Kept in eventDisposable so onDestroy can release it.
        eventDisposable = EventBus.toObservable().observeOn(
            AndroidSchedulers.mainThread()
        ).doOnNext {
        }.subscribe()
        viewModel.uiUpdate.observe(this) {
            processingDialog?.dismiss()
        }
        // Dispatch results go to LoginOrPairObserver, with this activity as context.
        viewModel.dispatchResult.observe(this, LoginOrPairObserver(this, 0))
        viewModel.loginResult.observe(this) {
        }
        // A resend result restarts the countdown again. The earlier run from the click is disposed
        // first, so only one timer is ever live.
        viewModel.resendResult.observe(this) {
            startSmsAndCountdown()
            showError(null)
        }
        // A status result resubmits whatever the six inputs hold now.
        viewModel.statusResult.observe(this) {
            showProcessingDialog()
            viewModel.verifyOtp(currentCode())
        }
        // Closes the sheet and shows the error text; a null error hides the error area instead.
        viewModel.errorState.observe(this) {
            processingDialog?.dismiss()
            showError(it?.toString())
        }
        viewModel.resultState.observe(this, StatusObserver(this, 2))
    }

    /**
     * Joins the inputs' text in order, so empty fields add nothing: inputs "1", "", "3" give "13".
     * Callers treat a length of exactly 6 as a complete code.
     */
    fun currentCode(): String {
        val codeBuilder = StringBuilder()
        for (editText in codeInputs!!) {
            codeBuilder.append(editText.text.toString())
        }
        return codeBuilder.toString()
    }

    /**
     * Disposes each live subscription and clears its field, so nothing updates views after
     * destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != busDisposable && !busDisposable!!.isDisposed) {
            busDisposable!!.dispose()
            busDisposable = null
        }
        if (null != timerDisposable && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
            timerDisposable = null
        }
        if (null != eventDisposable && !eventDisposable!!.isDisposed) {
            eventDisposable!!.dispose()
            eventDisposable = null
        }
    }

    /**
     * Can be called repeatedly: the code listener and timer are replaced each time, and the
     * countdown restarts from 01:00.
     */
    fun startSmsAndCountdown() {
        // A restart (resend) replaces the code listener and the countdown of the run before.
        busDisposable?.dispose()
        timerDisposable?.dispose()
        // Failure to start the retriever is only printed; the countdown and bus listener still
        // start.
        val client = SmsRetriever.getClient(this)
        client.startSmsRetriever()
            .addOnSuccessListener {
            }.addOnFailureListener { throwable ->
                throwable.printStackTrace()
            }
        // Events of fewer than six characters fall back to the typed code, so "12" re-checks the
        // inputs. "123456" fills all six fields, and a seven-character event fails the length
        // check and is ignored.
        busDisposable = EventBus.toObservable().observeOn(
            AndroidSchedulers.mainThread()
        ).doOnNext {
            val code = if (it.toString().length < 6) {
                currentCode()
            } else {
                it.toString()
            }
            if (code.length == 6) {
                // Each setText fires onTextChanged, which moves focus along and re-evaluates
                // whether submit is enabled.
                for ((index, digit) in code.withIndex()) {
                    codeInputs!![index].setText(digit.toString())
                }
                // Auto-submit happens only for non-email validation; for email the digits are
                // filled and the user must press submit.
                if (appPrefs?.getOtpValidationType() != AccountType.EMAIL) {
                    showProcessingDialog()
                    viewModel.verifyOtp(currentCode())
                }
            }
        }.subscribe()
        // Resend is hidden while the countdown runs, and onComplete brings it back.
        binding.resendButton.visibility = View.GONE
        binding.timerText.visibility = View.VISIBLE
        // Shows "01:00" immediately, before the first tick a second later.
        binding.timerText.text = dateFormat!!.format(Date(
            60000L
        ))
        // Tick n arrives after n+1 seconds and maps to 60-n: 60, 59, … 0. At 61 s it shows
        // "00:00", and at 62 s the value -1 fails takeWhile and completes the stream.
        Observable.interval(
            1L, TimeUnit.SECONDS
        ).map { aLong: Long ->
            60 - aLong
        }.takeWhile {
            it >= 0
        }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                timerDisposable = d
            }

            override fun onError(e: Throwable) {}
            override fun onNext(t: Long) {
                // t is remaining seconds; t = 5 gives Date(5000), shown as "00:05".
                binding.timerText.text = dateFormat!!.format(Date(1000 * t))
            }

            // Runs once the count passes zero, swapping the timer text for the resend button.
            override fun onComplete() {
                binding.resendButton.visibility = View.VISIBLE
                binding.timerText.visibility = View.GONE
            }
        })
    }

    override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
    override fun afterTextChanged(text: Editable) {}
    /**
     * When the changed text is a single character, focus moves to the view named by the focused
     * view's nextFocusRightId; findViewById returning null leaves focus in place. Submit is
     * enabled only when the joined code is exactly six characters.
     */
    override fun onTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {
        if (text.length == 1 && currentFocus != null) {
            val focusStart = findViewById<View>(currentFocus!!.nextFocusRightId)
            focusStart?.requestFocus()
        }
        binding.submitButton.isEnabled = currentCode().length == 6
    }

    /**
     * Null hides the error area; any other text is shown centred in footerLabel.
     */
    fun showError(text: String?) {
        if (null != text) {
            binding.errorLayout.visibility = View.VISIBLE
            binding.footerLabel.gravity = Gravity.CENTER
            binding.footerLabel.text = text
        } else {
            binding.errorLayout.visibility = View.GONE
        }
    }

    /**
     * Returns early while a sheet is visible; otherwise it creates a new one that back or outside
     * taps cannot dismiss, so only the view-model observers close it.
     */
    fun showProcessingDialog() {
        if (null != processingDialog && processingDialog!!.isVisible) {
            return
        }
        processingDialog = BottomSheetCardFragment()
        processingDialog!!.setCancelable(false)
        processingDialog!!.show(
            supportFragmentManager,
            "OrderProcessingDialog"
        )
    }
}
