/*
 * Drives the screen where a user chooses stream destinations: it shows a connected or ready icon
 * for each platform from the view model's export list, opens one bottom-sheet form per
 * destination, and posts new exports to the server. onCreate builds the binding, view model,
 * observers, exports adapter and sheets before any status method runs, because those methods read
 * viewModel.exports.value with !!. Each add method turns an Export into the same JSON shape and
 * sends it with AddExportTask. The reply goes either to viewModel.handleResponse or to an
 * infoDialog built from keywords in the error message.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import backgrounds.ViewBackgrounds
import com.bumptech.glide.Glide
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.login.widget.LoginButton
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.util.ExponentialBackOff
import contracts.ExportDialogHost
import contracts.ExportListHost
import app.ui.TwitchAuthManager as TwitchAuthHost
import databinding.ActivityExportConfigurationBinding
import app.layout.ViewUtils
import ui.dialog.TextDialog as InfoDialog
import focus.KeyInputFocusListener
import app.facebook.GroupLoader
import app.facebook.AccountLoader
import app.facebook.UserNameLoader
import handlers.ExportResultHandler
import handlers.SrtRetryAction
import listeners.ExportsListObserver
import listeners.KeyFocusListener
import listeners.MessageObserver
import listeners.RefreshObserver
import listeners.TwitchCheckListener
import listeners.YoutubeCheckListener
import listeners.YoutubeTextWatcher
import app.component.ReportPayloadMapS as LogParams
import app.settings.Export2 as Export
import org.json.JSONException
import org.json.JSONObject
import app.model2.ExportType
import app.model2.OptionRecord as FacebookGroup
import app.model2.ChannelItem as FacebookPage
import refresh.RefreshTask
import reloads.ExportsRefreshAction
import reloads.ExportsReloadAction
import app.export.api.CreateExportRequest as AddExportTask
import app.export.api.GenerateExportRequest as CreateAmsExportTask
import app.export.api.ExportApiRequest
import results.ResultCallbacks
import retry.RtmpRetryAction
import app.media.RecorderController as SessionManager
import callback.ExportAdapter as FacebookShareHandler
import support.ExportResultAction
import support.Inputs
import support.TwitchLimitCallback
import support.TwitchResultRunnable
import obtetec.common.utils.code_country_picker.InputWatcher
import obtetec.poc_3dinnotech.R
import obtetec.poc_3dinnotech.activity.LoadingObserver
import obtetec.poc_3dinnotech.activity.ResultObserver
import obtetec.poc_3dinnotech.activity.TwitchStateRunnable
import obtetec.poc_3dinnotech.activity.TwitchWebActivity
import obtetec.poc_3dinnotech.activity.mixin.ExportsControllerMixin
import obtetec.poc_3dinnotech.app.App
import obtetec.poc_3dinnotech.app.DeviceEventReporter
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.ApiServiceTwitch
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.Ingest
import obtetec.poc_3dinnotech.exports_dialogs.requests.twitch_stream.models.IngestServersResponse
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.ChannelListFetcher
import obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream.VideoCategoryLoader
import utils.AlphaAction
import app.config.AppContext
import utils.CheckedChangeAction
import utils.Checks
import utils.MainThread
import app.config.AppPreferences as Preferences
import app.model.youtube.LiveChatMessages
import app.model.youtube.PlaylistItemList
import java.io.Serializable
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.Optional

/**
 * Fields here are rebuilt with each activity instance, while the view model instance comes from
 * ViewModelProvider and outlives configuration changes. Listener objects throughout are built with
 * this activity as their first argument, so they can call the public methods below.
 */
