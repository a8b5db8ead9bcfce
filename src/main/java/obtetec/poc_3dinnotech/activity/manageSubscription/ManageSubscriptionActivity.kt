/*
 * Shows the subscription screen: it binds the detail_screen views by hand, reads a
 * ManageSubscriptionFlow from the launching intent, fills a fixed feature list and a plan list,
 * and ties AccountViewModel LiveData to which views are shown. The flow field must be set before
 * anything reads it; onCreate sets it from the intent, and the purchaseState and licenseInfoData
 * observers call updateViewsForFlow to apply it. The loadingData value is the single switch for
 * the progress bar, and the offers, productState and productsStateData observers all write it. On
 * destroy, the MENU and LOGIN flows reset the purchase result and error on the shared register
 * view model.
 */
package obtetec.poc_3dinnotech.activity.manageSubscription

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.account.AccountViewModel

import app.activity.ActivityDataObserver
import app.activity.ActivityEventObserver
import app.activity.ActivityStateObserver
import app.activity.GeneratedComponentActivity
import app.activity.IntPair

import app.config.AppPreferences

import app.ui.binding.DetailScreenBinding

import app.dialog.BottomSheetCardFragment

import app.ui.dialogs.ButtonClickHandler

import app.dispatch.MultiActionListener

import app.layout.ViewUtils

import app.ui.lists.PlanListAdapter
import app.ui.lists.TextRowAdapter

import app.login.SubscriptionSelection

import register.RegisterViewModel

import app.subscription.SubscriptionType

import app.ui.views.ViewFinder

import obtetec.poc_3dinnotech.R
import obtetec.poc_3dinnotech.app.App
import obtetec.poc_3dinnotech.utils.Utils

class ManageSubscriptionActivity : GeneratedComponentActivity() {
    lateinit var binding: DetailScreenBinding
    lateinit var viewModel: AccountViewModel
    lateinit var menuAdapter: PlanListAdapter
    /**
     * Set from the "manageSubscriptionFlow" extra in onCreate and onNewIntent; onDestroy and
     * updateViewsForFlow read it, so it must be assigned before either runs, or the lateinit
     * access throws.
     */
    lateinit var flow: ManageSubscriptionFlow
    lateinit var stateViewModel: RegisterViewModel
    lateinit var subscriptionManager: AppPreferences
    lateinit var billingState: BottomSheetCardFragment

    /** The plan confirmed in the plan sheet; the purchase flow reads it. */
    @JvmField
    val selection = SubscriptionSelection()

    /**
     * Constants travel through the intent as their name strings and are read back with valueOf, so
     * renaming a constant changes the extra that launch writes and the readers accept.
     */
    enum class ManageSubscriptionFlow { REGISTRATION, LOGIN, MENU, DEEPLINK }

    override fun onDestroy() {
        super.onDestroy()
        // Only the MENU and LOGIN flows clear the result and error; postValue queues both nulls
        // for the main thread, so observers see them after this method returns.
        if (flow == ManageSubscriptionFlow.MENU || flow == ManageSubscriptionFlow.LOGIN) {
            val registerState = viewModel.registerViewModel
            registerState.purchaseResult.postValue(null)
            registerState.purchaseError.postValue(null)
        }
    }

