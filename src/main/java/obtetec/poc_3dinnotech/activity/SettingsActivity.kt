/*
 * Hosts the settings screens: onCreate picks a preference fragment from the
 * "fragment_settings_type" intent extra, loads that screen's XML defaults, and places the fragment
 * in the content view. Before that, it registers observers on the StatusPresenter's
 * account-deletion, restore and error LiveData. The companion's showInfoDialog can be called with
 * any Activity to show a version-info dialog.
 */
package obtetec.poc_3dinnotech.activity

import android.app.Activity
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.config.AppPreferences
import app.dialogs.DispatchRunnable
import app.url.UrlFormatter
import app.dialog.LiveDataObserver
import app.dialog.ResultDispatchObserver
import status.StatusPresenter
import app.settings.DeviceNameFragment
import app.settings.SettingsFragment
import obtetec.poc_3dinnotech.R
import app.layout.ViewUtils
import app.activity.UiUpdateObserver

class SettingsActivity : SettingsActivityBase() {

    lateinit var viewModel: StatusPresenter

    companion object {
        const val INITIAL_FLAG = 0
        const val DEFAULT_FRAGMENT_TYPE: Short = 0

        @JvmStatic
        fun showInfoDialog(activity: Activity) {
            val builder = AlertDialog.Builder(activity, R.style.AlertDialog_Configurable)
            builder.setTitle(activity.getString(R.string.MediaSDKSettingsAboutHeader))
            builder.setMessage(activity.getString(R.string.preference_settings_version_info_text))
                .setCancelable(false)
                .setNeutralButton(activity.getString(R.string.LabelGenericOk), CancelDialogClickListener())
            builder.create().show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ViewUtils.applyWindowInsets(findViewById(android.R.id.content), 7, UrlFormatter(13))
        AppPreferences.getInstance()

        // With no extra, the type defaults to 0, the main settings fragment.
        val fragmentType: Short = getIntent().getShortExtra("fragment_settings_type", DEFAULT_FRAGMENT_TYPE)
        val offlineMode = getIntent().getBooleanExtra("offline_mode", false)

        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(StatusPresenter::class.java)

        // Observers are registered before any fragment is added, with this activity as the
        // lifecycle owner.
        viewModel.deleteAccountEvent.observe(this, UiUpdateObserver(this, 4))
        viewModel.restoreRequested.observe(this, ResultDispatchObserver(this, 2))
        viewModel.accountDeletionError.observe(this, LiveDataObserver(this, 1))

        // Type 0 shows SettingsFragment with the offline flag passed as an argument, and type 1
        // shows DeviceNameFragment. Any other value adds no fragment.
        if (fragmentType.toInt() == 0) {
            val bundle = Bundle()
            bundle.putBoolean("offline_mode", offlineMode)
            val hookSettingsFragment: SettingsFragment = SettingsFragment()
            hookSettingsFragment.setArguments(bundle)
            // Passing false applies the XML defaults only if they have never been applied before,
            // so values the user has changed are kept.
            PreferenceManager.setDefaultValues(this, R.xml.pref_settings, false)
            hookSettingsFragment.mediaHelper = DispatchRunnable(this, 11)
            getFragmentManager().beginTransaction().replace(android.R.id.content, hookSettingsFragment).commit()
        } else if (fragmentType.toInt() == 1) {
            PreferenceManager.setDefaultValues(this, R.xml.pref_devicename, false)
            getFragmentManager().beginTransaction().replace(android.R.id.content, DeviceNameFragment(0)).commit()
        }
    }
}
