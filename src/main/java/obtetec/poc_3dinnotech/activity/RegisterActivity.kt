/*
 * Runs the account registration screen. onCreate inflates the layout and fails fast if any
 * required view is missing. It then builds a RegisterBinding, attaches the country picker to the
 * phone field, sets both password fields to hidden, fills the country spinner and subscribes
 * observers to each view-model stream. registration() either marks invalid fields through
 * showFieldError, or sets the view model to loading, makes sure a central server host is stored
 * and starts an OTP-type request whose results come back through those observers. binding and
 * countryCodePicker are lateinit, so every other method assumes onCreate has run to its end.
 */
package obtetec.poc_3dinnotech.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.google.common.base.Enums

import java.util.Locale
import java.util.regex.Pattern

import com.hbb20.CountryCodePicker
import obtetec.poc_3dinnotech.R
import obtetec.poc_3dinnotech.app.App
import app.ui.binding.RegisterBinding
import helpers.TelephonyHelper
import app.layout.ViewUtils
import app.layout.ViewUtils as InsetsHelper
import app.config.AppPreferences
import app.config.Country
import app.dialog.BottomSheetCardFragment
import app.dialog.MessageObserver
import app.dialog.LicenseRegistrationObserver
import app.dialog.SwitchingTextWatcher
import app.ui.dialogs.CommonCallbacks
import app.activity.ActivityDataObserver
import app.activity.ActivityEventObserver
import app.activity.ActivityVisibilityObserver
import app.activity.ActivityStateObserver
import app.activity.ActivityActionObserver
import obtetec.poc_3dinnotech.viewmodel.register.RegisterViewModel
import app.errors.ErrorConsumer
import app.account.AccountCallback
import app.ui.views.ViewFinder
import app.url.UrlFormatter
import androidx.core.content.ContextCompat
import app.api.ApiUrls
import net.discovery.LocationTracker
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RegisterActivity() : InjectableActivity2() {
    /**
     * Assigned in onCreate from the content view. registration() reads its selected country text
     * and name code, so it must not run before onCreate.
     */
    lateinit var countryCodePicker: CountryCodePicker
    lateinit var telephonyHelper: TelephonyHelper
    /**
     * Holds the views resolved in onCreate. showFieldError, resetErrorState and both password
     * setters dereference it, so onCreate assigns it before calling any of them.
     */
    lateinit var binding: RegisterBinding
    @JvmField
    val preferences = AppPreferences.getInstance()
    lateinit var resultHelper: LocationTracker
    lateinit var viewModel: RegisterViewModel
    @JvmField
    var tracker: BottomSheetCardFragment? = null
    /**
     * Position in the country list. 0 is read as "no country chosen" by getSelectedCountryName.
     */
    var selectedCountryIndex = 0

    /**
     * Null until onCreate calls resetErrorState, which sets NOTHING. Only USER_ALREADY_EXISTS
     * changes what onErrorLayoutClick does.
     */
    var registrationError: RegistrationError? = null

    /**
     * Tracks how each password field is currently rendered, so a toggle tap can tell which way to
     * flip.
     */
    enum class PasswordVisibility {
        VISIBLE, INVISIBLE
    }

    /**
     * Starts INVISIBLE, matching the setPasswordVisible(false) call in onCreate that renders the
     * field hidden.
     */
    var passwordState = PasswordVisibility.INVISIBLE
    var confirmPasswordState = PasswordVisibility.INVISIBLE

    /**
     * Index 0 gives a fixed label instead of reading the array; any other index reads that
     * position of country_list. For example, index 3 returns the fourth entry. An index past the
     * array's end throws.
     */
    fun getSelectedCountryName(): String {
        return when (selectedCountryIndex) {
            0 -> "Not selected"
            else -> ViewFinder.getStringArray(this, R.array.country_list)[selectedCountryIndex]
        }
    }

    /**
     * USER_ALREADY_EXISTS is the only value that makes a tap on the error layout open password
     * reset.
     */
    enum class RegistrationError {
        NOTHING, USER_ALREADY_EXISTS
    }


    companion object {
        /**
         * OS that the app is running on
         */
        @JvmField
        val deviceOs: String = App.self().deviceOS

        /**
         * True only when the text is longer than 3 characters and contains an '@'. For example,
         * "a@b" (length 3) fails and "a@bc" passes. The position of '@' and any domain part are
         * not checked.
         */
        @JvmStatic
        fun isValidEmail(email: String): Boolean {
            return !(email.length <= 3 || !email.contains("@"))
        }

        /**
         * Accepts lengths 7 to 15 inclusive. It counts every character of the string it receives,
         * so separators left in the phone field's text count toward the limit.
         */
        @JvmStatic
        fun isValidPhone(phone: String): Boolean {
            return !(phone.length < 7 || phone.length > 15)
        }

    }


    /**
     * super runs first, then StartPageActivity is started. NEW_TASK with CLEAR_TOP means that if
     * StartPageActivity is already in the task, the activities above it are cleared rather than a
     * second copy being stacked.
     */
    public override fun onBackPressed() {
        super.onBackPressed()

        val startActivityIntent = Intent(this, StartPageActivity::class.java)

        startActivityIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        startActivity(startActivityIntent)
    }

    /**
     * Every required view is looked up in order. A missing one throws before anything is attached,
     * and only the fully resolved branch sets content, wires listeners and reaches the return. The
     * order after the binding matters: binding must exist before the error, reset and password
     * helpers run, and setContentView must come before findViewById.
     */
    public override fun onCreate(instance: Bundle?) {
        super.onCreate(instance)

        // No parent and attachToRoot false: the tree is only built here and is attached later by
        // setContentView.
        val source = layoutInflater.inflate(
            R.layout.register_constraint_layout,
            null as ViewGroup?,
            false
        )

        val main = source

        // Each lookup is cast to a nullable view type. An absent ID yields null and leads to that
        // ID's else branch, while a view of the wrong class throws ClassCastException at the cast
        // instead.
        val child1 = ViewFinder.findChildViewById(R.id.btnRegister, main) as MaterialButton?
        if (child1 != null) {
            val child2 = ViewFinder.findChildViewById(R.id.countryCodeHolder, main) as CountryCodePicker?
            if (child2 != null) {
                val child3 = ViewFinder.findChildViewById(R.id.errorLayout, main) as LinearLayout?
                if (child3 != null) {
                    val child4 = ViewFinder.findChildViewById(R.id.errorTextView, main) as TextView?
                    if (child4 != null) {
                        val child5 = ViewFinder.findChildViewById(R.id.firstNameR, main) as EditText?
                        if (child5 != null) {
                            val child6 = ViewFinder.findChildViewById(R.id.lastNameR, main) as EditText?
                            if (child6 != null) {
                                val child7 = ViewFinder.findChildViewById(R.id.emailR, main) as EditText?
                                if (child7 != null) {
                                    val child8 = ViewFinder.findChildViewById(R.id.phoneR, main) as EditText?
                                    if (child8 != null) {
                                        val child9 = ViewFinder.findChildViewById(R.id.password, main) as EditText?
                                        if (child9 != null) {
                                            val child10 =
                                                ViewFinder.findChildViewById(R.id.confirmPassword, main) as EditText?
                                            if (child10 != null) {
                                                val child11 =
                                                    ViewFinder.findChildViewById(R.id.passwordToggle, main) as ImageView?
                                                if (child11 != null) {
                                                    val child12 =
                                                        ViewFinder.findChildViewById(R.id.confirm_passwordToggle, main) as ImageView?
                                                    if (child12 != null) {
                                                        val child13 =
                                                            ViewFinder.findChildViewById(R.id.registerAnimation, main) as ImageView?
                                                        if (child13 != null) {
                                                            val child14 =
                                                                ViewFinder.findChildViewById(R.id.progressBar, main) as ProgressBar?
                                                            if (child14 != null) {
                                                                val child15 =
                                                                    ViewFinder.findChildViewById(
                                                                        R.id.licenseCountrySpinner,
                                                                        main
                                                                    ) as AppCompatSpinner?
                                                                if (child15 != null) {
                                                                    // The layout's root must be a ConstraintLayout,
                                                                    // otherwise this cast throws.
                                                                    val root =
                                                                        source as ConstraintLayout
                                                                    binding = RegisterBinding(
                                                                        root,
                                                                        child2,
                                                                        child3,
                                                                        child4,
                                                                        child5,
                                                                        child6,
                                                                        child7,
                                                                        child8,
                                                                        child9,
                                                                        child10,
                                                                        child11,
                                                                        child12,
                                                                        child14,
                                                                        child15
                                                                    )
                                                                    // Makes the inflated tree the activity's content.
                                                                    // findViewById below searches this tree, so it would
                                                                    // return null if called earlier.
                                                                    setContentView(root)
                                                                    InsetsHelper.applyInsets(
                                                                        binding.rootView,
                                                                        7,
                                                                        UrlFormatter(12)
                                                                    )
                                                                    val telephonyManager =
                                                                        applicationContext.getSystemService("phone") as TelephonyManager?
                                                                    telephonyHelper =
                                                                        TelephonyHelper(
                                                                            this
                                                                        )
                                                                    // ViewModelProvider scoped to this activity returns
                                                                    // the same RegisterViewModel across configuration
                                                                    // changes, so loading state and pending requests
                                                                    // carry over a rotation.
                                                                    viewModel =
                                                                        ViewModelProvider(this).get(
                                                                            RegisterViewModel::class.java
                                                                        )
                                                                    val window = window
                                                                    window.clearFlags(67108864)
                                                                    window.decorView.systemUiVisibility =
                                                                        1296
                                                                    window.addFlags(Int.MIN_VALUE)
                                                                    window.statusBarColor = 0
                                                                    window.setNavigationBarColor(-1)
                                                                    // The trial-mode preference is turned off each time
                                                                    // this screen is created.
                                                                    preferences.setTrialMode(false)
                                                                    // Only the four non-password fields are cleared
                                                                    // here. For the two password fields, showFieldError
                                                                    // also hides the visibility toggle, which would
                                                                    // leave the user unable to reveal the password.
                                                                    showFieldError(
                                                                        binding.firstName,
                                                                        null
                                                                    )
                                                                    showFieldError(
                                                                        binding.lastName,
                                                                        null
                                                                    )
                                                                    showFieldError(
                                                                        binding.email,
                                                                        null
                                                                    )
                                                                    showFieldError(
                                                                        binding.phone,
                                                                        null
                                                                    )
                                                                    // Hides the error banner and sets registrationError
                                                                    // to NOTHING, so taps on the error layout do nothing
                                                                    // at first.
                                                                    resetErrorState()
                                                                    // This looks up the same countryCodeHolder view the
                                                                    // binding received, now from the content view set
                                                                    // above.
                                                                    countryCodePicker =
                                                                        findViewById<CountryCodePicker>(
                                                                            R.id.countryCodeHolder
                                                                        )
                                                                    // Links the picker to the phone field with
                                                                    // auto-formatting on, so the picker formats the
                                                                    // number typed there. registration() later checks
                                                                    // this field's text length with isValidPhone.
                                                                    countryCodePicker.registerCarrierNumberEditText(
                                                                        binding.phone
                                                                    )
                                                                    countryCodePicker.setNumberAutoFormattingEnabled(
                                                                        true
                                                                    )
                                                                    // Renders both fields hidden so the fields match the
                                                                    // INVISIBLE initial values of passwordState and
                                                                    // confirmPasswordState.
                                                                    setPasswordVisible(false)
                                                                    setConfirmPasswordVisible(false)
                                                                    binding.password.addTextChangedListener(
                                                                        SwitchingTextWatcher(
                                                                            this,
                                                                            2
                                                                        )
                                                                    )
                                                                    binding.confirmPassword.addTextChangedListener(
                                                                        SwitchingTextWatcher(
                                                                            this,
                                                                            2
                                                                        )
                                                                    )
                                                                    resultHelper =
                                                                        LocationTracker.getInstance(
                                                                            this,
                                                                            NoOpLocationListener3()
                                                                        )

                                                                    // Country spinner
                                                                    val spinnerItems =
                                                                        resources.getStringArray(R.array.country_list)
                                                                    val spinnerAdapter: ArrayAdapter<String> =
                                                                        PaddedArrayAdapter(
                                                                            applicationContext,
                                                                            R.layout.spinner_item1,
                                                                            spinnerItems
                                                                        )
                                                                    // The closed spinner uses spinner_item1 and the open
                                                                    // list uses simple_spinner_dropdown_item.
                                                                    spinnerAdapter.setDropDownViewResource(
                                                                        R.layout.simple_spinner_dropdown_item
                                                                    )
                                                                    binding.countrySpinner.setAdapter(
                                                                        spinnerAdapter
                                                                    )
                                                                    binding.countrySpinner.setOnItemSelectedListener(
                                                                        RegisterSpinnerListener(this)
                                                                    )
                                                                    // Every stream is observed with this activity as the
                                                                    // lifecycle owner. Values posted from any thread are
                                                                    // delivered on the main thread, and only while the
                                                                    // activity is at least started; the observers are
                                                                    // removed when it is destroyed.
                                                                    viewModel.loading.observe(
                                                                        this,
                                                                        MessageObserver(this, 1)
                                                                    )
                                                                    viewModel.licenseStatus.observe(
                                                                        this,
                                                                        ActivityDataObserver(
                                                                            this,
                                                                            2
                                                                        )
                                                                    )
                                                                    viewModel.success.observe(
                                                                        this,
                                                                        LicenseRegistrationObserver(
                                                                            this,
                                                                            2
                                                                        )
                                                                    )
                                                                    viewModel.errorMessage.observe(
                                                                        this,
                                                                        ActivityEventObserver(
                                                                            this,
                                                                            3
                                                                        )
                                                                    )
                                                                    viewModel.confirmed.observe(
                                                                        this,
                                                                        ActivityVisibilityObserver(
                                                                            this,
                                                                            3
                                                                        )
                                                                    )
                                                                    viewModel.licenseInfo.observe(
                                                                        this,
                                                                        ActivityStateObserver(
                                                                            this,
                                                                            2
                                                                        )
                                                                    )
                                                                    viewModel.registrationResult.observe(
                                                                        this,
                                                                        ActivityActionObserver(
                                                                            this,
                                                                            2
                                                                        )
                                                                    )

                                                                    ViewUtils.applyTypeface(binding.password)
                                                                    ViewUtils.applyTypeface(binding.confirmPassword)
                                                                    // End of the only path that finishes setup. Every
                                                                    // else branch below throws instead.
                                                                    return
                                                                } else {
                                                                    // getResourceName gives the full
                                                                    // "package:type/entry" form, for example
                                                                    // "obtetec.poc_3dinnotech:id/licenseCountrySpinner",
                                                                    // so the exception names exactly which view the
                                                                    // layout lacks.
                                                                    val missingId =
                                                                        main.resources.getResourceName(R.id.licenseCountrySpinner)
                                                                    throw NullPointerException(
                                                                        "Missing required view with ID: $missingId"
                                                                    )
                                                                }
                                                            } else {
                                                                val missingId = main.resources.getResourceName(R.id.progressBar)
                                                                throw NullPointerException(
                                                                    "Missing required view with ID: $missingId"
                                                                )
                                                            }
                                                        } else {
                                                            val missingId = main.resources.getResourceName(R.id.registerAnimation)
                                                            throw NullPointerException(
                                                                "Missing required view with ID: $missingId"
                                                            )
                                                        }
                                                    } else {
                                                        val missingId = main.resources.getResourceName(R.id.confirm_passwordToggle)
                                                        throw NullPointerException(
                                                            "Missing required view with ID: $missingId"
                                                        )
                                                    }
                                                } else {
                                                    val missingId = main.resources.getResourceName(R.id.passwordToggle)
                                                    throw NullPointerException(
                                                        "Missing required view with ID: $missingId"
                                                    )
                                                }
                                            } else {
                                                val missingId = main.resources.getResourceName(R.id.confirmPassword)
                                                throw NullPointerException(
                                                    "Missing required view with ID: $missingId"
                                                )
                                            }
                                        } else {
                                            val missingId = main.resources.getResourceName(R.id.password)
                                            throw NullPointerException(
                                                "Missing required view with ID: $missingId"
                                            )
                                        }
                                    } else {
                                        val missingId = main.resources.getResourceName(R.id.phoneR)
                                        throw NullPointerException(
                                            "Missing required view with ID: $missingId"
                                        )
                                    }
                                } else {
                                    val missingId = main.resources.getResourceName(R.id.emailR)
                                    throw NullPointerException(
                                        "Missing required view with ID: $missingId"
                                    )
                                }
                            } else {
                                val missingId = main.resources.getResourceName(R.id.lastNameR)
                                throw NullPointerException(
                                    "Missing required view with ID: $missingId"
                                )
                            }
                        } else {
                            val missingId = main.resources.getResourceName(R.id.firstNameR)
                            throw NullPointerException(
                                "Missing required view with ID: $missingId"
                            )
                        }
                    } else {
                        val missingId = main.resources.getResourceName(R.id.errorTextView)
                        throw NullPointerException(
                            "Missing required view with ID: $missingId"
                        )
                    }
                } else {
                    val missingId = main.resources.getResourceName(R.id.errorLayout)
                    throw NullPointerException(
                        "Missing required view with ID: $missingId"
                    )
                }
            } else {
                val missingId = main.resources.getResourceName(R.id.countryCodeHolder)
                throw NullPointerException(
                    "Missing required view with ID: $missingId"
                )
            }
        } else {
            val missingId = main.resources.getResourceName(R.id.btnRegister)
            throw NullPointerException(
                "Missing required view with ID: $missingId"
            )
        }
    }

    /**
     * Acts only while registrationError is USER_ALREADY_EXISTS, opening ResetPasswordActivity with
     * the "flow" extra set to "resetPassword". With NOTHING or null the tap is ignored.
     */
    fun onErrorLayoutClick(view: View?) {
        if (registrationError == RegistrationError.USER_ALREADY_EXISTS) {
            val intent = Intent(this, ResetPasswordActivity::class.java)
            intent.putExtra("flow", "resetPassword")
            startActivity(intent)
        }
    }


    /**
     * CLEAR_TOP finishes any activities above an existing LoginActivity in the task instead of
     * stacking a new copy on top; NEW_TASK is set with it.
     */
    fun onLoginClick(view: View?) {

        val loginActivity = Intent(this, LoginActivity::class.java)

        loginActivity.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        startActivity(loginActivity)
    }

    /**
     * Runs on every resume, so a license_expired flag written while the app was elsewhere is
     * reported the next time this screen is shown.
     */
    public override fun onResume() {
        super.onResume()

        val sharedPreferences = preferences.prefs
        // The flag is reset with a synchronous commit before the toast, so each time the flag is
        // set produces exactly one toast, even if onResume runs again soon after.
        if (sharedPreferences.getBoolean("license_expired", false)) {
            sharedPreferences.edit().apply {
                putBoolean("license_expired", false)
                commit()
            }

            Toast.makeText(
                baseContext,
                getString(R.string.trial_expired),
                Toast.LENGTH_LONG,
            ).show()
        }
    }

    /**
     * Also called from onCreate, so the banner starts hidden and the error state starts at
     * NOTHING.
     */
    fun resetErrorState() {
        binding.errorLayout.setVisibility(View.GONE)
        registrationError = RegistrationError.NOTHING
    }

    /**
     * Flips confirmPasswordState and applies the matching rendering, so the stored state and the
     * field's look change together. For example, INVISIBLE becomes VISIBLE and the text is shown
     * in plain form.
     */
    fun passwordConfirmVisibility(view: View?) {
        when (confirmPasswordState) {
            PasswordVisibility.VISIBLE -> {
                confirmPasswordState = PasswordVisibility.INVISIBLE
                setConfirmPasswordVisible(false)
            }
            PasswordVisibility.INVISIBLE -> {
                confirmPasswordState = PasswordVisibility.VISIBLE
                setConfirmPasswordVisible(true)
            }
        }
    }

    /**
     * Same flip as passwordConfirmVisibility, but for the main password field and passwordState.
     */
    fun passwordVisibility(view: View?) {
        when (passwordState) {
            PasswordVisibility.VISIBLE -> {
                passwordState = PasswordVisibility.INVISIBLE
                setPasswordVisible(false)
            }
            PasswordVisibility.INVISIBLE -> {
                passwordState = PasswordVisibility.VISIBLE
                setPasswordVisible(true)
            }
        }
    }

    /**
     * A null error clears the field's error marker. For either password field this also hides its
     * visibility toggle, whether the error is set or cleared. Other fields only get the error
     * text. A null field is ignored.
     */
    fun showFieldError(field: EditText?, error: String?) {
        if (field != null) {
            field.setError(error)
            if (field.equals(binding.password)) {
                binding.passwordToggle.setVisibility(View.GONE)
            } else if (field.equals(binding.confirmPassword)) {
                binding.confirmPasswordToggle.setVisibility(View.GONE)
            }
        }
    }


    /**
     * The icon and input type change together. The typeface is reset after the input type change
     * so the font stays the same in both modes. The cursor is then put after the last character,
     * so typing continues at the end after the switch.
     */
    fun setConfirmPasswordVisible(visible: Boolean) {
        if (visible) {
            binding.confirmPasswordToggle.setImageDrawable(
                ContextCompat.getDrawable(this,
                    R.drawable.baseline_visibility_24
                )
            )
            binding.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)

        } else {
            binding.confirmPasswordToggle.setImageDrawable(
                ContextCompat.getDrawable(this,
                    R.drawable.baseline_visibility_off_24
                )
            )
            binding.confirmPassword.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
        binding.confirmPassword.setTypeface(Typeface.DEFAULT)
        binding.confirmPassword.setSelection(binding.confirmPassword.text.length)
    }

    /**
     * The request path needs every check to pass: both names non-empty, email non-empty and valid,
     * both passwords non-empty and equal with at least 6 characters, phone non-empty and 7 to 15
     * characters, and a region chosen in the picker. If any check fails, the else branch marks the
     * fields at fault.
     */
    fun registration(view: View?) {
        if (!CommonCallbacks.isTextEmpty(binding.firstName) && !CommonCallbacks.isTextEmpty(binding.lastName) && !CommonCallbacks.isTextEmpty(
                binding.email
            )
            && isValidEmail(binding.email.getText().toString()) && !CommonCallbacks.isTextEmpty(binding.password) && !CommonCallbacks.isTextEmpty(
                binding.confirmPassword
            ) && binding.password.getText().toString().equals(binding.confirmPassword.getText()
                .toString()) && binding.password.getText().toString().length > 5 && !CommonCallbacks.isTextEmpty(
                binding.phone
            ) && isValidPhone(
                binding.phone.getText().toString()
            ) && !countryCodePicker.getTextView_selectedCountry().getText().equals(
                resources.getString(R.string.Select_Region)
            )
        ) {
            val registrar = viewModel
            // This ISO-style name code of the selected country is what the Country enum lookup
            // below uses.
            val selectedCountryNameCode = countryCodePicker.getSelectedCountryNameCode()
            val loading = registrar.loading
            // Loading is posted before any early return, so every path that gives up must post
            // false again, as the unknown-country branch does.
            loading.postValue(true)
            val registrarPreferences = registrar.preferences
            // A host that is already stored is kept as it is. The selected country only decides
            // the host when none has been saved.
            if (registrarPreferences.hasCentralServerHost() && registrarPreferences.getCentralServerHost() != null) {
                // First label of the saved host; not used further
                val regionPrefix = Pattern.compile("\\.").split(registrarPreferences.getCentralServerHost())[0]
            } else {
                // Guava's getIfPresent checks the name without throwing. A code with no matching
                // Country constant, for example "XX", turns loading back off and stops before any
                // request is sent.
                if (!Enums.getIfPresent(Country::class.java, selectedCountryNameCode).isPresent()) {
                    loading.postValue(false)
                    return
                }
                // The host is built from the country's region site, lowercased with Locale.ROOT so
                // the result does not depend on the device language, and then stored.
                registrarPreferences.setCentralServerHost(
                    Country.valueOf(selectedCountryNameCode).getRegionSite()
                        .lowercase(Locale.ROOT) + ".mobile.platform.example"
                )
            }
            // The request is subscribed on the io scheduler and observed on the main thread.
            // Success goes to AccountCallback and failure to ErrorConsumer, both bound to the view
            // model. The subscription is added to the view model's disposables.
            registrar.disposables.add(
                registrar.apiService.getOtpValidationType(ApiUrls.getBaseUrl() + "/otpValidationType")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(AccountCallback(registrar, 4), ErrorConsumer(registrar, 0))
            )
        } else {
            // The checks below run independently, so several fields can show errors after one tap.
            // The only exception is the password mismatch, which returns early.
            if (CommonCallbacks.isTextEmpty(binding.email)) {
                showFieldError(binding.email, resources.getString(R.string.invalid_empty))
            } else if (!isValidEmail(binding.email.getText().toString())) {
                showFieldError(binding.email, resources.getString(R.string.invalid_email_hint))
            }
            // The phone field receives at most one message. Empty comes first, then a bad length,
            // and only a phone of valid length gets the region-not-selected message.
            if (CommonCallbacks.isTextEmpty(binding.phone)) {
                showFieldError(binding.phone, resources.getString(R.string.invalid_empty))
            } else if (!isValidPhone(binding.phone.getText().toString())) {
                showFieldError(binding.phone, resources.getString(R.string.invalid_phone_hint))
            } else if (countryCodePicker.getTextView_selectedCountry().getText().equals(
                    resources.getString(R.string.Select_Region)
                )
            ) {
                showFieldError(binding.phone, getString(R.string.select_region))
            }
            // Names shorter than 2 characters are flagged here. For example, a first name of "A"
            // gets invalid_name_hint.
            if (CommonCallbacks.isTextEmpty(binding.firstName) || binding.firstName.getText().toString().length < 2) {
                showFieldError(binding.firstName, resources.getString(R.string.invalid_name_hint))
            }
            if (CommonCallbacks.isTextEmpty(binding.lastName) || binding.lastName.getText()
                    .toString().length < 2
            ) {
                showFieldError(binding.lastName, resources.getString(R.string.invalid_name_hint))
            }
            // On a mismatch both password fields are flagged and the method returns, skipping the
            // empty and length checks. For example, "abc" against "abcd" shows only the mismatch
            // message. Two empty fields count as equal and go on to the empty-field checks.
            if (!binding.password.getText().toString().equals(
                    binding.confirmPassword.getText().toString()
                )
            ) {
                showFieldError(binding.password, resources.getString(R.string.invalid_same))
                showFieldError(binding.confirmPassword, resources.getString(R.string.invalid_same))
                return
            }
            if (CommonCallbacks.isTextEmpty(binding.password)) {
                showFieldError(binding.password, resources.getString(R.string.invalid_empty))
            } else if (binding.password.getText().toString().length <= 5) {
                showFieldError(binding.password, resources.getString(R.string.invalid_password_hint))
            }
            if (CommonCallbacks.isTextEmpty(binding.confirmPassword)) {
                showFieldError(binding.confirmPassword, resources.getString(R.string.invalid_empty))
            }
        }
    }

    /**
     * Mirrors setConfirmPasswordVisible for the main password field: icon and input type change
     * together, then the typeface is reset and the cursor is moved to the end.
     */
    fun setPasswordVisible(visible: Boolean) {
        if (visible) {
            binding.passwordToggle.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.baseline_visibility_24)
            )
            binding.password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
        } else {
            binding.passwordToggle.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.baseline_visibility_off_24)
            )
            binding.password.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
        binding.password.setTypeface(Typeface.DEFAULT)
        binding.password.setSelection(binding.password.getText().length)
    }

}