    /**
     * Only the field changes here; the views keep their state until an observer calls
     * updateViewsForFlow.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // A null intent falls back to LOGIN; otherwise a missing extra throws NullPointerException
        // from !! and a name that is not a constant throws IllegalArgumentException from valueOf.
        if (intent == null) {
            flow = ManageSubscriptionFlow.LOGIN
        } else
            flow =
                ManageSubscriptionFlow.valueOf(intent.getStringExtra("manageSubscriptionFlow")!!)
    }

    fun openSubscriptionsPage() {
        // If no product is active, the value is null and the text "null" is put into the sku query
        // parameter.
        val activeSku = viewModel.activeProductId.value
        try {
            // Opens the specific subscription page in the Google Play app or browser
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions?sku=${activeSku}&package=${packageName}")
                )
            )
        } catch (e: Exception) {
            // Fallback to general subscriptions if a specific deep link fails
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")
                )
            )
        }
    }

    /**
     * Each flow except DEEPLINK makes exactly one of listContainer, priceText and emptyText
     * visible and hides the other two; REGISTRATION also resets the subtitle's color and text.
     */
    fun updateViewsForFlow() {
        when (flow) {
            ManageSubscriptionFlow.DEEPLINK -> {
                // Deep links keep the current views
            }

            ManageSubscriptionFlow.REGISTRATION -> {
                binding.subtitleLabel.setTextColor(
                    getColor(R.color.text_color_default)
                )
                binding.subtitleLabel.text = getString(R.string.subscribe_register_btn)
                binding.listContainer.visibility = View.VISIBLE
                binding.priceText.visibility = View.GONE
                binding.emptyText.visibility = View.GONE
            }

            ManageSubscriptionFlow.LOGIN -> {
                binding.listContainer.visibility = View.GONE
                binding.priceText.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
            }

            ManageSubscriptionFlow.MENU -> {
                binding.listContainer.visibility = View.GONE
                binding.priceText.visibility = View.GONE
                binding.emptyText.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val TAG = "ManageSubscriptionActivity"

        /**
         * Read once, when the companion object is first initialized, from App.self().
         */
        @JvmField
        val deviceOS: String = App.self().deviceOS

        /**
         * Launches the ManageSubscriptionActivity with the given flow.
         */
        @JvmStatic
        fun launch(context: Context, flow: ManageSubscriptionFlow) {
            // The flow is sent under the same key that onCreate and onNewIntent read, so launching
            // through here always gives them a valid constant name.
            val intent = Intent(context, ManageSubscriptionActivity::class.java)
            intent.putExtra(
                "manageSubscriptionFlow", flow.name  // Pass the flow as an extra
            )
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent; setContentView attaches the root once every required view has
        // been found.
        val view = layoutInflater.inflate(R.layout.detail_screen, null, false)
        // Bind the required views; the first missing one is reported by its resource name
        var missingId = R.id.header_row
        var screenBinding: DetailScreenBinding? = null
        val headerRow = ViewFinder.findById(R.id.header_row, view) as LinearLayout?
        if (headerRow != null) {
            missingId = R.id.title_label
            val titleLabel = ViewFinder.findById(R.id.title_label, view) as TextView?
            if (titleLabel != null) {
                missingId = R.id.subtitle_label
                val subtitleLabel = ViewFinder.findById(R.id.subtitle_label, view) as TextView?
                if (subtitleLabel != null) {
                    missingId = R.id.list_container
                    val listContainer = ViewFinder.findById(R.id.list_container, view) as LinearLayout?
                    if (listContainer != null) {
                        missingId = R.id.background_image
                        // background_image is only checked for presence; it is not passed to
                        // DetailScreenBinding.
                        if (ViewFinder.findById(R.id.background_image, view) as ImageView? != null) {
                            missingId = R.id.logo_image
                            val logoImage = ViewFinder.findById(R.id.logo_image, view) as ImageView?
                            if (logoImage != null) {
                                missingId = R.id.price_text
                                val priceText = ViewFinder.findById(R.id.price_text, view) as TextView?
                                if (priceText != null) {
                                    missingId = R.id.description_text
                                    val descriptionText =
                                        ViewFinder.findById(R.id.description_text, view) as TextView?
                                    if (descriptionText != null) {
                                        missingId = R.id.progress_bar
                                        val progressBar =
                                            ViewFinder.findById(R.id.progress_bar, view) as ProgressBar?
                                        if (progressBar != null) {
                                            missingId = R.id.primary_list
                                            val primaryList =
                                                ViewFinder.findById(R.id.primary_list, view) as RecyclerView?
                                            if (primaryList != null) {
                                                missingId = R.id.empty_text
                                                val emptyText =
                                                    ViewFinder.findById(R.id.empty_text, view) as TextView?
                                                if (emptyText != null) {
                                                    missingId = R.id.secondary_list
                                                    val secondaryList =
                                                        ViewFinder.findById(R.id.secondary_list, view) as RecyclerView?
                                                    if (secondaryList != null) {
                                                        missingId = R.id.scroll_container
                                                        val scrollContainer =
                                                            ViewFinder.findById(R.id.scroll_container, view) as NestedScrollView?
                                                        if (scrollContainer != null) {
                                                            // The root must be a ConstraintLayout, or the cast
                                                            // throws ClassCastException; the arguments follow
                                                            // the order of the binding's constructor, not the
                                                            // order of the lookups.
                                                            screenBinding = DetailScreenBinding(
                                                                view as ConstraintLayout, headerRow,
                                                                titleLabel, priceText, listContainer,
                                                                logoImage, subtitleLabel, descriptionText,
                                                                progressBar, primaryList, emptyText,
                                                                secondaryList, scrollContainer
                                                            )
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
        // screenBinding stays null unless every lookup succeeded, so a single missing view fails
        // the whole screen here.
        binding = screenBinding
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        setContentView(binding.root)

        // The logo gets both top and bottom system bar padding, while the scroll container only
        // gets bottom padding, so its last rows can scroll above the navigation bar.
        ViewUtils.applyInsets(binding.logoImage, WindowInsetsCompat.Type.systemBars()) { v, systemBars ->
            v.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
        }
        ViewUtils.applyInsets(binding.scrollContainer, WindowInsetsCompat.Type.systemBars()) { v, bars ->
            v.updatePadding(bottom = bars.bottom)
        }
        subscriptionManager = AppPreferences.getInstance()

        // Same rule as onNewIntent: a null intent means LOGIN, and any other intent must carry a
        // valid flow name.
        val intent = this.intent
        if (intent == null) {
            flow = ManageSubscriptionFlow.LOGIN
        } else
            flow =
                ManageSubscriptionFlow.valueOf(intent.getStringExtra("manageSubscriptionFlow")!!)

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE draws content under the status bar, which is made
        // transparent below; LIGHT_NAVIGATION_BAR gives dark icons that stay visible on the white
        // navigation bar.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.WHITE

        val adapter = TextRowAdapter()
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.primaryList.adapter = adapter
        binding.primaryList.layoutManager = layoutManager

        // Each row pairs a feature string with a second string resource; only the AI row carries
        // one (R.string.beta), and the others pass -1.
        val items = arrayListOf(
            IntPair(R.string.feature_network_privacy, -1),
            IntPair(R.string.feature_unlimited, -1),
            IntPair(R.string.feature_ai, R.string.beta),
            IntPair(R.string.feature_share, -1),
            IntPair(R.string.feature_qotd, -1),
            IntPair(R.string.feature_save, -1),
            IntPair(R.string.feature_configurable, -1)
        )
        val rows = adapter.rows
        // Clearing first leaves exactly these seven rows; notifyDataSetChanged then redraws the
        // whole list.
        rows.clear()
        rows.addAll(items)
        adapter.notifyDataSetChanged()
        menuAdapter = PlanListAdapter()
        val menuLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.secondaryList.adapter = menuAdapter
        binding.secondaryList.layoutManager = menuLayoutManager
        menuAdapter.target = MultiActionListener(this, 4)
        // Only the MENU flow with a non-empty license permission name hides the header and filters
        // the plan list by that name; every other case shows the header and hides the title.
        if (flow == ManageSubscriptionFlow.MENU)
            if (subscriptionManager.getLicensePermissionName() != null && !subscriptionManager.getLicensePermissionName()
                    .isEmpty()
            ) {
                // valueOf throws IllegalArgumentException for an unknown source name and
                // NullPointerException for a null one; both become NONE. e.g. a stored "GOOGLE"
                // gives GOOGLE and the title is shown, while a null source hides it.
                val origin: SubscriptionType =
                    try {
                        SubscriptionType.valueOf(subscriptionManager.getLicenseSource())
                    } catch (e: IllegalArgumentException) {
                        SubscriptionType.NONE
                    } catch (e: NullPointerException) {
                        SubscriptionType.NONE
                    }
                if (origin == SubscriptionType.NONE)
                    binding.titleLabel.visibility = View.GONE
                else
                    binding.titleLabel.visibility = View.VISIBLE

                binding.headerRow.visibility = View.GONE
                val planAdapter = menuAdapter
                // The plan adapter uses the permission name as its query; the full redraw below
                // applies it to the current items.
                planAdapter.query = subscriptionManager.getLicensePermissionName()
                planAdapter.notifyDataSetChanged()
            } else {
                binding.headerRow.visibility = View.VISIBLE
                binding.titleLabel.visibility = View.GONE
            }
        else {
            binding.headerRow.visibility = View.VISIBLE
            binding.titleLabel.visibility = View.GONE
        }
        binding.descriptionText.setOnClickListener {
            Utils.connectToEmail(this)
        }
        // Only a stored source equal to GOOGLE's name opens the store subscriptions page on tap;
        // any other source, including null, gets the ButtonClickHandler.
        if (SubscriptionType.GOOGLE.name == subscriptionManager.getLicenseSource())
            binding.titleLabel.setOnClickListener {
                openSubscriptionsPage()
            }
        else
            binding.titleLabel.setOnClickListener(ButtonClickHandler(this, 3))

        // Scoped to this activity's ViewModelStore, so it survives configuration changes. It is
        // assigned after the click listeners above, which only read it on a tap, and before the
        // observers below, all of which need it.
        viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[AccountViewModel::class.java]

        // Billing ready asks for the plans; the plans fill the list and the trial banner; a
        // completed purchase polls the licence.
        viewModel.billingViewModel.billingReady.observe(this, ActivityEventObserver(this, 0))
        viewModel.offers.observe(this, ActivityDataObserver(this, 0))
        // The observer receives a Boolean that is true whenever purchaseState holds a non-null
        // value.
        Transformations.map(viewModel.purchaseState) { it != null }.observe(this, ActivityStateObserver(this, 0))

        // A null list is ignored. An empty list shows the no-subscriptions text and sets
        // hasSubscriptions to false, leaving loadingData untouched. A non-empty list replaces the
        // plan items and sets loadingData to 0, which hides the progress bar through its observer.
        viewModel.offers.observe(this) { products ->
            if (products == null) return@observe
            if (products.isEmpty()) {
                binding.emptyText.visibility = View.VISIBLE
                binding.emptyText.text = getString(R.string.manage_subscription_nosubs)
                viewModel.hasSubscriptions.value = false
                return@observe
            }
            viewModel.loadingData.value = 0
            menuAdapter.items.clear()
            menuAdapter.items.addAll(products)
            menuAdapter.notifyDataSetChanged()
        }

        // No view reacts here; openSubscriptionsPage() reads the current value
        viewModel.activeProductId.observe(this) { }

        // Any emission, including null, shows the feature list and ends loading.
        viewModel.productState.observe(this) {
            binding.primaryList.visibility = View.VISIBLE
            viewModel.loadingData.value = 0
        }

        // 0 hides the progress bar, any other value shows it
        viewModel.loadingData.observe(this) { state ->
            if (state == null) return@observe
            binding.progressIndicator.visibility = if (state == 0) View.GONE else View.VISIBLE
        }

        // A non-null result hides the progress bar directly rather than through loadingData, so
        // loadingData keeps its old value until another observer writes it.
        viewModel.purchaseState.observe(this) { result ->
            if (result == null) return@observe
            binding.progressIndicator.visibility = View.GONE
            updateViewsForFlow()
        }

        viewModel.licenseInfoData.observe(this) {
            updateViewsForFlow()
        }

        viewModel.subscriptionInfoData.observe(this) {
            // Shows the status constant's name, or the fallback string when getSubscriptionStatus
            // returns null; the REGISTRATION branch of updateViewsForFlow also writes this label,
            // so whichever runs later wins.
            binding.subtitleLabel.text =
                viewModel.getSubscriptionStatus()?.name ?: getString(R.string.subscription_status)
        }

        // null is ignored. true ends loading and shows the feature list only when no product is
        // active. false sets loadingData to 1, which shows the progress bar, and hides the list.
        viewModel.productsStateData.observe(this) {
            if (it != null)
                if (it) {
                    viewModel.loadingData.value = 0
                    if (viewModel.activeProduct != null) {
                        binding.primaryList.visibility = View.GONE
                    } else {
                        binding.primaryList.visibility = View.VISIBLE
                    }
                } else {
                    viewModel.loadingData.value = 1
                    binding.primaryList.visibility = View.GONE
                }
        }
    }
}