class ExportConfigurationActivity : InjectableExportActivity(), ExportDialogHost, ExportsControllerMixin, ExportListHost,
    TwitchAuthHost {

    companion object {
        /**
         * Single read-only scope; onCreate spreads this array into the scope list passed to
         * GoogleAccountCredential.usingOAuth2.
         */
        @JvmField
        val YOUTUBE_SCOPES: Array<String> = arrayOf("https://www.googleapis.com/auth/youtube.readonly")

        // Applies a requested Facebook checkbox state once
        @JvmStatic
        fun applyFacebookCheck(activity: ExportConfigurationActivity, checked: Boolean) {
            // Does nothing unless a request was raised through facebookCheckRequested, so the
            // checkbox is set at most once per raised request.
            if (!activity.facebookCheckRequested) {
                return
            }
            // The flag is cleared before the checkbox changes, so a second call with no new
            // request returns at the guard above.
            activity.facebookCheckRequested = false
            activity.query(R.id.bottomSheetViewFacebook).withId<View>(R.id.checkbox).setChecked(checked)
            // Both updates run after the checkbox is set: the check state recomputes enablement
            // from the target and privacy spinners, and the add button reads isPlatformChecked.
            activity.updateFacebookCheckState()
            activity.updateFacebookAddButton()
        }
    }

    /**
     * Created in setupSheets and linked back to this activity. The account, group and user-name
     * loaders report to it on every run, including the runs in onResume and onActivityResult.
     */
    var facebookShareHandler: FacebookShareHandler? = null
    var videoCategories: List<PlaylistItemList.PlaylistItem>? = null
    var broadcasts: List<LiveChatMessages.LiveChatItem>? = null
    lateinit var binding: ActivityExportConfigurationBinding
    lateinit var viewModel: ExportConfigurationViewModel
    lateinit var exportsAdapter: ExportAdapter
    /**
     * Replaced on every onResume, with the previous tracker stopped first so only the newest one
     * reacts to token changes; onDestroy stops the last one.
     */
    lateinit var accessTokenTracker: AccessTokenTracker
    /**
     * Preferences singleton taken once at construction; several methods still call
     * Preferences.getInstance() directly, which works the same way only while getInstance keeps
     * returning this object.
     */
    val preferences: Preferences = Preferences.getInstance()
    /**
     * When set, this manager and modalCallbackManager each get every onActivityResult call before
     * the Facebook data is reloaded.
     */
    var callbackManager: CallbackManager? = null
    var modalCallbackManager: CallbackManager? = null
    var loginButton: LoginButton? = null
    /**
     * One-shot request read and cleared by applyFacebookCheck.
     */
    var facebookCheckRequested = false
    /**
     * Cleared both by setTwitchChecked and by the forgetTwitchPrefs override.
     */
    var twitchCheckRequested = false
    @JvmField
    var infoDialog: InfoDialog? = null

    /**
     * Read once from remote config when the activity is constructed. onCreate copies it into the
     * view model and the exports adapter, and closeRtmpAmsPanel and closeSrtAmsPanel use it to
     * pick their confirmation dialog.
     */
    val keepAmsExportOnDeleteAll = App.self().getRemoteConfigBooleanParam("KEEP_AMS_EXPORT_ON_DELETE_ALL_EXPORTS")
    /**
     * Gates the AMS-removal step at the top of every add method, and decides in onCreate which of
     * the AMS and custom export layouts is visible.
     */
    val showAmsExports = App.self().getRemoteConfigBooleanParam("SHOW_AMS_EXPORTS_AND_USE_LOGIC")

    var exportsTimestamp = 0L
    /**
     * Holds the activity's copies of the Facebook pages and groups. Target position arithmetic
     * indexes these lists the same way FacebookTargetAdapter indexes its own lists, so the two
     * pairs must match in order and size for a spinner row to map to the right page or group.
     */
    var facebookGroups = ArrayList<Any?>()
    var facebookPages = ArrayList<Any?>()
    /**
     * The spinner adapters are inner classes built once per activity; setupSheets attaches them to
     * their spinners.
     */
    val facebookTargetAdapter = FacebookTargetAdapter()
    val facebookPrivacyAdapter = FacebookPrivacyAdapter()
    val categoryAdapter = CategoryAdapter()
    val broadcastAdapter = BroadcastAdapter()
    val youtubePrivacyAdapter = YoutubePrivacyAdapter()
    val ingestAdapter = IngestAdapter()

    /**
     * Ingest list shown in the Twitch spinner; setupSheets copies it into ingestAdapter only if it
     * is already non-empty at that point.
     */
    var ingests: List<Ingest>? = null
    /**
     * Cached ingest servers reply. It is read and written only inside synchronized(ingestLock).
     */
    var ingestServersResponse: IngestServersResponse? = null
    /**
     * Empty array used only as the monitor object for the ingest cache, so getTwitchIngests and
     * keepTwitchIngests exclude each other.
     */
    val ingestLock = arrayOf<Any>()

    /**
     * Result launchers are registered as property initializers because registerForActivityResult
     * must be called before the activity reaches STARTED; registering later throws.
     */
    val exportEligibleLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler(this))

    /**
     * Started by startTwitchExport when no Twitch token is stored; ResultCallbacks receives the
     * result of the web login screen.
     */
    val twitchAuthLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultCallbacks(this, 7))

    /**
     * License flags are captured at construction. Together with isLiveOmni they decide whether
     * adding an export first removes an existing AMS export.
     */
    val isFreeTrial = App.self().isUserFreeTrial
    val isBasic = App.self().isUserBasic

    init {
        App.self().isUserMyKey
    }

    val isLiveOmni = App.self().isUserLiveOmni

    /**
     * Hands a RefreshTask to MainThread.post instead of running it in the caller's frame.
     */
    fun postRefresh() {
        MainThread.post(RefreshTask(this, 10))
    }

    /**
     * Sets the YouTube row and icons. The row is visible only with a stored YouTube email. Among
     * YOUTUBE_CHANNEL exports, the first enabled one shows the connected icon and stops the scan,
     * while a disabled one shows the ready icon. Example: [disabled YT, enabled YT] first shows
     * ready, then switches to connected. With no YouTube export, both icons stay hidden.
     */
    fun updateYoutubeStatus() {
        binding.progressBar.setVisibility(View.GONE)
        if (!Preferences.getInstance().getYoutubeEmail().isEmpty() && Preferences.getInstance().getYoutubeEmail() != null) {
            binding.youtubeLayout.setVisibility(View.VISIBLE)
            binding.youtubeConnectedIcon.setVisibility(View.GONE)
        } else {
            // INVISIBLE keeps the row's space in the layout, whereas the icons below use GONE and
            // give their space up.
            binding.youtubeLayout.setVisibility(View.INVISIBLE)
            binding.youtubeConnectedIcon.setVisibility(View.GONE)
        }
        // Both icons are reset before the scan, so a list without any YouTube export leaves
        // neither icon showing.
        binding.youtubeConnectedIcon.setVisibility(View.GONE)
        binding.youtubeReadyIcon.setVisibility(View.GONE)

        // The !! requires the view model to hold a list before this runs; onCreate relies on that
        // when it calls the status methods.
        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.YOUTUBE_CHANNEL && export.isEnabled) {
                binding.youtubeConnectedIcon.setVisibility(View.VISIBLE)
                binding.youtubeReadyIcon.setVisibility(View.GONE)
                break
            } else if (export.type == ExportType.YOUTUBE_CHANNEL && !export.isEnabled) {
                binding.youtubeConnectedIcon.setVisibility(View.GONE)
                binding.youtubeReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Decides Facebook visibility from the stored "fb_access_token" string. Without a token, the
     * Facebook sheet closes and the screen falls back to the exports list with a disabled confirm
     * card. The three pending flags are cleared, as in showExportsList, but the other sheets are
     * left as they are.
     */
    fun updateFacebookStatus() {
        if (!Checks.isEmpty(preferences.prefs.getString("fb_access_token", ""))) {
            binding.facebookAccountLayout.setVisibility(View.VISIBLE)
        } else {
            binding.facebookAccountLayout.setVisibility(View.GONE)
            binding.facebookSheet.root.setVisibility(View.GONE)
            binding.confirmCard.setAlpha(0.5f)
            binding.confirmCard.setClickable(false)

            binding.exportsPanel.root.setVisibility(View.VISIBLE)
            viewModel.rtmpAmsPending = false
            viewModel.srtAmsPending = false
            viewModel.listenerPending = false
        }
        // Icons are recomputed in both branches, so logging out leaves the icons matching the
        // current export list rather than the previous state.
        updateFacebookIcons()
    }

    /**
     * Same scan as the YouTube status, but over the three Facebook export types together and using
     * INVISIBLE rather than GONE. An enabled profile, page or group export shows connected and
     * ends the scan.
     */
    fun updateFacebookIcons() {
        binding.facebookConnectedIcon.setVisibility(View.INVISIBLE)
        binding.facebookReadyIcon.setVisibility(View.INVISIBLE)

        for (export in viewModel.exports.value!!) {
            val isFacebook = export.type == ExportType.FB_USER_PROFILE
                    || export.type == ExportType.FB_PAGE_ADMIN
                    || export.type == ExportType.FB_GROUP_ADMIN
            if (isFacebook && export.isEnabled) {
                binding.facebookConnectedIcon.setVisibility(View.VISIBLE)
                binding.facebookReadyIcon.setVisibility(View.INVISIBLE)
                break
            } else if (isFacebook && !export.isEnabled) {
                binding.facebookConnectedIcon.setVisibility(View.INVISIBLE)
                binding.facebookReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Clears any pending Twitch check request, sets the Twitch sheet's checkbox, then reruns the
     * add-button check, which reads isPlatformChecked.
     */
    fun setTwitchChecked(checked: Boolean) {
        twitchCheckRequested = false
        query(R.id.bottomSheetViewTwitch).withId<View>(R.id.checkbox).setChecked(checked)
        updateTwitchAddButton()
    }

    /**
     * Loads the ingest cache lazily under ingestLock. The first call with an empty cache restores
     * it through restoreTwitchIngests, and later calls reuse it. If the restore gives null, every
     * later call tries again and returns null.
     */
    fun getTwitchIngests(): List<Ingest>? {
        synchronized(ingestLock) {
            if (ingestServersResponse == null) {
                ingestServersResponse = restoreTwitchIngests()
            }
            // The safe call returns null when no response could be kept or restored.
            return ingestServersResponse?.getIngests()
        }
    }

    // Id of the first enabled AMS export, 0 if there is none
    fun getAmsExportId(): Long {
        // Scans in list order and returns on the first hit. Example: [CUSTOM_RTMP enabled id 5,
        // CUSTOM_SRT_AMS disabled id 7, CUSTOM_RTMP_AMS enabled id 9] returns 9. An enabled AMS
        // export whose id is null is skipped.
        val lastAddedId: Long = 0L
        val exports = viewModel.exports.value
        if (exports != null && exports.size != 0) {
            for (item in exports) {
                if (item != null) {
                    val isEnabled = item.isEnabled
                    val exportType = item.type
                    val remoteId = item.id
                    // && binds tighter than ||, so this reads as (RTMP AMS, enabled, id set) or
                    // (SRT AMS, enabled, id set).
                    if (exportType == ExportType.CUSTOM_RTMP_AMS &&
                        isEnabled &&
                        remoteId != null || exportType == ExportType.CUSTOM_SRT_AMS &&
                        isEnabled &&
                        remoteId != null
                    ) {
                        return remoteId!!
                    }
                }
            }
        }
        return lastAddedId
    }

    /**
     * The getters below read the current text of sheet inputs at call time; none of them trims or
     * validates.
     */
    fun getUrlKeySheetUrl(): String = binding.urlKeySheet.urlInput.getText().toString()

    fun getYoutubeDescription(): String = binding.youtubeSheet.descriptionInput.getText().toString()

    /**
     * Maps the target spinner position onto the FacebookTargetAdapter layout: row 0 is the
     * profile, rows 1..pages.size are pages, and later rows are groups. Example with 2 pages and 3
     * groups: position 2 gives FB_PAGE_ADMIN and position 4 gives FB_GROUP_ADMIN.
     */
    fun getFacebookTargetType(): ExportType {
        var type = ExportType.FB_USER_PROFILE
        val position = binding.facebookSheet.targetSpinner.getSelectedItemPosition()
        // Spinner reports -1 when nothing is selected; that value skips both branches below and
        // keeps the FB_USER_PROFILE default.
        if (position == 0) return type

        if (position > 0 && position <= facebookPages.size) {
            type = ExportType.FB_PAGE_ADMIN
        } else if (position > facebookPages.size) {
            type = ExportType.FB_GROUP_ADMIN
        }

        return type
    }

    fun getFacebookTitle(): String = binding.facebookSheet.titleInput.getText().toString()

    /**
     * Returns true only for a group target whose group record is enabled; pages and the profile
     * always give false. updateFacebookCheckState uses this to enable the checkbox for groups.
     */
    fun canPostToSelectedGroup(): Boolean {
        if (getFacebookTargetType() == ExportType.FB_GROUP_ADMIN) {
            val position = binding.facebookSheet.targetSpinner.getSelectedItemPosition()
            // Group index is position minus the page count minus the profile row. Example: 2 pages
            // and position 4 gives facebookGroups[1].
            return (facebookGroups[position - facebookPages.size - 1] as FacebookGroup).enabled
        }
        return false
    }

    fun getServerText(): String = binding.serverPortSheet.serverInput.getText().toString()

    fun getKeyFormKey(): String = binding.keyFormSheet.keyInput.getText().toString()

    fun getKeyFormName(): String = binding.keyFormSheet.nameInput.getText().toString()

    fun getPortText(): String = binding.serverPortSheet.portInput.getText().toString()

    /**
     * Returns the API privacy value for the selected row. The row order must match
     * YoutubePrivacyAdapter's rows 0, 1 and 2; any other position, including -1 for no selection,
     * gives an empty string.
     */
    fun getYoutubePrivacy(): String {
        return when (binding.youtubeSheet.privacySpinner.getSelectedItemPosition()) {
            0 -> "public"
            1 -> "private"
            2 -> "unlisted"
            else -> ""
        }
    }

    fun getFacebookTargetName(): String? {
        // Default fb selection is the users profile and not a page or group
        var title = Preferences.getInstance().prefs.getString("fb_user_name", "")
        // Uses the same position split as getFacebookTargetType. A page returns its name directly,
        // and a group replaces the stored user name with the group's label.
        val position = binding.facebookSheet.targetSpinner.getSelectedItemPosition()
        if (position == 0) return title

        if (position > 0 && position <= facebookPages.size) {
            return (facebookPages[position - 1] as FacebookPage).name
        } else if (position > facebookPages.size) {
            title = (facebookGroups[position - facebookPages.size - 1] as FacebookGroup).label
        }

        return title
    }

    fun getTokenFormKey(): String = binding.tokenFormSheet.keyInput.getText().toString()

    fun getTokenFormName(): String = binding.tokenFormSheet.nameInput.getText().toString()

    fun getYoutubeTitle(): String = binding.youtubeSheet.titleInput.getText().toString()

    /**
     * Hides the exports list and every sheet and disables the confirm card. Unlike showExportsList
     * it leaves the pending flags untouched; showPanel and showAmsPanel call it just before
     * revealing one sheet.
     */
    fun hideAllPanels() {
        binding.exportsPanel.root.setVisibility(View.GONE)
        binding.facebookSheet.root.setVisibility(View.GONE)
        binding.youtubeSheet.root.setVisibility(View.GONE)
        binding.twitchSheet.root.setVisibility(View.GONE)
        binding.rtmpAmsSheet.root.setVisibility(View.GONE)
        binding.srtAmsSheet.root.setVisibility(View.GONE)
        binding.urlKeySheet.root.setVisibility(View.GONE)
        binding.listenerSheet.root.setVisibility(View.GONE)
        binding.serverPortSheet.root.setVisibility(View.GONE)
        binding.srtAmsDetailsSheet.root.setVisibility(View.GONE)
        binding.rtmpAmsDetailsSheet.root.setVisibility(View.GONE)
        binding.tokenFormSheet.root.setVisibility(View.GONE)
        binding.keyFormSheet.root.setVisibility(View.GONE)

        // The dimmed, unclickable confirm card marks the state where no sheet is open; showPanel
        // and showAmsPanel restore full alpha and clickability.
        binding.confirmCard.setAlpha(0.5f)
        binding.confirmCard.setClickable(false)
    }

    /**
     * Shared return-to-list step used after adds, cancels and dialogs. It also clears all three
     * pending flags, so later closePanel calls skip their confirmation dialogs until a flag is set
     * again.
     */
    fun showExportsList() {
        binding.facebookSheet.root.setVisibility(View.GONE)
        binding.youtubeSheet.root.setVisibility(View.GONE)
        binding.twitchSheet.root.setVisibility(View.GONE)
        binding.rtmpAmsSheet.root.setVisibility(View.GONE)
        binding.srtAmsSheet.root.setVisibility(View.GONE)
        binding.urlKeySheet.root.setVisibility(View.GONE)
        binding.listenerSheet.root.setVisibility(View.GONE)
        binding.serverPortSheet.root.setVisibility(View.GONE)
        binding.srtAmsDetailsSheet.root.setVisibility(View.GONE)
        binding.rtmpAmsDetailsSheet.root.setVisibility(View.GONE)
        binding.tokenFormSheet.root.setVisibility(View.GONE)
        binding.keyFormSheet.root.setVisibility(View.GONE)

        binding.confirmCard.setAlpha(0.5f)
        binding.confirmCard.setClickable(false)

        binding.exportsPanel.root.setVisibility(View.VISIBLE)
        viewModel.rtmpAmsPending = false
        viewModel.srtAmsPending = false
        viewModel.listenerPending = false
    }

    fun hideProgress() {
        binding.progressBar.setVisibility(View.GONE)
    }

    /**
     * Instagram icon state, using the same first-enabled-wins scan as the other platforms.
     */
    fun updateInstagramStatus() {
        binding.instagramConnectedIcon.setVisibility(View.INVISIBLE)
        binding.instagramReadyIcon.setVisibility(View.INVISIBLE)

        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.INSTAGRAM && export.isEnabled) {
                binding.instagramConnectedIcon.setVisibility(View.VISIBLE)
                binding.instagramReadyIcon.setVisibility(View.INVISIBLE)
                break
            } else if (export.type == ExportType.INSTAGRAM && !export.isEnabled) {
                binding.instagramConnectedIcon.setVisibility(View.INVISIBLE)
                binding.instagramReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Reads the checked state of the checkbox found through the account_settings view's parent.
     * The Facebook, YouTube and Twitch add-button checks all use this one lookup.
     */
    fun isPlatformChecked(): Boolean {
        return query(R.id.account_settings).parent().withId<View>(R.id.checkbox).isFirstChecked()
    }

    /**
     * Opens Twitch login if no token is stored, and the launcher result takes over from there.
     * With a token, it refuses when any Twitch channel export already exists, enabled or not, and
     * shows the server-limit dialog. Otherwise it shows progress and runs the eligibility check
     * with three outcomes: can add, missing permissions, or over the limit.
     */
    fun startTwitchExport() {
        if (!hasTwitchToken()) {
            val intent = Intent(this, TwitchWebActivity::class.java)
            // Required scopes travel to TwitchWebActivity as an extra, so the login requests
            // exactly the permissions this host declares.
            intent.putExtra("twitch_scopes", TwitchAuthHost.REQUIRED_SCOPES)
            twitchAuthLauncher.launch(intent)
            return
        }

        // The loop below reads the list value the view model holds at this moment.
        getExports(false)
        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.TWITCH_CHANNEL) {
                // Twitch state is reloaded even on refusal, so the Twitch row reflects the
                // existing export while the dialog shows.
                loadTwitchState()
                infoDialog = InfoDialog(
                    getString(R.string.server_limit_error_msg),
                    null, R.drawable.icon_danger,
                    FormActions(this, 5)
                )
                infoDialog?.show(supportFragmentManager, "info")
                return
            }
        }

        showProgress()
        checkTwitchEligibility(
            TwitchAddTask(this, 1),
            TwitchPermissionTask(this, 1),
            TwitchTasks(this, 1)
        )
    }

    /**
     * Builds a "general_errors" report from device, session, company, license, app, video and
     * carrier details plus the given message. Enabled exports are listed by label, each prefixed
     * by a space and ended by a semicolon. Example: two enabled exports labelled A and B give " A;
     * B;". Requires a non-null export list.
     */
    fun logGeneralError(message: String?) {
        App.self().getRemoteLogging()
        val errorParams = LogParams()
        val session = SessionManager.getInstance()

        errorParams.put("deviceOS", DeviceEventReporter.deviceOS)
        errorParams.put("sessionId", session.startTimeNs)
        errorParams.put("generalErrorMessage", message)
        DeviceEventReporter.putCompanyInfo(errorParams)
        DeviceEventReporter.putLicenseInfo(errorParams)
        // Manufacturer and model are joined with one space into a single value.
        errorParams.put("deviceManufacturer", Build.MANUFACTURER + " " + Build.MODEL)
        errorParams.put("androidVersion", Build.VERSION.RELEASE)
        errorParams.put("appVersion", "2.4.26")
        errorParams.put("appTargetSdkVersion", App.self().getApplicationInfo().targetSdkVersion.toString())

        var exportClassNames = ""
        var exportLabels = ""
        for (export in viewModel.exports.value!!) {
            if (export.isEnabled) {
                exportLabels = "$exportLabels ${export.getReadableLabel()};"
                exportClassNames = "$exportClassNames ${export.type};"
            }
        }

        Checks.describeExports(viewModel.exports.value)
        errorParams.put("exportDestination", exportLabels)

        DeviceEventReporter.putVideoSettings(errorParams)
        DeviceEventReporter.putCarrierName(errorParams)

        DeviceEventReporter.report("general_errors", errorParams)
    }

    fun showRtmpAmsDetails(export: Export) {
        binding.rtmpAmsDetailsSheet.urlInput.setText("${export.protocol}://${export.host}/${export.endpoint}/")
        binding.rtmpAmsDetailsSheet.keyInput.setText(export.key)
        binding.rtmpAmsDetailsSheet.titleInput.setText(export.amsStreamTitle)
        binding.rtmpAmsDetailsSheet.descriptionInput.setText(export.amsStreamDescription)
    }

    /**
     * Fills the SRT AMS details sheet field by field; the port is shown through toString.
     */
    fun showSrtAmsDetails(export: Export) {
        binding.srtAmsDetailsSheet.portInput.setText(export.port.toString())
        binding.srtAmsDetailsSheet.hostInput.setText(export.host)
        binding.srtAmsDetailsSheet.streamIdInput.setText(export.exportStreamId)
        binding.srtAmsDetailsSheet.titleInput.setText(export.amsStreamTitle)
        binding.srtAmsDetailsSheet.descriptionInput.setText(export.amsStreamDescription)
    }

    /**
     * Returns the custom URL/key sheet to its idle state: both inputs are cleared, the warning
     * hidden and the URL background restored. The add button stops being clickable and gets the
     * same image updateFacebookAddButton uses when not clickable.
     */
    fun resetUrlKeySheet() {
        binding.urlKeySheet.urlInput.getText().clear()
        binding.urlKeySheet.keyInput.getText().clear()

        binding.urlKeySheet.urlWarning.setVisibility(View.GONE)
        ViewBackgrounds.set(2131231227, binding.urlKeySheet.urlInput)
        binding.urlKeySheet.addButton.setClickable(false)
        binding.urlKeySheet.addButton.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231548))
    }

    fun resetFacebookSheet() {
        // Reset spinners
        binding.facebookSheet.targetSpinner.setSelection(0)
        // Position 0 is the profile target and the first privacy row, so after this reset the
        // privacy spinner is enabled again and the checkbox may be active.
        binding.facebookSheet.privacySpinner.setSelection(0)

        binding.facebookSheet.titleInput.getText().clear()
        binding.facebookSheet.descriptionInput.getText().clear()
        query(R.id.checkbox).setChecked(false)

        binding.facebookSheet.titleWarning.setVisibility(View.GONE)

        binding.facebookSheet.titleInput.setBackground(AppContext.getContext().getResources().getDrawable(2131231227))
        // The order matters: privacy state depends on the target, and check state depends on
        // target and privacy, while the add button depends on all of them plus the checkbox.
        updateFacebookPrivacyState()
        updateFacebookCheckState()
        updateFacebookAddButton()
    }

    /**
     * Clears the name/key form, hides both warnings, restores both backgrounds and disables the
     * add button with its idle image.
     */
    fun resetKeyFormSheet() {
        binding.keyFormSheet.nameInput.getText().clear()
        binding.keyFormSheet.keyInput.getText().clear()
        binding.keyFormSheet.nameWarning.setVisibility(View.GONE)
        binding.keyFormSheet.keyWarning.setVisibility(View.GONE)

        binding.keyFormSheet.nameInput.setBackground(ResourcesCompat.getDrawable(getResources(), 2131231227, null))
        binding.keyFormSheet.keyInput.setBackground(ResourcesCompat.getDrawable(getResources(), 2131231227, null))
        binding.keyFormSheet.addButton.setClickable(false)
        binding.keyFormSheet.addButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), 2131231548, null))
    }

    /**
     * Clears all four server/port inputs, but only server and port have warning views and
     * backgrounds to restore.
     */
    fun resetServerPortSheet() {
        binding.serverPortSheet.serverInput.getText().clear()
        binding.serverPortSheet.portInput.getText().clear()
        binding.serverPortSheet.pathInput.getText().clear()
        binding.serverPortSheet.keyInput.getText().clear()

        binding.serverPortSheet.serverWarning.setVisibility(View.GONE)
        ViewBackgrounds.set(2131231227, binding.serverPortSheet.serverInput)
        binding.serverPortSheet.portWarning.setVisibility(View.GONE)
        ViewBackgrounds.set(2131231227, binding.serverPortSheet.portInput)
        binding.serverPortSheet.addButton.setClickable(false)
        binding.serverPortSheet.addButton.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231548))
    }

    /**
     * Drops any pending Twitch check request, then runs the ExportsControllerMixin implementation
     * through the qualified super call.
     */
    override fun forgetTwitchPrefs() {
        twitchCheckRequested = false
        super<ExportsControllerMixin>.forgetTwitchPrefs()
    }

    /**
     * Token form counterpart of resetKeyFormSheet, with the same fields, warnings and idle add
     * button.
     */
    fun resetTokenFormSheet() {
        binding.tokenFormSheet.nameInput.getText().clear()
        binding.tokenFormSheet.keyInput.getText().clear()
        binding.tokenFormSheet.nameWarning.setVisibility(View.GONE)
        binding.tokenFormSheet.keyWarning.setVisibility(View.GONE)

        binding.tokenFormSheet.nameInput.setBackground(ResourcesCompat.getDrawable(getResources(), 2131231227, null))
        binding.tokenFormSheet.keyInput.setBackground(ResourcesCompat.getDrawable(getResources(), 2131231227, null))
        binding.tokenFormSheet.addButton.setClickable(false)
        binding.tokenFormSheet.addButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), 2131231548, null))
    }

    override fun getCachedExports(): List<Export>? {
        return null
    }

    /**
     * Selects the first ingest, clears the title, unchecks the Twitch sheet checkbox, restores the
     * title background and recomputes the add button.
     */
    fun resetTwitchSheet() {
        // Reset spinners
        binding.twitchSheet.ingestSpinner.setSelection(0)

        binding.twitchSheet.titleInput.getText().clear()
        query(R.id.bottomSheetViewTwitch).withId<View>(R.id.checkbox).setChecked(false)

        binding.twitchSheet.titleWarning.setVisibility(View.GONE)
        binding.twitchSheet.titleInput.setBackground(ViewUtils.getDrawable(this, 2131231227))
        updateTwitchAddButton()
    }

    /**
     * The Twitch API client is taken from the view model rather than built per activity.
     */
    override fun getTwitchApi(): ApiServiceTwitch = viewModel.twitchApi

    /**
     * All three YouTube spinners go back to row 0 and both texts are cleared, so
     * updateYoutubeAddButton sees the default state unless the platform checkbox is still checked.
     */
    fun resetYoutubeSheet() {
        // Reset spinners
        binding.youtubeSheet.privacySpinner.setSelection(0)
        binding.youtubeSheet.broadcastSpinner.setSelection(0)
        binding.youtubeSheet.categorySpinner.setSelection(0)

        binding.youtubeSheet.titleInput.getText().clear()
        binding.youtubeSheet.descriptionInput.getText().clear()
        query(R.id.checkbox).setChecked(false)

        binding.youtubeSheet.titleWarning.setVisibility(View.GONE)

        binding.youtubeSheet.titleInput.setBackground(ViewUtils.getDrawable(this, 2131231227))
        updateYoutubeAddButton()
    }

    /**
     * One-time wiring called from onCreate, covering Facebook, YouTube, Twitch, RTMP AMS, SRT AMS,
     * the details sheets, token and key forms, custom URL/key, the SRT listener and server/port.
     * For each sheet it sets adapters and the header, colours the required-field labels, attaches
     * text, focus, click and spinner listeners, and computes the initial button states.
     */
    fun setupSheets() {
        // The handler must exist before the three loaders start, since they report to it.
        val handler = FacebookShareHandler()
        handler.exportActivity = this
        facebookShareHandler = handler
        AccountLoader.loadAccounts(Preferences.getInstance().getFbUserId(), facebookShareHandler)
        GroupLoader.loadGroups(Preferences.getInstance().getFbUserId(), facebookShareHandler)
        UserNameLoader.loadUserName(Preferences.getInstance().getFbUserId(), facebookShareHandler)

        /*
         * Facebook
         */

        binding.facebookSheet.privacySpinner.adapter = facebookPrivacyAdapter
        binding.facebookSheet.targetSpinner.adapter = facebookTargetAdapter
        setupPlatformHeader(R.id.bottomSheetViewFacebook, "Facebook")

        val facebookTitle = SpannableString(getString(2131952777))
        // The span covers only the final character, from length-1 to length. For a 7-character
        // label that is [6, 7). The label must be non-empty, or the start index would be -1.
        facebookTitle.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), facebookTitle.length - 1, facebookTitle.length, 33)
        binding.facebookSheet.titleLabel.setText(facebookTitle)

        binding.facebookSheet.targetSpinner.setOnItemSelectedListener(FacebookTargetSelectedListener(this))
        binding.facebookSheet.privacySpinner.setOnItemSelectedListener(FacebookPrivacySelectedListener(this))

        // One watcher instance is shared by title and description, so an edit in either field runs
        // the same recompute.
        val facebookTextWatcher = InputWatcher(this, 1)
        binding.facebookSheet.titleInput.addTextChangedListener(facebookTextWatcher)
        binding.facebookSheet.descriptionInput.addTextChangedListener(facebookTextWatcher)

        val facebookCheck = query(R.id.bottomSheetViewFacebook).withId<View>(R.id.checkbox)
        // Checkbox changes reach FacebookCheckListener through CheckedChangeAction applied to each
        // query result.
        facebookCheck.forEachResult(CheckedChangeAction(FacebookCheckListener(this), 0))

        // Initial Facebook state is computed after adapters and listeners are attached, in the
        // same order resetFacebookSheet uses.
        updateFacebookPrivacyState()
        updateFacebookCheckState()
        updateFacebookAddButton()
        binding.facebookSheet.secondaryLayout.setOnClickListener(FormActions(this, 3))
        binding.facebookSheet.primaryLayout.setOnClickListener(ButtonActions(this, 5))
        binding.facebookSheet.addButton.setOnClickListener(ControlActions(this, 3))
        binding.facebookSheet.titleInput.setOnFocusChangeListener(FieldFocusListener(this, 1))

        /*
         * Youtube
         */

        binding.youtubeSheet.privacySpinner.adapter = youtubePrivacyAdapter
        binding.youtubeSheet.broadcastSpinner.adapter = broadcastAdapter
        binding.youtubeSheet.categorySpinner.adapter = categoryAdapter
        setupPlatformHeader(R.id.bottomSheetViewYouTube, "YouTube")

        val youtubeTitle = SpannableString(getString(2131952777))
        youtubeTitle.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), youtubeTitle.length - 1, youtubeTitle.length, 33)
        binding.youtubeSheet.titleLabel.setText(youtubeTitle)

        val youtubeStreamTextWatcher = YoutubeTextWatcher(this, 2)
        binding.youtubeSheet.titleInput.addTextChangedListener(youtubeStreamTextWatcher)
        binding.youtubeSheet.descriptionInput.addTextChangedListener(youtubeStreamTextWatcher)

        // One listener instance serves all three YouTube spinners; the broadcast spinner's
        // listener is replaced further down.
        val localYoutubeTitleListener = YoutubeSelectedListener(this)
        binding.youtubeSheet.privacySpinner.setOnItemSelectedListener(localYoutubeTitleListener)
        binding.youtubeSheet.broadcastSpinner.setOnItemSelectedListener(localYoutubeTitleListener)
        binding.youtubeSheet.categorySpinner.setOnItemSelectedListener(localYoutubeTitleListener)

        val youtubeCheck = query(R.id.bottomSheetViewYouTube).withId<View>(R.id.checkbox)
        youtubeCheck.forEachResult(CheckedChangeAction(YoutubeCheckListener(this, 1), 0))

        updateYoutubeAddButton()
        binding.youtubeSheet.secondaryLayout.setOnClickListener(InputActions(this, 2))
        binding.youtubeSheet.primaryLayout.setOnClickListener(FormActions(this, 2))
        binding.youtubeSheet.addButton.setOnClickListener(ButtonActions(this, 3))
        // An AdapterView holds only one item-selected listener, so this call replaces the shared
        // YouTube listener set on the broadcast spinner above.
        binding.youtubeSheet.broadcastSpinner.setOnItemSelectedListener(BroadcastSelectedListener(this))
        binding.youtubeSheet.titleInput.setOnFocusChangeListener(FieldFocusListener(this, 0))

        // Video categories and the user's channel are fetched only when a YouTube email is stored;
        // without one, the category and broadcast spinners show just their placeholder rows.
        if (!Preferences.getInstance().getYoutubeEmail().isEmpty()) {
            AppContext.getContext()
            VideoCategoryLoader.loadVideoCategories(this)
            AppContext.getContext()
            ChannelListFetcher.fetchMyChannel(this)
        }

        /*
         * Twitch
         */

        val ingestSpinner = binding.twitchSheet.ingestSpinner
        val adapter = ingestAdapter
        ingestSpinner.adapter = adapter
        // Ingests are copied only if they are already loaded and non-empty; otherwise the adapter
        // keeps its empty list.
        if (!Checks.isEmptyList(ingests)) {
            adapter.items = ingests!!
            adapter.notifyDataSetChanged()
        }

        setupPlatformHeader(R.id.bottomSheetViewTwitch, "Twitch")

        val twitchTitle = SpannableString(getString(2131952777))
        twitchTitle.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), twitchTitle.length - 1, twitchTitle.length, 33)
        binding.twitchSheet.titleLabel.setText(twitchTitle)

        val twitchIngest = SpannableString(getString(2131952643))
        twitchIngest.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), twitchIngest.length - 1, twitchIngest.length, 33)
        binding.twitchSheet.ingestLabel.setText(twitchIngest)

        val localTwitchTitleListener = TwitchTextWatcher(this)
        // The title input also gets TwitchKeyTextWatcher further down; a TextView keeps every
        // added watcher, so both run on each edit.
        binding.twitchSheet.titleInput.addTextChangedListener(localTwitchTitleListener)

        val ingestSelectedListener = IngestSelectedListener(this)
        binding.twitchSheet.ingestSpinner.setOnItemSelectedListener(ingestSelectedListener)

        val twitchCheck = query(R.id.bottomSheetViewTwitch).withId<View>(R.id.checkbox)
        twitchCheck.forEachResult(CheckedChangeAction(TwitchCheckListener(this, 1), 0))

        updateTwitchAddButton()
        binding.twitchSheet.secondaryLayout.setOnClickListener(SheetActions(this, 4))
        binding.twitchSheet.primaryLayout.setOnClickListener(ViewActions(this, 2))
        binding.twitchSheet.addButton.setOnClickListener(PanelActions(this, 4))
        binding.twitchSheet.titleInput.addTextChangedListener(TwitchKeyTextWatcher(this))

        // RTMP AMS inputs react to clicks as well as focus changes, each through its own listener
        // object.
        binding.rtmpAmsSheet.urlInput.setOnClickListener(ConfirmActions(this, 1))
        binding.rtmpAmsSheet.keyInput.setOnClickListener(SheetActions(this, 2))
        binding.rtmpAmsSheet.urlInput.setOnFocusChangeListener(UrlFocusListener(this))
        binding.rtmpAmsSheet.keyInput.setOnFocusChangeListener(KeyFocusListener(this, 1))
        binding.rtmpAmsSheet.addButton.setOnClickListener(CardActions(this, 3))
        binding.rtmpAmsSheet.primaryLayout.setOnClickListener(InputActions(this, 3))
        binding.rtmpAmsSheet.titleInput.setOnFocusChangeListener(TitleFocusListener(this))

        binding.srtAmsSheet.hostInput.setOnClickListener(PanelActions(this, 1))
        binding.srtAmsSheet.portInput.setOnClickListener(FieldActions(this, 0))
        binding.srtAmsSheet.streamIdInput.setOnClickListener(FormActions(this, 1))
        binding.srtAmsSheet.addButton.setOnClickListener(DialogActions(this, 2))
        binding.srtAmsSheet.primaryLayout.setOnClickListener(HeaderActions(this, 1))
        binding.srtAmsSheet.titleInput.setOnFocusChangeListener(SrtFocusListener(this, 0))

        // The two details sheets share the same hint string and logo drawable.
        binding.rtmpAmsDetailsSheet.descriptionInput.setOnFocusChangeListener(InputFocusListener(this, 0))
        binding.rtmpAmsDetailsSheet.hintText.setText(getString(2131952612))
        binding.rtmpAmsDetailsSheet.logoImage.setImageDrawable(getDrawable(2131231712))
        binding.rtmpAmsDetailsSheet.addButton.setOnClickListener(DialogActions(this, 5))
        binding.rtmpAmsDetailsSheet.primaryLayout.setOnClickListener(ConfirmActions(this, 2))
        binding.rtmpAmsDetailsSheet.secondaryLayout.setOnClickListener(ListActions(this, 3))

        binding.srtAmsDetailsSheet.titleInput.setOnFocusChangeListener(SrtFocusListener(this, 1))
        binding.srtAmsDetailsSheet.hintText.setText(getString(2131952612))
        binding.srtAmsDetailsSheet.logoImage.setImageDrawable(getDrawable(2131231712))
        binding.srtAmsDetailsSheet.addButton.setOnClickListener(ViewActions(this, 1))
        binding.srtAmsDetailsSheet.primaryLayout.setOnClickListener(PanelActions(this, 3))
        binding.srtAmsDetailsSheet.secondaryLayout.setOnClickListener(CardActions(this, 4))
        // One watcher for the SRT details title and description, as on the other sheets.
        val srtListener = SrtTextWatcher(this)
        binding.srtAmsDetailsSheet.titleInput.addTextChangedListener(srtListener)
        binding.srtAmsDetailsSheet.descriptionInput.addTextChangedListener(srtListener)

        // FieldsTextWatcher is built with different integer arguments here and for the RTMP AMS
        // details sheet, so one class serves both forms.
        val tokenFormListener = FieldsTextWatcher(this, 0)
        binding.tokenFormSheet.nameInput.addTextChangedListener(tokenFormListener)
        binding.tokenFormSheet.keyInput.addTextChangedListener(tokenFormListener)
        binding.tokenFormSheet.secondaryLayout.setOnClickListener(ToolbarActions(this, 4))
        binding.tokenFormSheet.primaryLayout.setOnClickListener(MenuActions(this, 2))

        val tokenKeyLabel = SpannableString(getString(2131952644))
        tokenKeyLabel.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), tokenKeyLabel.length - 1, tokenKeyLabel.length, 33)
        binding.tokenFormSheet.keyLabel.setText(tokenKeyLabel)

        val tokenNameLabel = SpannableString(getString(2131952739))
        tokenNameLabel.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), tokenNameLabel.length - 1, tokenNameLabel.length, 33)
        binding.tokenFormSheet.nameLabel.setText(tokenNameLabel)

        binding.tokenFormSheet.nameInput.setOnFocusChangeListener(TokenFocusListener(this))
        binding.tokenFormSheet.keyInput.setOnFocusChangeListener(KeyInputFocusListener(this, 1))
        binding.tokenFormSheet.addButton.setOnClickListener(EntryActions(this, 2))

        val keyFormListener = ClientTextWatcher(this)
        binding.keyFormSheet.nameInput.addTextChangedListener(keyFormListener)
        binding.keyFormSheet.keyInput.addTextChangedListener(keyFormListener)
        binding.keyFormSheet.secondaryLayout.setOnClickListener(FieldActions(this, 3))
        binding.keyFormSheet.primaryLayout.setOnClickListener(FormActions(this, 4))

        val clientKey = SpannableString(getString(2131952644))
        clientKey.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), clientKey.length - 1, clientKey.length, 33)
        binding.keyFormSheet.keyLabel.setText(clientKey)

        val clientName = SpannableString(getString(2131952739))
        clientName.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), clientName.length - 1, clientName.length, 33)
        binding.keyFormSheet.nameLabel.setText(clientName)
        binding.keyFormSheet.nameInput.setOnFocusChangeListener(ClientFocusListener(this))
        binding.keyFormSheet.keyInput.setOnFocusChangeListener(FieldFocusListener(this, 2))
        binding.keyFormSheet.addButton.setOnClickListener(SheetActions(this, 5))

        // PanelObserver reacts to customRtmpChanged here and to srtChanged further down, differing
        // only in its integer argument.
        viewModel.customRtmpChanged.observe(this, PanelObserver(this, 0))

        // Custom URL and key share one watcher.
        val urlKeyListener = AddressTextWatcher(this)
        binding.urlKeySheet.urlInput.addTextChangedListener(urlKeyListener)
        binding.urlKeySheet.keyInput.addTextChangedListener(urlKeyListener)

        val rtmpAmsDetailsListener = FieldsTextWatcher(this, 1)
        binding.rtmpAmsDetailsSheet.titleInput.addTextChangedListener(rtmpAmsDetailsListener)
        binding.rtmpAmsDetailsSheet.descriptionInput.addTextChangedListener(rtmpAmsDetailsListener)

        binding.urlKeySheet.secondaryLayout.setOnClickListener(PromptActions(this, 1))
        binding.urlKeySheet.primaryLayout.setOnClickListener(FieldActions(this, 2))

        val uriAlias = SpannableString(getString(2131952611))
        uriAlias.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), uriAlias.length - 1, uriAlias.length, 33)
        binding.urlKeySheet.urlLabel.setText(uriAlias)

        binding.urlKeySheet.urlInput.setOnFocusChangeListener(AddressFocusListener(this))
        binding.urlKeySheet.addButton.setOnClickListener(LinkActions(this, 1))

        binding.listenerSheet.hostInput.setOnClickListener(InputActions(this, 5))
        binding.listenerSheet.streamIdInput.setOnClickListener(ButtonActions(this, 6))
        binding.listenerSheet.portInput.setOnClickListener(ControlActions(this, 4))
        binding.listenerSheet.secondaryLayout.setOnClickListener(HeaderActions(this, 3))
        binding.listenerSheet.primaryLayout.setOnClickListener(ToolbarActions(this, 5))
        binding.listenerSheet.addButton.setOnClickListener(NavigationClickHandler(this, 3))
        viewModel.srtChanged.observe(this, PanelObserver(this, 1))

        val serverPortListener = ServerTextWatcher(this)
        binding.serverPortSheet.serverInput.addTextChangedListener(serverPortListener)
        binding.serverPortSheet.portInput.addTextChangedListener(serverPortListener)
        binding.serverPortSheet.pathInput.addTextChangedListener(serverPortListener)
        binding.serverPortSheet.keyInput.addTextChangedListener(serverPortListener)

        binding.serverPortSheet.secondaryLayout.setOnClickListener(PromptActions(this, 2))

        // An asterisk is appended here, so the coloured last character is that asterisk. For a
        // server label of n characters the span covers [n, n+1) of the extended string.
        val streamServer = SpannableString(getString(2131952152) + "*")
        streamServer.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), streamServer.length - 1, streamServer.length, 33)

        binding.serverPortSheet.primaryLayout.setOnClickListener(FieldActions(this, 4))
        binding.serverPortSheet.addButton.setOnClickListener(EntryActions(this, 3))
        // Server and port labels are set after their spans are applied, so the coloured text is
        // what appears.
        binding.serverPortSheet.serverLabel.setText(streamServer)
        binding.serverPortSheet.serverInput.setOnFocusChangeListener(InputFocusListener(this, 1))

        val streamPort = SpannableString(getString(2131952517) + "*")
        streamPort.setSpan(ForegroundColorSpan(AppContext.getContext().getResources().getColor(2131100316)), streamPort.length - 1, streamPort.length, 33)

        binding.serverPortSheet.portLabel.setText(streamPort)
        // Numeric input type makes the keyboard offer digits for the port.
        binding.serverPortSheet.portInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER)
        binding.serverPortSheet.portInput.setOnFocusChangeListener(PortFocusListener(this))
    }

    /**
     * Prepares a platform sheet's header. The platform_url text is formatted with the label, the
     * checkbox is made neither clickable nor focusable, and taps on account_settings go to
     * PlatformHeaderClickListener with the sheet id. Each lookup is null-checked, so a sheet
     * lacking any of these views keeps only the parts it has.
     */
    fun setupPlatformHeader(
        resId: Int,
        label: String
    ) {
        val bottomSheet = findViewById<View>(resId)
        if (bottomSheet != null) {
            val urlText = bottomSheet.findViewById<TextView>(R.id.platform_url)
            if (urlText != null) {
                urlText.text = getString(2131951991, label)
            }

            // Taps on the checkbox itself are ignored, the row handles them
            val checkbox = bottomSheet.findViewById<CheckBox>(R.id.checkbox)
            if (checkbox != null) {
                checkbox.isClickable = false
                checkbox.isFocusable = false
            }

            val settings = bottomSheet.findViewById<View>(R.id.account_settings)
            if (settings != null) {
                settings.setOnClickListener(PlatformHeaderClickListener(this, resId))
            }
        }
    }

    /**
     * Stores the response under ingestLock and calls the mixin inside the same lock, so a
     * getTwitchIngests caller waits until both updates are done.
     */
    override fun keepTwitchIngests(response: IngestServersResponse?) {
        synchronized(ingestLock) {
            ingestServersResponse = response
            super<ExportsControllerMixin>.keepTwitchIngests(response)
        }
    }

    /**
     * Opens one platform sheet. If the SRT listener sheet has unsaved work, its close flow runs
     * instead and the requested sheet is not shown. Otherwise every panel is hidden and this one
     * revealed with an active confirm card.
     */
    fun showPanel(platformToUpdate: View) {
        if (viewModel.listenerPending) {
            closeListenerPanel()
            return
        }

        hideAllPanels()

        // Show platform
        binding.confirmCard.setAlpha(1f)
        binding.confirmCard.setClickable(true)
        platformToUpdate.setVisibility(View.VISIBLE)
    }

    /**
     * AMS counterpart of showPanel. A pending RTMP AMS panel is closed before the SRT one is
     * checked, so with both flags set only the RTMP close runs.
     */
    fun showAmsPanel(platformToUpdate: View) {
        if (viewModel.rtmpAmsPending) {
            closeRtmpAmsPanel()
            return
        }

        if (viewModel.srtAmsPending) {
            closeSrtAmsPanel()
            return
        }

        hideAllPanels()

        // Show platform
        binding.confirmCard.setAlpha(1f)
        binding.confirmCard.setClickable(true)
        platformToUpdate.setVisibility(View.VISIBLE)
    }

    /**
     * Posts a custom RTMP export. For free trial, basic or live-omni users with AMS shown, an
     * existing RTMP AMS export is removed first through viewModel.removeAmsExport, which receives
     * RtmpRetryAction with this export; nothing is posted in that call. Passing isAddSpecialExport
     * true skips that step.
     */
    fun addRtmpExport(e: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasRtmpAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("rtmp", RtmpRetryAction(this, e))
            return
        }

        // Every Export field goes under its own key. Boxed values are cast to Any? so the Object
        // overload of put is used. On Android, put with a null value removes the key, so null
        // fields are absent from the payload.
        val export = JSONObject()
        try {
            export.put("type", e.type.getValue())
            export.put("src", e.src as Any?)
            export.put("protocol", e.protocol)
            export.put("host", e.host)
            export.put("port", e.port as Any?)
            export.put("endpoint", e.endpoint)
            export.put("key", e.key)
            export.put("exportStreamId", e.exportStreamId)
            export.put("isEnabled", e.isEnabled as Any?)
            export.put("fbPageId", e.fbPageId)
            export.put("fbPageName", e.fbPageName)
            export.put("fbGroupId", e.fbGroupId)
            export.put("fbGroupName", e.fbGroupName)
            export.put("fbUserId", e.fbUserId)
            export.put("fbUserName", e.fbUserName)
            export.put("fbVideoId", e.fbVideoId)
            export.put("fbVideoUrl", e.fbVideoUrl)
            export.put("fbLiveChatEnabled", e.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", e.ytUserEmail)
            export.put("ytChannelName", e.ytChannelName)
            export.put("ytVideoCategory", e.ytVideoCategory)
            export.put("ytVideoId", e.ytVideoId)
            export.put("ytVideoUrl", e.ytVideoUrl)
            export.put("ytLiveChatEnabled", e.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", e.twitchUserId)
            export.put("twitchChannelName", e.twitchChannelName)
            export.put("twitchVideoURL", e.twitchVideoURL)
            export.put("twitchLiveChatEnabled", e.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", e.exportLabel)
            export.put("amsStreamTitle", e.amsStreamTitle)
            export.put("amsStreamDescription", e.amsStreamDescription)
            export.put("player", e.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            // Network or client failure: a long toast shows the error text and the progress bar is
            // hidden.
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
                hideProgress()
            }

            override fun onResult(code: Int, data: JSONObject) {
                // A finishing activity gets no dialogs or state changes.
                if (isFinishing) return

                // Every code other than 403 and 500, success included, goes to the view model with
                // ExportResultHandler as the follow-up.
                if (code != 403 && code != 500) {
                    getString(2131952045)
                    getString(2131952058)
                    viewModel.handleResponse(code, data, ExportResultHandler(this@ExportConfigurationActivity, 16))
                    return
                }
                // Cleared so the fallback at the end can tell whether any branch below built a
                // dialog.
                infoDialog = null

                try {
                    var generalMessage = ""

                    // The checks are not exclusive, and each later match overwrites both the
                    // dialog and the logged message. Order: code 500, "protocol",
                    // "simultaneously", "supporting", "max". Example: a 500 whose message contains
                    // "max" ends with the max-limit dialog.
                    if (code == 500) {
                        generalMessage = "Error Code: 500"
                        infoDialog = InfoDialog(
                            "Failed to add export:\nInvalid RTMP Export - please verify your RTMP URL", null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    // Keyword matching is a case-insensitive substring test in the default locale.
                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("protocol")
                    ) {
                        generalMessage =
                            "General Error Message - Custom RTMP: RTMP protocol must be of an rtmp or rtmps"
                        infoDialog = InfoDialog(
                            "Failed to add export:\nRTMP protocol must be of an 'rtmp' or 'rtmps'", null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault())
                            .contains("simultaneously")
                    ) {
                        // The "simultaneously" dialog is formatted with the type's dependent-on
                        // value.
                        generalMessage = getString(2131951922)
                        infoDialog = InfoDialog(
                            getString(2131951921, e.type.getDependentOn()),
                            getString(2131952061),
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("supporting")
                    ) {
                        generalMessage = getString(2131952208)
                        infoDialog = InfoDialog(
                            getString(
                                2131952053,
                                e.type.getReadableName(),
                                e.type.getRequiredLicensePermissionsName()
                            ),
                            null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("max")
                    ) {
                        generalMessage = getString(2131952283)
                        infoDialog = InfoDialog(
                            getString(2131952281, e.type.getReadableName()),
                            getString(2131952061),
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    // Logged once per failure, with an empty message when nothing matched.
                    logGeneralError(generalMessage)
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }

                // infoDialog is cleared above, so this fallback is built only when none of these
                // branches set a dialog.
                if (infoDialog == null) {
                    // A 403 without a recognised keyword shows the raw server message prefixed
                    // with "Error: "; a missing message becomes an empty string through optString.
                    infoDialog = InfoDialog(
                        "Error: " + data.optString("message"), null, R.drawable.icon_danger
                    ) { infoDialog?.dismiss() }
                }

                infoDialog?.show(supportFragmentManager, "info")
            }
        }).execute(export)
    }

    fun showProgress() {
        binding.progressBar.setVisibility(View.VISIBLE)
    }

    /**
     * Posts a Facebook export, with the same AMS-removal step and payload as the RTMP add. A 500
     * shows one fixed dialog and hides progress. A 403 checks three keywords, with no protocol
     * case, and falls back to the raw message without a prefix. Other codes go to handleResponse
     * with ExportsReloadAction.
     */
    fun addFacebookExport(e: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasRtmpAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("rtmp", RetryExportAction(1, this, e))
            return
        }

        val export = JSONObject()
        try {
            export.put("type", e.type.getValue())
            export.put("src", e.src as Any?)
            export.put("protocol", e.protocol)
            export.put("host", e.host)
            export.put("port", e.port as Any?)
            export.put("endpoint", e.endpoint)
            export.put("key", e.key)
            export.put("exportStreamId", e.exportStreamId)
            export.put("isEnabled", e.isEnabled as Any?)
            export.put("fbPageId", e.fbPageId)
            export.put("fbPageName", e.fbPageName)
            export.put("fbGroupId", e.fbGroupId)
            export.put("fbGroupName", e.fbGroupName)
            export.put("fbUserId", e.fbUserId)
            export.put("fbUserName", e.fbUserName)
            export.put("fbVideoId", e.fbVideoId)
            export.put("fbVideoUrl", e.fbVideoUrl)
            export.put("fbLiveChatEnabled", e.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", e.ytUserEmail)
            export.put("ytChannelName", e.ytChannelName)
            export.put("ytVideoCategory", e.ytVideoCategory)
            export.put("ytVideoId", e.ytVideoId)
            export.put("ytVideoUrl", e.ytVideoUrl)
            export.put("ytLiveChatEnabled", e.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", e.twitchUserId)
            export.put("twitchChannelName", e.twitchChannelName)
            export.put("twitchVideoURL", e.twitchVideoURL)
            export.put("twitchLiveChatEnabled", e.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", e.exportLabel)
            export.put("amsStreamTitle", e.amsStreamTitle)
            export.put("amsStreamDescription", e.amsStreamDescription)
            export.put("player", e.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
            }

            override fun onResult(code: Int, data: JSONObject) {
                // The export type formats the limit and permission messages below.
                val api = e.type
                if (isFinishing) return

                // A 500 returns right after its dialog, so no keyword matching or logging happens
                // for it.
                if (code == 500) {
                    getString(2131952099)
                    infoDialog = InfoDialog(
                        getString(2131952100),
                        null, R.drawable.icon_danger
                    ) { infoDialog?.dismiss() }
                    infoDialog?.show(supportFragmentManager, "info")
                    hideProgress()
                    return
                } else if (code == 403) {
                    infoDialog = null
                    try {
                        var str = ""
                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("simultaneously")
                        ) {
                            str = getString(2131952101)
                            infoDialog = InfoDialog(
                                getString(2131951921, api.getDependentOn()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("supporting")
                        ) {
                            str = getString(2131952088)
                            infoDialog = InfoDialog(
                                getString(
                                    2131952053,
                                    api.getReadableName(),
                                    api.getRequiredLicensePermissionsName()
                                ), null, R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("max")
                        ) {
                            str = getString(2131952095)
                            infoDialog = InfoDialog(
                                getString(2131952281, api.getReadableName()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        logGeneralError(str)
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }
                    hideProgress()
                    if (infoDialog == null) {
                        infoDialog = InfoDialog(
                            "" + data.optString("message"), null, R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }
                    infoDialog?.show(supportFragmentManager, "info")
                    return
                }

                getString(2131952045)
                getString(2131952058)
                viewModel.handleResponse(code, data, ExportsReloadAction(this@ExportConfigurationActivity, 12))
            }
        }).execute(export)
    }

    /**
     * SRT caller icon state, with the same first-enabled-wins scan.
     */
    fun updateSrtCallerStatus() {
        binding.srtCallerConnectedIcon.setVisibility(View.INVISIBLE)
        binding.srtCallerReadyIcon.setVisibility(View.INVISIBLE)

        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.SRT_CALLER && export.isEnabled) {
                binding.srtCallerConnectedIcon.setVisibility(View.VISIBLE)
                binding.srtCallerReadyIcon.setVisibility(View.INVISIBLE)
                break
            } else if (export.type == ExportType.SRT_CALLER && !export.isEnabled) {
                binding.srtCallerConnectedIcon.setVisibility(View.INVISIBLE)
                binding.srtCallerReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Both Facebook callback managers get the result first, when present, before the Facebook
        // data is reloaded.
        Optional.ofNullable(callbackManager).ifPresent {
            it.onActivityResult(requestCode, resultCode, data)
        }

        Optional.ofNullable(modalCallbackManager).ifPresent {
            it.onActivityResult(requestCode, resultCode, data)
        }

        // Pages, groups and user name are reloaded after every activity result, whatever its
        // request code.
        AccountLoader.loadAccounts(Preferences.getInstance().getFbUserId(), facebookShareHandler)
        GroupLoader.loadGroups(Preferences.getInstance().getFbUserId(), facebookShareHandler)
        UserNameLoader.loadUserName(Preferences.getInstance().getFbUserId(), facebookShareHandler)

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Hands the current export list back as the "exports" extra. The cast requires the value
        // to be non-null and Serializable.
        val intent = Intent(this, ExportConfigurationActivity::class.java)
        intent.putExtra("exports", viewModel.exports.value as Serializable)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The order matters: binding before any view access, the view model before observers, and
        // setupSheets before the status methods, which read sheet views and the export list.
        super.onCreate(savedInstanceState)
        binding = ActivityExportConfigurationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Window insets become the root view's padding, so content stays clear of system bars.
        ViewUtils.applyWindowInsets(binding.root, 23) { v, insets -> v.setPadding(insets.left, insets.top, insets.right, insets.bottom) }

        // The provider uses this activity's store and default factory, so the same view model
        // instance is returned after a configuration change.
        val vmProvider = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
        viewModel = vmProvider.get(ExportConfigurationViewModel::class.java)
        // Remote-config flags go to the view model before any observer can run.
        val keepAmsExport = keepAmsExportOnDeleteAll
        viewModel.keepAmsExportOnDeleteAll = keepAmsExport
        val showAms = showAmsExports
        viewModel.showAmsExports = showAms

        binding.confirmCard.setOnClickListener(ButtonActions(this, 4))
        binding.exportsPanel.headerLayout.setOnClickListener(ControlActions(this, 2))
        binding.backButton.setOnClickListener(HeaderActions(this, 2))
        binding.exportsPanel.closeButton.setOnClickListener(ToolbarActions(this, 3))

        // Observers are attached with this activity as lifecycle owner, so they receive values
        // only while the activity is at least started.
        viewModel.exports.observe(this, ExportsListObserver(this, 2))
        viewModel.session.observe(this, StatusObserver(this))
        viewModel.busy.observe(this, LoadingObserver(this, 1))
        viewModel.streamTestResult.observe(this, MessageObserver(this, 2))
        viewModel.checking.observe(this, RefreshObserver(this, 3))
        viewModel.exportResult.observe(this, ResultObserver(this, 2))

        val facebookLoginButton = binding.facebookLoginButton
        // The exports adapter gets an empty list, no pending export and the license flags read
        // again from App. Separate ActivityResultHandler instances serve as its toggle and remove
        // listeners.
        val adapter = ExportAdapter()
        App.self().getRemoteConfigStringParam("AMS_VIDEO_PLAYER_PROTOCOL")
        adapter.lastActionTime = 0L
        adapter.pendingExport = null
        adapter.isFreeTrial = App.self().isUserFreeTrial
        adapter.isBasic = App.self().isUserBasic
        adapter.isLiveOmni = App.self().isUserLiveOmni
        adapter.items = ArrayList()
        adapter.activity = this
        adapter.loginButton = facebookLoginButton
        exportsAdapter = adapter
        adapter.keepAmsExport = keepAmsExport
        adapter.onToggleListener = ActivityResultHandler(this)
        adapter.onRemoveListener = ActivityResultHandler(this)
        // Registers the Facebook login callbacks; the card and sheet listeners set below keep their clicks.
        FacebookLoginHelper(this)

        // The exports list needs a LayoutManager before it can lay out rows.
        binding.exportsPanel.exportsList.setLayoutManager(LinearLayoutManager(this))
        binding.exportsPanel.exportsList.setAdapter(exportsAdapter)
        setupSheets()

        GoogleAccountCredential.usingOAuth2(applicationContext, Arrays.asList(*YOUTUBE_SCOPES)).setBackOff(
            ExponentialBackOff()
        )

        // Status methods run after setupSheets, so the rows and icons they change already have
        // their listeners.
        updateFacebookStatus()
        ExportStatusLoader(this)
        loadTwitchState()

        binding.facebookCard.setOnClickListener(ListActions(this, 2))
        binding.twitchLayout.setOnClickListener(SheetActions(this, 3))
        binding.extraPlatformCard.setOnClickListener(ToolbarActions(this, 2))
        binding.youtubeLayout.setOnClickListener(MenuActions(this, 1))
        updateYoutubeStatus()
        updateAmsStatus()
        binding.telegramCard.setOnClickListener(ControlActions(this, 1))
        updateTelegramStatus()
        binding.instagramCard.setOnClickListener(DialogActions(this, 4))
        updateInstagramStatus()
        binding.customRtmpCard.setOnClickListener(ListActions(this, 1))
        updateCustomRtmpStatus()
        binding.srtListenerCard.setOnClickListener(InputActions(this, 4))
        updateSrtListenerStatus()
        binding.srtCallerCard.setOnClickListener(MenuActions(this, 0))
        updateSrtCallerStatus()
        binding.amsCard.setOnClickListener(ChoiceActions(this, 1))
        // showAms chooses which one of the two layouts is visible; the other is GONE.
        binding.amsExportsLayout.setVisibility(if (showAms) View.VISIBLE else View.GONE)
        binding.customExportsLayout.setVisibility(if (showAms) View.GONE else View.VISIBLE)
    }

    override fun onDestroy() {
        // accessTokenTracker is lateinit and set only in onResume, so it is stopped only when a
        // resume has set it.
        if (::accessTokenTracker.isInitialized) accessTokenTracker.stopTracking()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Facebook data is reloaded on every resume, for example after returning from a login
        // screen.
        AccountLoader.loadAccounts(Preferences.getInstance().getFbUserId(), facebookShareHandler)
        GroupLoader.loadGroups(Preferences.getInstance().getFbUserId(), facebookShareHandler)
        UserNameLoader.loadUserName(Preferences.getInstance().getFbUserId(), facebookShareHandler)

        // The old tracker is stopped before being replaced, so only one tracker writes the token
        // to preferences.
        if (::accessTokenTracker.isInitialized) accessTokenTracker.stopTracking()
        accessTokenTracker = object : AccessTokenTracker() {
            override fun onCurrentAccessTokenChanged(
                oldAccessToken: AccessToken?,
                currentAccessToken: AccessToken?
            ) {
                val prefs = preferences
                // On logout both the token and the user id become empty strings. They are written
                // before updateFacebookStatus reruns its check of the stored token.
                prefs.setFbAccessToken(if (currentAccessToken == null) "" else currentAccessToken.token)
                prefs.setFbUserId(if (currentAccessToken != null) currentAccessToken.userId else "")

                updateFacebookStatus()

                // Only a logout calls resumeFacebookLookups; a new or refreshed token does not.
                if (currentAccessToken == null) {
                    viewModel.resumeFacebookLookups()
                }
            }
        }
    }

    /**
     * Same flow as addRtmpExport: the AMS-removal step, the payload and the five-way keyword
     * dialogs. The removal uses RetryExportAction, and a non-error reply continues with
     * ResultCallbacks.
     */
    fun addRtmpKeyExport(e: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasRtmpAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport(
                "rtmp",
                RetryExportAction(2, this, e)
            )
            return
        }

        val export = JSONObject()
        try {
            export.put("type", e.type.getValue())
            export.put("src", e.src as Any?)
            export.put("protocol", e.protocol)
            export.put("host", e.host)
            export.put("port", e.port as Any?)
            export.put("endpoint", e.endpoint)
            export.put("key", e.key)
            export.put("exportStreamId", e.exportStreamId)
            export.put("isEnabled", e.isEnabled as Any?)
            export.put("fbPageId", e.fbPageId)
            export.put("fbPageName", e.fbPageName)
            export.put("fbGroupId", e.fbGroupId)
            export.put("fbGroupName", e.fbGroupName)
            export.put("fbUserId", e.fbUserId)
            export.put("fbUserName", e.fbUserName)
            export.put("fbVideoId", e.fbVideoId)
            export.put("fbVideoUrl", e.fbVideoUrl)
            export.put("fbLiveChatEnabled", e.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", e.ytUserEmail)
            export.put("ytChannelName", e.ytChannelName)
            export.put("ytVideoCategory", e.ytVideoCategory)
            export.put("ytVideoId", e.ytVideoId)
            export.put("ytVideoUrl", e.ytVideoUrl)
            export.put("ytLiveChatEnabled", e.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", e.twitchUserId)
            export.put("twitchChannelName", e.twitchChannelName)
            export.put("twitchVideoURL", e.twitchVideoURL)
            export.put("twitchLiveChatEnabled", e.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", e.exportLabel)
            export.put("amsStreamTitle", e.amsStreamTitle)
            export.put("amsStreamDescription", e.amsStreamDescription)
            export.put("player", e.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
                hideProgress()
            }

            override fun onResult(code: Int, data: JSONObject) {
                if (isFinishing) return

                if (code != 403 && code != 500) {
                    getString(2131952045)
                    getString(2131952058)
                    viewModel.handleResponse(code, data, ResultCallbacks(this@ExportConfigurationActivity, 8))
                    return
                }
                // Cleared so the fallback below can tell whether any branch set a dialog.
                infoDialog = null

                try {
                    var generalMessage = ""

                    // As in addRtmpExport, the last matching check wins the dialog and the logged
                    // message.
                    if (code == 500) {
                        generalMessage = "Error Code: 500"
                        infoDialog = InfoDialog(
                            "Failed to add export:\nInvalid RTMP Export - please verify your RTMP URL",
                            null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("protocol")
                    ) {
                        generalMessage =
                            "General Error Message - Custom RTMP: RTMP protocol must be of an rtmp or rtmps"
                        infoDialog = InfoDialog(
                            "Failed to add export:\nRTMP protocol must be of an 'rtmp' or 'rtmps'",
                            null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault())
                            .contains("simultaneously")
                    ) {
                        generalMessage = getString(2131951922)
                        infoDialog = InfoDialog(
                            getString(2131951921, e.type.getDependentOn()),
                            getString(2131952061),
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("supporting")
                    ) {
                        generalMessage = getString(2131952208)
                        infoDialog = InfoDialog(
                            getString(
                                2131952053,
                                e.type.getReadableName(),
                                e.type.getRequiredLicensePermissionsName()
                            ),
                            null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("max")
                    ) {
                        generalMessage = getString(2131952283)
                        infoDialog = InfoDialog(
                            getString(2131952281, e.type.getReadableName()),
                            getString(2131952061),
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    logGeneralError(generalMessage)
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }

                if (infoDialog == null) {
                    infoDialog = InfoDialog(
                        "Error: " + data.optString("message"), null, R.drawable.icon_danger
                    ) { infoDialog?.dismiss() }
                }

                infoDialog?.show(supportFragmentManager, "info")
            }
        }).execute(export)
    }

    /**
     * SRT listener icon state, using GONE rather than INVISIBLE for the hidden icon.
     */
    fun updateSrtListenerStatus() {
        binding.srtListenerConnectedIcon.setVisibility(View.GONE)
        binding.srtListenerReadyIcon.setVisibility(View.GONE)

        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.SRT_LISTENER && export.isEnabled) {
                binding.srtListenerConnectedIcon.setVisibility(View.VISIBLE)
                binding.srtListenerReadyIcon.setVisibility(View.GONE)
                break
            } else if (export.type == ExportType.SRT_LISTENER && !export.isEnabled) {
                binding.srtListenerConnectedIcon.setVisibility(View.GONE)
                binding.srtListenerReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Posts an SRT export. The AMS check looks for an SRT AMS export and removes it with the "srt"
     * kind. The reply is always passed to handleResponse without a follow-up, before the finishing
     * check. A 403 then shows keyword dialogs, and every other code returns to the exports list.
     */
    fun addSrtExport(e: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasSrtAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("srt", RetryExportAction(0, this, e))
            return
        }

        val export = JSONObject()
        try {
            export.put("type", e.type.getValue())
            export.put("src", e.src as Any?)
            export.put("protocol", e.protocol)
            export.put("host", e.host)
            export.put("port", e.port as Any?)
            export.put("endpoint", e.endpoint)
            export.put("key", e.key)
            export.put("exportStreamId", e.exportStreamId)
            export.put("isEnabled", e.isEnabled as Any?)
            export.put("fbPageId", e.fbPageId)
            export.put("fbPageName", e.fbPageName)
            export.put("fbGroupId", e.fbGroupId)
            export.put("fbGroupName", e.fbGroupName)
            export.put("fbUserId", e.fbUserId)
            export.put("fbUserName", e.fbUserName)
            export.put("fbVideoId", e.fbVideoId)
            export.put("fbVideoUrl", e.fbVideoUrl)
            export.put("fbLiveChatEnabled", e.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", e.ytUserEmail)
            export.put("ytChannelName", e.ytChannelName)
            export.put("ytVideoCategory", e.ytVideoCategory)
            export.put("ytVideoId", e.ytVideoId)
            export.put("ytVideoUrl", e.ytVideoUrl)
            export.put("ytLiveChatEnabled", e.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", e.twitchUserId)
            export.put("twitchChannelName", e.twitchChannelName)
            export.put("twitchVideoURL", e.twitchVideoURL)
            export.put("twitchLiveChatEnabled", e.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", e.exportLabel)
            export.put("amsStreamTitle", e.amsStreamTitle)
            export.put("amsStreamDescription", e.amsStreamDescription)
            export.put("player", e.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
            }

            override fun onResult(code: Int, data: JSONObject) {
                getString(2131952045)
                getString(2131952058)
                // Runs first, for every code including 403, and even when the activity is
                // finishing.
                viewModel.handleResponse(code, data, null)

                if (isFinishing) return

                if (code == 403) {
                    val api = e.type
                    infoDialog = null
                    try {
                        var str = ""
                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("simultaneously")
                        ) {
                            str = getString(2131952692)
                            infoDialog = InfoDialog(
                                getString(2131952693, api.getDependentOn()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("supporting")
                        ) {
                            str = getString(2131952688)
                            infoDialog = InfoDialog(
                                getString(
                                    2131952053,
                                    api.getReadableName(),
                                    api.getRequiredLicensePermissionsName()
                                ), null, R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("max")
                        ) {
                            str = getString(2131952690)
                            infoDialog = InfoDialog(
                                getString(2131952281, api.getReadableName()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        logGeneralError(str)
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }

                    if (infoDialog == null) {
                        infoDialog = InfoDialog(
                            "Error: " + data.optString("message"), null, R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    infoDialog?.show(supportFragmentManager, "info")
                    return
                }

                // Codes other than 403, including 500, reach this line.
                showExportsList()
            }
        }).execute(export)
    }

    /**
     * Toggle. If an RTMP AMS panel is pending, the flag is cleared and closeRtmpAmsPanel runs;
     * because the flag is already false there, it skips its dialog and goes to the input check.
     * Otherwise a new RTMP AMS export is created on the server through CreateAmsExportTask.
     */
    fun createRtmpAmsExport() {
        if (viewModel.rtmpAmsPending) {
            viewModel.rtmpAmsPending = false
            closeRtmpAmsPanel()
            return
        }

        val type = ExportType.CUSTOM_RTMP_AMS
        val src = 0
        val enabled = true
        // Local template with id 0, source 0, protocol "rtmp" and enabled; every other field is
        // null. RtmpAmsExportCallback receives it with the server reply.
        val amsExport = Export(
            0L, type, src, "rtmp", null, null, null, null, null,
            enabled, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null
        )
        val export = JSONObject()
        try {
            export.put("type", type.getValue())
            export.put("src", src)
            export.put("protocol", "rtmp")
            // These explicit nulls remove their keys on Android, so the payload carries only type,
            // src, protocol and isEnabled.
            export.put("host", null)
            export.put("port", null)
            export.put("endpoint", null)
            export.put("key", null)
            export.put("exportStreamId", null)
            export.put("isEnabled", enabled)
            export.put("fbPageId", null)
            export.put("fbPageName", null)
            export.put("fbGroupId", null)
            export.put("fbGroupName", null)
            export.put("fbUserId", null)
            export.put("fbUserName", null)
            export.put("fbVideoId", null)
            export.put("fbVideoUrl", null)
            export.put("fbLiveChatEnabled", null)
            export.put("ytUserEmail", null)
            export.put("ytChannelName", null)
            export.put("ytVideoCategory", null)
            export.put("ytVideoId", null)
            export.put("ytVideoUrl", null)
            export.put("ytLiveChatEnabled", null)
            export.put("twitchUserId", null)
            export.put("twitchChannelName", null)
            export.put("twitchVideoURL", null)
            export.put("twitchLiveChatEnabled", null)
            export.put("exportLabel", null)
            export.put("amsStreamTitle", null)
            export.put("amsStreamDescription", null)
            export.put("player", null)
        } catch (e1: Exception) {
        }
        // The first argument is null here, while the SRT creation passes "srt".
        CreateAmsExportTask(null, RtmpAmsExportCallback(this, amsExport)).execute(export)
    }

    /**
     * Posts an SRT server export. The reply always goes to handleResponse with
     * ExportResultHandler. A keyword dialog follows only when the activity is not finishing and
     * the code is 403. Nothing here returns to the exports list.
     */
    fun addSrtServerExport(ic: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasSrtAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("srt", SrtRetryAction(this, ic))
            return
        }

        val export = JSONObject()
        try {
            export.put("type", ic.type.getValue())
            export.put("src", ic.src as Any?)
            export.put("protocol", ic.protocol)
            export.put("host", ic.host)
            export.put("port", ic.port as Any?)
            export.put("endpoint", ic.endpoint)
            export.put("key", ic.key)
            export.put("exportStreamId", ic.exportStreamId)
            export.put("isEnabled", ic.isEnabled as Any?)
            export.put("fbPageId", ic.fbPageId)
            export.put("fbPageName", ic.fbPageName)
            export.put("fbGroupId", ic.fbGroupId)
            export.put("fbGroupName", ic.fbGroupName)
            export.put("fbUserId", ic.fbUserId)
            export.put("fbUserName", ic.fbUserName)
            export.put("fbVideoId", ic.fbVideoId)
            export.put("fbVideoUrl", ic.fbVideoUrl)
            export.put("fbLiveChatEnabled", ic.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", ic.ytUserEmail)
            export.put("ytChannelName", ic.ytChannelName)
            export.put("ytVideoCategory", ic.ytVideoCategory)
            export.put("ytVideoId", ic.ytVideoId)
            export.put("ytVideoUrl", ic.ytVideoUrl)
            export.put("ytLiveChatEnabled", ic.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", ic.twitchUserId)
            export.put("twitchChannelName", ic.twitchChannelName)
            export.put("twitchVideoURL", ic.twitchVideoURL)
            export.put("twitchLiveChatEnabled", ic.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", ic.exportLabel)
            export.put("amsStreamTitle", ic.amsStreamTitle)
            export.put("amsStreamDescription", ic.amsStreamDescription)
            export.put("player", ic.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
            }

            override fun onResult(code: Int, data: JSONObject) {
                val api = ic.type
                getString(2131952045)
                getString(2131952058)
                viewModel.handleResponse(code, data, ExportResultHandler(this@ExportConfigurationActivity, 15))

                // A single combined condition, so non-403 codes and a finishing activity both end
                // after handleResponse.
                if (!isFinishing && code == 403) {
                    infoDialog = null
                    try {
                        var str = ""
                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("simultaneously")
                        ) {
                            str = getString(2131952698)
                            infoDialog = InfoDialog(
                                getString(2131952693, api.getDependentOn()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("supporting")
                        ) {
                            str = getString(2131952697)
                            infoDialog = InfoDialog(
                                getString(
                                    2131952053,
                                    api.getReadableName(),
                                    api.getRequiredLicensePermissionsName()
                                ), null, R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("max")
                        ) {
                            str = getString(2131952700)
                            infoDialog = InfoDialog(
                                getString(2131952281, api.getReadableName()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        logGeneralError(str)
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }

                    if (infoDialog == null) {
                        infoDialog = InfoDialog(
                            "Error: " + data.optString("message"), null, R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    infoDialog?.show(supportFragmentManager, "info")
                }
            }
        }).execute(export)
    }

    /**
     * SRT counterpart of createRtmpAmsExport. A pending SRT AMS panel is cleared and closed with
     * the flag already false. Otherwise an SRT AMS export is created with protocol "srt" and the
     * "srt" argument to CreateAmsExportTask.
     */
    fun createSrtAmsExport() {
        if (viewModel.srtAmsPending) {
            viewModel.srtAmsPending = false
            closeSrtAmsPanel()
            return
        }

        val type = ExportType.CUSTOM_SRT_AMS
        val src = 0
        val enabled = true
        val amsExport = Export(
            0L, type, src, "srt", null, null, null, null, null,
            enabled, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null
        )
        // As in the RTMP creation, the null puts leave only type, src, protocol and isEnabled in
        // the payload.
        val export = JSONObject()
        try {
            export.put("type", type.getValue())
            export.put("src", src)
            export.put("protocol", "srt")
            export.put("host", null)
            export.put("port", null)
            export.put("endpoint", null)
            export.put("key", null)
            export.put("exportStreamId", null)
            export.put("isEnabled", enabled)
            export.put("fbPageId", null)
            export.put("fbPageName", null)
            export.put("fbGroupId", null)
            export.put("fbGroupName", null)
            export.put("fbUserId", null)
            export.put("fbUserName", null)
            export.put("fbVideoId", null)
            export.put("fbVideoUrl", null)
            export.put("fbLiveChatEnabled", null)
            export.put("ytUserEmail", null)
            export.put("ytChannelName", null)
            export.put("ytVideoCategory", null)
            export.put("ytVideoId", null)
            export.put("ytVideoUrl", null)
            export.put("ytLiveChatEnabled", null)
            export.put("twitchUserId", null)
            export.put("twitchChannelName", null)
            export.put("twitchVideoURL", null)
            export.put("twitchLiveChatEnabled", null)
            export.put("exportLabel", null)
            export.put("amsStreamTitle", null)
            export.put("amsStreamDescription", null)
            export.put("player", null)
        } catch (e1: Exception) {
        }
        CreateAmsExportTask("srt", SrtAmsExportCallback(this, amsExport)).execute(export)
    }

    /**
     * Same flow as addRtmpExport. The removal uses RetryExportAction, and a non-error reply
     * continues with ExportResultAction.
     */
    fun addRtmpServerExport(ic: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasRtmpAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("rtmp", RetryExportAction(3, this, ic))
            return
        }

        val export = JSONObject()
        try {
            export.put("type", ic.type.getValue())
            export.put("src", ic.src as Any?)
            export.put("protocol", ic.protocol)
            export.put("host", ic.host)
            export.put("port", ic.port as Any?)
            export.put("endpoint", ic.endpoint)
            export.put("key", ic.key)
            export.put("exportStreamId", ic.exportStreamId)
            export.put("isEnabled", ic.isEnabled as Any?)
            export.put("fbPageId", ic.fbPageId)
            export.put("fbPageName", ic.fbPageName)
            export.put("fbGroupId", ic.fbGroupId)
            export.put("fbGroupName", ic.fbGroupName)
            export.put("fbUserId", ic.fbUserId)
            export.put("fbUserName", ic.fbUserName)
            export.put("fbVideoId", ic.fbVideoId)
            export.put("fbVideoUrl", ic.fbVideoUrl)
            export.put("fbLiveChatEnabled", ic.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", ic.ytUserEmail)
            export.put("ytChannelName", ic.ytChannelName)
            export.put("ytVideoCategory", ic.ytVideoCategory)
            export.put("ytVideoId", ic.ytVideoId)
            export.put("ytVideoUrl", ic.ytVideoUrl)
            export.put("ytLiveChatEnabled", ic.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", ic.twitchUserId)
            export.put("twitchChannelName", ic.twitchChannelName)
            export.put("twitchVideoURL", ic.twitchVideoURL)
            export.put("twitchLiveChatEnabled", ic.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", ic.exportLabel)
            export.put("amsStreamTitle", ic.amsStreamTitle)
            export.put("amsStreamDescription", ic.amsStreamDescription)
            export.put("player", ic.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
                hideProgress()
            }

            override fun onResult(code: Int, data: JSONObject) {
                if (isFinishing) return

                if (code != 403 && code != 500) {
                    getString(2131952045)
                    getString(2131952058)
                    viewModel.handleResponse(code, data, ExportResultAction(this@ExportConfigurationActivity, 12))
                    return
                }
                // Cleared so the fallback dialog below is built only when no branch matched.
                infoDialog = null

                try {
                    var generalMessage = ""

                    if (code == 500) {
                        generalMessage = "Error Code: 500"
                        infoDialog = InfoDialog(
                            "Failed to add export:\nInvalid RTMP Export - please verify your RTMP URL", null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("protocol")
                    ) {
                        generalMessage =
                            "General Error Message - Custom RTMP: RTMP protocol must be of an rtmp or rtmps"
                        infoDialog = InfoDialog(
                            "Failed to add export:\nRTMP protocol must be of an 'rtmp' or 'rtmps'", null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault())
                            .contains("simultaneously")
                    ) {
                        generalMessage = getString(2131951922)
                        infoDialog = InfoDialog(
                            getString(2131951921, ic.type.getDependentOn()),
                            getString(2131952061),
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("supporting")
                    ) {
                        generalMessage = getString(2131952208)
                        infoDialog = InfoDialog(
                            getString(
                                2131952053,
                                ic.type.getReadableName(),
                                ic.type.getRequiredLicensePermissionsName()
                            ),
                            null,
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    if (data.has("message") &&
                        data.getString("message").lowercase(Locale.getDefault()).contains("max")
                    ) {
                        generalMessage = getString(2131952283)
                        infoDialog = InfoDialog(
                            getString(2131952281, ic.type.getReadableName()),
                            getString(2131952061),
                            R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    logGeneralError(generalMessage)
                } catch (e2: JSONException) {
                    e2.printStackTrace()
                }

                if (infoDialog == null) {
                    infoDialog = InfoDialog(
                        "Error: " + data.optString("message"), null,
                        R.drawable.icon_danger
                    ) { infoDialog?.dismiss() }
                }

                infoDialog?.show(supportFragmentManager, "info")
            }
        }).execute(export)
    }

    /**
     * Telegram icon state, with the same scan as the other platforms.
     */
    fun updateTelegramStatus() {
        binding.telegramConnectedIcon.setVisibility(View.INVISIBLE)
        binding.telegramReadyIcon.setVisibility(View.INVISIBLE)

        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.TELEGRAM && export.isEnabled) {
                binding.telegramConnectedIcon.setVisibility(View.VISIBLE)
                binding.telegramReadyIcon.setVisibility(View.INVISIBLE)
                break
            } else if (export.type == ExportType.TELEGRAM && !export.isEnabled) {
                binding.telegramConnectedIcon.setVisibility(View.INVISIBLE)
                binding.telegramReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Posts a Twitch export. The progress bar is hidden as soon as a reply arrives for a live
     * activity. A 500 shows one fixed dialog. A 403 checks three keywords and falls back to the
     * raw message. Other codes go to handleResponse without a follow-up and return to the exports
     * list.
     */
    fun addTwitchExport(ic: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasRtmpAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("rtmp", RetryExportAction(4, this, ic))
            return
        }

        val export = JSONObject()
        try {
            export.put("type", ic.type.getValue())
            export.put("src", ic.src as Any?)
            export.put("protocol", ic.protocol)
            export.put("host", ic.host)
            export.put("port", ic.port as Any?)
            export.put("endpoint", ic.endpoint)
            export.put("key", ic.key)
            export.put("exportStreamId", ic.exportStreamId)
            export.put("isEnabled", ic.isEnabled as Any?)
            export.put("fbPageId", ic.fbPageId)
            export.put("fbPageName", ic.fbPageName)
            export.put("fbGroupId", ic.fbGroupId)
            export.put("fbGroupName", ic.fbGroupName)
            export.put("fbUserId", ic.fbUserId)
            export.put("fbUserName", ic.fbUserName)
            export.put("fbVideoId", ic.fbVideoId)
            export.put("fbVideoUrl", ic.fbVideoUrl)
            export.put("fbLiveChatEnabled", ic.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", ic.ytUserEmail)
            export.put("ytChannelName", ic.ytChannelName)
            export.put("ytVideoCategory", ic.ytVideoCategory)
            export.put("ytVideoId", ic.ytVideoId)
            export.put("ytVideoUrl", ic.ytVideoUrl)
            export.put("ytLiveChatEnabled", ic.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", ic.twitchUserId)
            export.put("twitchChannelName", ic.twitchChannelName)
            export.put("twitchVideoURL", ic.twitchVideoURL)
            export.put("twitchLiveChatEnabled", ic.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", ic.exportLabel)
            export.put("amsStreamTitle", ic.amsStreamTitle)
            export.put("amsStreamDescription", ic.amsStreamDescription)
            export.put("player", ic.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
            }

            override fun onResult(code: Int, data: JSONObject) {
                val api = ic.type
                if (isFinishing) return

                // Hidden before any branch, so every reply path below leaves progress off.
                binding.progressBar.setVisibility(View.GONE)
                if (code == 500) {
                    getString(2131952785)
                    infoDialog = InfoDialog(
                        getString(2131952786),
                        null, R.drawable.icon_danger
                    ) { infoDialog?.dismiss() }
                    infoDialog?.show(supportFragmentManager, "info")
                    return
                }

                if (code == 403) {
                    infoDialog = null
                    try {
                        var str = ""
                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("simultaneously")
                        ) {
                            str = getString(2131952787)
                            infoDialog = InfoDialog(
                                getString(2131952788, api.getDependentOn()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("supporting")
                        ) {
                            str = getString(2131952782)
                            infoDialog = InfoDialog(
                                getString(
                                    2131952053,
                                    api.getReadableName(),
                                    api.getRequiredLicensePermissionsName()
                                ), null, R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("max")
                        ) {
                            str = getString(2131952783)
                            infoDialog = InfoDialog(
                                getString(2131952281, api.getReadableName()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        logGeneralError(str)
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }

                    if (infoDialog == null) {
                        infoDialog = InfoDialog(
                            "" + data.optString("message"), null, R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    infoDialog?.show(supportFragmentManager, "info")
                    return
                }

                getString(2131952045)
                getString(2131952058)
                viewModel.handleResponse(code, data, null)
                showExportsList()
            }
        }).execute(export)
    }

    /**
     * Without a token, TwitchStateRunnable runs on the main thread with false. With a token,
     * TwitchTasks runs on App's tpx executor.
     */
    fun loadTwitchState() {
        if (!hasTwitchToken()) {
            App.self().runInMainThread(this, TwitchStateRunnable(this, false, 1))
            return
        }

        App.self().tpx.submit(TwitchTasks(this, 0))
    }

    /**
     * Posts a YouTube export. A 500 shows one fixed dialog and hides progress. A 403 builds
     * keyword dialogs and shows them only if the activity is still not finishing. Other codes go
     * to handleResponse with ExportsRefreshAction.
     */
    fun addYoutubeExport(ic: Export, isAddSpecialExport: Boolean) {
        if (viewModel.hasRtmpAmsExport() && !isAddSpecialExport && (isFreeTrial || isBasic || isLiveOmni) && showAmsExports) {
            viewModel.removeAmsExport("rtmp", RetryExportAction(5, this, ic))
            return
        }

        val export = JSONObject()
        try {
            export.put("type", ic.type.getValue())
            export.put("src", ic.src as Any?)
            export.put("protocol", ic.protocol)
            export.put("host", ic.host)
            export.put("port", ic.port as Any?)
            export.put("endpoint", ic.endpoint)
            export.put("key", ic.key)
            export.put("exportStreamId", ic.exportStreamId)
            export.put("isEnabled", ic.isEnabled as Any?)
            export.put("fbPageId", ic.fbPageId)
            export.put("fbPageName", ic.fbPageName)
            export.put("fbGroupId", ic.fbGroupId)
            export.put("fbGroupName", ic.fbGroupName)
            export.put("fbUserId", ic.fbUserId)
            export.put("fbUserName", ic.fbUserName)
            export.put("fbVideoId", ic.fbVideoId)
            export.put("fbVideoUrl", ic.fbVideoUrl)
            export.put("fbLiveChatEnabled", ic.fbLiveChatEnabled as Any?)
            export.put("ytUserEmail", ic.ytUserEmail)
            export.put("ytChannelName", ic.ytChannelName)
            export.put("ytVideoCategory", ic.ytVideoCategory)
            export.put("ytVideoId", ic.ytVideoId)
            export.put("ytVideoUrl", ic.ytVideoUrl)
            export.put("ytLiveChatEnabled", ic.ytLiveChatEnabled as Any?)
            export.put("twitchUserId", ic.twitchUserId)
            export.put("twitchChannelName", ic.twitchChannelName)
            export.put("twitchVideoURL", ic.twitchVideoURL)
            export.put("twitchLiveChatEnabled", ic.twitchLiveChatEnabled as Any?)
            export.put("exportLabel", ic.exportLabel)
            export.put("amsStreamTitle", ic.amsStreamTitle)
            export.put("amsStreamDescription", ic.amsStreamDescription)
            export.put("player", ic.player)
        } catch (e1: Exception) {
        }

        AddExportTask(object : ExportApiRequest.RequestListener2 {
            override fun onError(error: String) {
                Toast.makeText(AppContext.getContext(), error, Toast.LENGTH_LONG).show()
            }

            override fun onResult(code: Int, data: JSONObject) {
                val api = ic.type
                if (isFinishing) return

                if (code == 500) {
                    getString(2131952887)
                    infoDialog = InfoDialog(
                        getString(2131952888),
                        null, R.drawable.icon_danger
                    ) { infoDialog?.dismiss() }
                    infoDialog?.show(supportFragmentManager, "info")
                    hideProgress()
                    return
                } else if (code == 403) {
                    infoDialog = null
                    try {
                        var str = ""
                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("simultaneously")
                        ) {
                            str = getString(2131952889)
                            infoDialog = InfoDialog(
                                getString(2131952693, api.getDependentOn()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("supporting")
                        ) {
                            str = getString(2131952885)
                            infoDialog = InfoDialog(
                                getString(
                                    2131952053,
                                    api.getReadableName(),
                                    api.getRequiredLicensePermissionsName()
                                ), null, R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        if (data.has("message") &&
                            data.getString("message")
                                .lowercase(Locale.getDefault()).contains("max")
                        ) {
                            str = getString(2131952886)
                            infoDialog = InfoDialog(
                                getString(2131952281, api.getReadableName()),
                                getString(2131952061), R.drawable.icon_danger
                            ) { infoDialog?.dismiss() }
                        }

                        logGeneralError(str)
                    } catch (e2: JSONException) {
                        e2.printStackTrace()
                    }

                    if (infoDialog == null) {
                        infoDialog = InfoDialog(
                            "Error: " + data.optString("message"), null, R.drawable.icon_danger
                        ) { infoDialog?.dismiss() }
                    }

                    // isFinishing is checked again just before showing the dialog, after the
                    // keyword work.
                    if (!isFinishing) {
                        infoDialog?.show(supportFragmentManager, "info")
                        hideProgress()
                    }
                } else {
                    getString(2131952045)
                    getString(2131952058)
                    viewModel.handleResponse(code, data, ExportsRefreshAction(this@ExportConfigurationActivity, 11))
                }
            }
        }).execute(export)
    }

    fun updateFacebookCheckState() {
        // Pages are always allowed, groups only when posting is allowed, the profile only with the first privacy option
        val targetType = getFacebookTargetType()
        // Example: profile target with privacy row 1 is inactive, so the checkbox is disabled,
        // faded to 0.55 and unchecked. Page targets are active regardless of privacy.
        val isActiveOption = if (targetType == ExportType.FB_GROUP_ADMIN) {
            canPostToSelectedGroup()
        } else {
            targetType == ExportType.FB_PAGE_ADMIN || binding.facebookSheet.privacySpinner.getSelectedItemPosition() == 0
        }

        val alpha = if (isActiveOption) 1.0f else 0.55f
        val checkbox = query(R.id.bottomSheetViewFacebook).withId<View>(R.id.checkbox)
        checkbox.setEnabled(isActiveOption)
        // Checkbox and platform_url get the same alpha, so the whole header fades together;
        // account_settings is only enabled or disabled.
        checkbox.forEachResult(AlphaAction(alpha))

        val platformUrl = query(R.id.bottomSheetViewFacebook).withId<View>(R.id.platform_url)
        platformUrl.setEnabled(isActiveOption)
        platformUrl.forEachResult(AlphaAction(alpha))

        query(R.id.bottomSheetViewFacebook).withId<View>(R.id.account_settings).setEnabled(isActiveOption)

        // An inactive option also unchecks the checkbox, so a stale check cannot survive a switch
        // to an inactive target.
        if (!isActiveOption) {
            query(R.id.bottomSheetViewFacebook).withId<View>(R.id.checkbox).setChecked(false)
        }
    }

    /**
     * If RTMP AMS work is pending, a confirmation dialog is shown and both AMS flags are cleared.
     * Limited-license users with the keep flag get the dialog naming both AMS exports. Otherwise,
     * empty key and URL return to the list. Any other input saves title and description through
     * updateAmsTitle, under the first enabled AMS export id, "0" when there is none.
     */
    fun closeRtmpAmsPanel() {
        if (viewModel.rtmpAmsPending) {
            if (keepAmsExportOnDeleteAll && (isFreeTrial || isBasic || isLiveOmni)) {
                infoDialog = InfoDialog(
                    getString(2131952048, "Omni Player Live - RTMP", "Omni Player Live - SRT"),
                    getString(2131951904), DialogActions(this, 0)
                )
            } else {
                infoDialog = InfoDialog(
                    getString(2131952047), getString(2131951938),
                    R.drawable.icon_success, ConfirmActions(this, 0)
                )
            }

            infoDialog?.show(supportFragmentManager, "info")
            // Both AMS flags are cleared once the dialog is shown, so the next close or show call
            // goes past the pending checks.
            viewModel.srtAmsPending = false
            viewModel.rtmpAmsPending = false
            return
        }

        if (Inputs.isEmpty(binding.rtmpAmsSheet.keyInput) && Inputs.isEmpty(binding.rtmpAmsSheet.urlInput)) {
            showExportsList()
            return
        }
        viewModel.updateAmsTitle(
            getAmsExportId().toString(),
            binding.rtmpAmsSheet.titleInput.getText().toString(),
            binding.rtmpAmsSheet.descriptionInput.getText().toString()
        )
    }

    /**
     * Privacy applies only to the profile target. For pages and groups the spinner is forced to
     * row 0 and disabled.
     */
    fun updateFacebookPrivacyState() {
        val shouldPlatformBeAdded = getFacebookTargetType() == ExportType.FB_USER_PROFILE
        if (!shouldPlatformBeAdded) {
            binding.facebookSheet.privacySpinner.setSelection(0)
        }
        binding.facebookSheet.privacySpinner.setEnabled(shouldPlatformBeAdded)
    }

    /**
     * SRT counterpart of closeRtmpAmsPanel. It shows a dialog when pending. With empty port, host
     * and stream id it returns to the list. Otherwise it saves the title, sending an empty
     * description as null where the RTMP version sends the empty string.
     */
    fun closeSrtAmsPanel() {
        if (viewModel.srtAmsPending) {
            if (keepAmsExportOnDeleteAll && (isFreeTrial || isBasic || isLiveOmni)) {
                infoDialog = InfoDialog(
                    getString(2131952048, "Omni Player Live - SRT", "Omni Player Live - RTMP"),
                    getString(2131951904), ChoiceActions(this, 2)
                )
            } else {
                infoDialog = InfoDialog(
                    getString(2131952047), getString(2131951938),
                    R.drawable.icon_success, PromptActions(this, 3)
                )
            }
            infoDialog?.show(supportFragmentManager, "info")
            viewModel.srtAmsPending = false
            viewModel.rtmpAmsPending = false
            return
        }

        if (Inputs.isEmpty(binding.srtAmsSheet.portInput) && Inputs.isEmpty(binding.srtAmsSheet.hostInput) &&
            Inputs.isEmpty(binding.srtAmsSheet.streamIdInput)
        ) {
            showExportsList()
            return
        }
        val title = binding.srtAmsSheet.titleInput.getText().toString()
        val description = binding.srtAmsSheet.descriptionInput.getText().toString()
        val descriptionOrNull = if (description.isEmpty()) null else description
        viewModel.updateAmsTitle(getAmsExportId().toString(), title, descriptionOrNull)
    }

    /**
     * The add button turns active once anything differs from the reset state: title, description,
     * a non-profile target, a non-first privacy row, or a checked platform box. Its image switches
     * between two drawables with it.
     */
    fun updateFacebookAddButton() {
        val shouldBtnBeClickable = !getFacebookTitle().isEmpty() ||
                !Inputs.isEmpty(binding.facebookSheet.descriptionInput) ||
                binding.facebookSheet.targetSpinner.getSelectedItemPosition() != 0 ||
                binding.facebookSheet.privacySpinner.getSelectedItemPosition() != 0 ||
                isPlatformChecked()

        binding.facebookSheet.addButton.setClickable(shouldBtnBeClickable)
        binding.facebookSheet.addButton.setImageDrawable(resources.getDrawable(if (shouldBtnBeClickable) 2131231549 else 2131231548))
    }

    /**
     * While listener work is pending, only a confirmation dialog shows and the flag stays set.
     * With nothing pending, the screen returns to the list and the listener's host, stream id and
     * port are cleared.
     */
    fun closeListenerPanel() {
        if (viewModel.listenerPending) {
            infoDialog = InfoDialog(
                getString(2131952686), getString(2131951938),
                R.drawable.icon_success, CardActions(this, 5)
            )
            infoDialog?.show(supportFragmentManager, "info")
            return
        }

        showExportsList()

        binding.listenerSheet.hostInput.getText().clear()
        binding.listenerSheet.streamIdInput.getText().clear()
        binding.listenerSheet.portInput.getText().clear()
    }

    /**
     * Active when a title is typed, an ingest other than row 0 is chosen, or the platform box is
     * checked. IngestAdapter has no placeholder row, so row 0 is a real ingest.
     */
    fun updateTwitchAddButton() {
        val shouldBtnBeClickable = !Inputs.isEmpty(binding.twitchSheet.titleInput) ||
                binding.twitchSheet.ingestSpinner.getSelectedItemPosition() != 0 || isPlatformChecked()
        binding.twitchSheet.addButton.setClickable(shouldBtnBeClickable)
        binding.twitchSheet.addButton.setImageDrawable(resources.getDrawable(if (shouldBtnBeClickable) 2131231549 else 2131231548))
    }

    /**
     * Custom RTMP icon state, using the same first-enabled-wins scan.
     */
    fun updateCustomRtmpStatus() {
        binding.customRtmpConnectedIcon.setVisibility(View.INVISIBLE)
        binding.customRtmpReadyIcon.setVisibility(View.INVISIBLE)

        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.CUSTOM_RTMP && export.isEnabled) {
                binding.customRtmpConnectedIcon.setVisibility(View.VISIBLE)
                binding.customRtmpReadyIcon.setVisibility(View.INVISIBLE)
                break
            } else if (export.type == ExportType.CUSTOM_RTMP && !export.isEnabled) {
                binding.customRtmpConnectedIcon.setVisibility(View.INVISIBLE)
                binding.customRtmpReadyIcon.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * YouTube add button active on any non-default title, description or spinner row, or a checked
     * platform box.
     */
    fun updateYoutubeAddButton() {
        val shouldBtnBeClickable = !getYoutubeTitle().isEmpty() ||
                !getYoutubeDescription().isEmpty() ||
                binding.youtubeSheet.privacySpinner.getSelectedItemPosition() != 0 ||
                binding.youtubeSheet.broadcastSpinner.getSelectedItemPosition() != 0 ||
                binding.youtubeSheet.categorySpinner.getSelectedItemPosition() != 0 ||
                isPlatformChecked()
        binding.youtubeSheet.addButton.setClickable(shouldBtnBeClickable)
        binding.youtubeSheet.addButton.setImageDrawable(resources.getDrawable(if (shouldBtnBeClickable) 2131231549 else 2131231548))
    }

    /**
     * For each AMS export met in the outer loop, the state is recomputed over all exports of that
     * same AMS type, so the last AMS export in the list decides. Example: [SRT_AMS enabled,
     * RTMP_AMS disabled] gives CONNECTED, then READY, and the final result is READY.
     */
    fun updateAmsStatus() {
        var amsState = AmsExportState.NONE
        for (export in viewModel.exports.value!!) {
            if (export.type == ExportType.CUSTOM_SRT_AMS) {
                amsState = AmsExportState.NONE
                for (inner in viewModel.exports.value!!) {
                    if (inner.type == ExportType.CUSTOM_SRT_AMS && inner.isEnabled) {
                        amsState = AmsExportState.CONNECTED
                        break
                    } else if (inner.type == ExportType.CUSTOM_SRT_AMS && !inner.isEnabled) {
                        amsState = AmsExportState.READY
                    }
                }
            } else if (export.type == ExportType.CUSTOM_RTMP_AMS) {
                amsState = AmsExportState.NONE
                for (inner in viewModel.exports.value!!) {
                    if (inner.type == ExportType.CUSTOM_RTMP_AMS && inner.isEnabled) {
                        amsState = AmsExportState.CONNECTED
                        break
                    } else if (inner.type == ExportType.CUSTOM_RTMP_AMS && !inner.isEnabled) {
                        amsState = AmsExportState.READY
                    }
                }
            }
        }

        // The icons are set once from the final state; NONE hides both.
        when (amsState) {
            AmsExportState.NONE -> {
                binding.amsReadyIcon.setVisibility(View.GONE)
                binding.amsConnectedIcon.setVisibility(View.GONE)
            }

            AmsExportState.READY -> {
                binding.amsReadyIcon.setVisibility(View.VISIBLE)
                binding.amsConnectedIcon.setVisibility(View.GONE)
            }

            AmsExportState.CONNECTED -> {
                binding.amsReadyIcon.setVisibility(View.GONE)
                binding.amsConnectedIcon.setVisibility(View.VISIBLE)
            }

            else -> {}
        }
    }

    /**
     * Wraps the can-add and missing-permission runnables in one result runnable, and the
     * over-limit runnable in a limit callback. With a token, both are submitted with TwitchTasks
     * to App's tpx executor. Without one, Twitch prefs are forgotten and the result runnable runs
     * at once on the calling thread.
     */
    fun checkTwitchEligibility(
        ifCanAdd: Runnable,
        ifDoesNotHaveNecessaryPermissions: Runnable,
        ifExceededLimit: Runnable
    ) {
        val resultRunnable = TwitchResultRunnable(this, 2, ifCanAdd, ifDoesNotHaveNecessaryPermissions)
        val limitCallback = TwitchLimitCallback(4, this, ifExceededLimit)

        if (hasTwitchToken()) {
            App.self().tpx.submit(TwitchTasks(this, 3, limitCallback, resultRunnable))
            return
        }
        forgetTwitchPrefs()
        resultRunnable.run()
    }

    /**
     * Target rows are: profile at 0, then pages, then groups. Example: 2 pages and 1 group give 4
     * rows, and row 3 shows groups[0]. getItem returns the position itself, and every getView call
     * inflates a fresh row.
     */
    inner class FacebookTargetAdapter : BaseAdapter() {
        var groups = ArrayList<Any?>()
        var pages = ArrayList<Any?>()

        override fun getCount(): Int {
            return groups.size + pages.size + 1
        }

        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val view1 = layoutInflater.inflate(R.layout.layout_spinner_stream_handlers, viewGroup, false)
            val name = view1.findViewById<TextView>(R.id.name)
            val img = view1.findViewById<ImageView>(R.id.img)
            if (i == 0) {
                name.text = getString(2131952664, Preferences.getInstance().prefs.getString("fb_user_name", ""))
                // The profile picture loads through Glide from the Graph picture endpoint for the
                // stored user id, with a placeholder drawable until it arrives.
                Glide.with(this@ExportConfigurationActivity)
                    .load("https://graph." + com.facebook.FacebookSdk.getFacebookDomain() + "/" + Preferences.getInstance().getFbUserId() + "/picture?type=small")
                    .placeholder(AppContext.getContext().getResources().getDrawable(2131231917))
                    .into(img)
                return view1
            } else if (i > 0 && i <= pages.size) {
                name.text = getString(2131952662, (pages[i - 1] as FacebookPage).name)
                img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231595))
                return view1
            } else if (i > pages.size) {
                name.text = getString(2131952661, (groups[i - pages.size - 1] as FacebookGroup).label)
                img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231616))
            }

            return view1
        }
    }

    /**
     * Three fixed privacy rows. Row 0 is the only one that keeps the checkbox active for the
     * profile target, and updateFacebookPrivacyState resets to it.
     */
    inner class FacebookPrivacyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return 3
        }

        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val view1 = layoutInflater.inflate(R.layout.layout_spinner_stream_handlers, viewGroup, false)
            val name = view1.findViewById<TextView>(R.id.name)
            val img = view1.findViewById<ImageView>(R.id.img)
            when (i) {
                0 -> {
                    name.text = getString(2131952098)
                    img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231705))
                    return view1
                }

                1 -> {
                    name.text = getString(2131952086)
                    img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231616))
                    return view1
                }

                2 -> {
                    name.text = getString(2131952096)
                    img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231644))
                    return view1
                }

                else -> {}
            }

            return view1
        }
    }

    /**
     * Row 0 is a placeholder, and row n shows items[n-1]'s snippet title. With null items only the
     * placeholder row exists. Example: 3 categories give 4 rows.
     */
    inner class CategoryAdapter : BaseAdapter() {
        var items: List<PlaylistItemList.PlaylistItem>? = ArrayList()

        override fun getCount(): Int {
            val list = items
            return if (list == null) 1 else list.size + 1
        }

        override fun getItem(position: Int): Any = items!![position]

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = layoutInflater.inflate(R.layout.layout_spinner_stream_handlers, parent, false)
            val name = view.findViewById<TextView>(R.id.name)
            view.findViewById<ImageView>(R.id.img).visibility = View.GONE

            if (position == 0) {
                name.text = getString(2131952408)
                return view
            }

            name.text = items!![position - 1].getSnippet().getTitle()

            return view
        }
    }

    /**
     * Same layout as CategoryAdapter: a placeholder at row 0, then broadcast titles shifted down
     * by one.
     */
    inner class BroadcastAdapter : BaseAdapter() {
        var items: List<LiveChatMessages.LiveChatItem> = ArrayList()

        override fun getCount(): Int {
            return items.size + 1
        }

        override fun getItem(i: Int): Any {
            return items[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val view1 = layoutInflater.inflate(R.layout.layout_spinner_stream_handlers, viewGroup, false)
            val name = view1.findViewById<TextView>(R.id.name)
            view1.findViewById<ImageView>(R.id.img).visibility = View.GONE
            if (i == 0) {
                name.text = getString(2131951913)
                return view1
            }

            name.text = items[i - 1].getSnippet().getTitle()
            return view1
        }
    }

    /**
     * Three fixed rows whose order must match the strings returned by getYoutubePrivacy for
     * positions 0, 1 and 2.
     */
    inner class YoutubePrivacyAdapter : BaseAdapter() {
        override fun getCount(): Int {
            return 3
        }

        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val view1 = layoutInflater.inflate(R.layout.layout_spinner_stream_handlers, viewGroup, false)
            val name = view1.findViewById<TextView>(R.id.name)
            val img = view1.findViewById<ImageView>(R.id.img)
            when (i) {
                0 -> {
                    name.text = getString(2131952563)
                    img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231705))
                    return view1
                }

                1 -> {
                    name.text = getString(2131952546)
                    img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231523))
                    return view1
                }

                2 -> {
                    name.text = getString(2131952812)
                    img.setImageDrawable(AppContext.getContext().getResources().getDrawable(2131231644))
                    return view1
                }

                else -> {}
            }

            return view1
        }
    }

    /**
     * Button of an info dialog that only closes it.
     */
    class ExportDismissListener(@JvmField val outer: ExportConfigurationActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            outer.infoDialog?.dismiss()
        }
    }

    /**
     * Button of an info dialog that closes it and leaves the open sheet for the exports list.
     */
    class ExportCancelListener(@JvmField val outer: ExportConfigurationActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            outer.infoDialog?.dismiss()
            outer.showExportsList()
        }
    }

    /**
     * Same as ExportCancelListener, for the dialogs shown after an export was handled.
     */
    class ExportCloseListener(@JvmField val outer: ExportConfigurationActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            outer.infoDialog?.dismiss()
            outer.showExportsList()
        }
    }

    /**
     * Button of an info dialog about a saved export: closes it and reloads the exports.
     */
    class ExportSaveListener(@JvmField val activity: ExportConfigurationActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.infoDialog?.dismiss()
            // Reloading the exports with no done listener lets the exports observer refresh the
            // list.
            activity.viewModel.loadExports(null)
        }
    }

    /**
     * Button of an info dialog that closes it and hides every panel, the exports list included.
     */
    class HideSectionsListener(@JvmField val activity: ExportConfigurationActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.infoDialog?.dismiss()
            activity.hideAllPanels()
        }
    }

    /**
     * Clears the custom RTMP sheet and returns to the exports list.
     */
    class ExportResetListener(@JvmField val activity: ExportConfigurationActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.resetUrlKeySheet()
            activity.showExportsList()
        }
    }

    /**
     * Clears the Telegram and Instagram forms and returns to the exports list.
     */
    class ResetAction(@JvmField val activity: ExportConfigurationActivity) : Runnable {
        override fun run() {
            activity.resetTokenFormSheet()
            activity.resetKeyFormSheet()
            activity.showExportsList()
        }
    }

    /**
     * Hides the progress bar once an export request is done.
     */
    class ExportCallback(@JvmField val outer: ExportConfigurationActivity) : ExportConfigurationViewModel.OnDoneListener {
        override fun onDone() {
            outer.hideProgress()
        }
    }

    /**
     * Unlike the other spinner adapters it has no placeholder row, so row 0 is the first ingest.
     * It stays empty until its items are set from a loaded ingest list.
     */
    inner class IngestAdapter : BaseAdapter() {
        var items: List<Ingest> = Collections.emptyList()

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(i: Int): Any {
            return items[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val view1 = layoutInflater.inflate(R.layout.layout_sp_twitch_ingest, viewGroup, false)
            val name = view1.findViewById<TextView>(R.id.llTwitchName)
            // The row shows the ingest's name only.
            name.text = items[i].getName()

            return view1
        }
    }
}
