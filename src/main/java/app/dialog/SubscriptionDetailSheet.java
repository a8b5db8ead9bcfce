/*
 * Shows a subscription and its plans in a bottom sheet sized to 90% of the screen height.
 * onCreateView inflates the layout and binds every required child, and onViewCreated then fills
 * the views, so mode and subscription must be set before the view is created. The sheet's look
 * depends on mode: MENU shows the manage link when a license source is known and hides the info
 * block, while other modes do the opposite. It also preselects a plan saved under install-referrer
 * ids, clearing those ids afterwards, and picks the shortest period among the plans' price strings
 * for the description text.
 */
package app.dialog;

import app.ui.dialogs.ActionClickListener;
import app.ui.dialogs.ActionClickListener2;
import app.ui.dialogs.ClickAdapter;
import app.ui.dialogs.ConfirmClickListener;
import app.ui.dialogs.DialogClickListener;

import app.dispatch.EventDispatcher;
import app.config.AppPreferences;
import app.config.SystemCompat;
import app.subscription.SubscriptionType;
import app.ui.views.ViewFinder;
import app.ui.binding.SubscriptionDetailBinding;
import app.ui.lists.SubscriptionAdapter;
import app.reactive2.ReactiveUtils;
import app.activity.LoginForm;
import app.activity.SubscriptionPlan;
import app.billing.SubscriptionRepository;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.card.MaterialCardView;
import com.google.common.base.Strings;

import java.util.Locale;

import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity.ManageSubscriptionFlow;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionRef;

public class SubscriptionDetailSheet extends HiltBottomSheetFragmentA {
    /**
     * Set in onCreateView and read throughout onViewCreated.
     */
    public SubscriptionDetailBinding binding;
    /**
     * MENU selects the menu wording and layout; any other value selects the default one.
     */
    public ManageSubscriptionFlow mode;
    public SubscriptionAdapter adapter;
    /**
     * Assigned in onViewCreated from the shared preferences instance.
     */
    public AppPreferences settings;
    public ManageSubscriptionRef viewModel;
    /**
     * Shown as the name (lastName), the description (email) and the plan list (items).
     */
    public LoginForm subscription;

    @Override
    public int getTheme() {
        return R.style.CustomShapAppearance_ModalBottomSheet;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131558504, container, false);
        // Every child is required; the id of the first missing one is reported
        int id = 2131361912;
        MaterialCardView actionCard = (MaterialCardView) ViewFinder.findChildViewById(id, view);
        if (actionCard != null) {
            id = 2131362167;
            TextView manageText = (TextView) ViewFinder.findChildViewById(id, view);
            if (manageText != null) {
                id = 2131362203;
                ImageView closeImage = (ImageView) ViewFinder.findChildViewById(id, view);
                if (closeImage != null) {
                    id = 2131362283;
                    TextView descriptionText = (TextView) ViewFinder.findChildViewById(id, view);
                    if (descriptionText != null) {
                        id = 2131362439;
                        TextView periodText = (TextView) ViewFinder.findChildViewById(id, view);
                        if (periodText != null) {
                            id = 2131362495;
                            ImageView iconImage = (ImageView) ViewFinder.findChildViewById(id, view);
                            if (iconImage != null) {
                                id = 2131362685;
                                LinearLayout infoLayout = (LinearLayout) ViewFinder.findChildViewById(id, view);
                                if (infoLayout != null) {
                                    id = 2131362687;
                                    TextView actionText = (TextView) ViewFinder.findChildViewById(id, view);
                                    if (actionText != null) {
                                        id = 2131362869;
                                        TextView titleText = (TextView) ViewFinder.findChildViewById(id, view);
                                        if (titleText != null) {
                                            id = 2131363101;
                                            RecyclerView planList = (RecyclerView) ViewFinder.findChildViewById(id, view);
                                            if (planList != null) {
                                                id = 2131363269;
                                                TextView nameText = (TextView) ViewFinder.findChildViewById(id, view);
                                                if (nameText != null) {
                                                    // The inflated root itself is a MaterialCardView and
                                                    // becomes the binding root.
                                                    MaterialCardView root = (MaterialCardView) view;
                                                    binding = new SubscriptionDetailBinding(root, actionCard, manageText,
                                                            closeImage, descriptionText, periodText, iconImage, infoLayout,
                                                            actionText, titleText, planList, nameText);
                                                    return root;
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
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settings = AppPreferences.getInstance();
        binding.closeImage.setOnClickListener(new ConfirmClickListener(this, 1));
        binding.actionText.setOnClickListener(new ActionClickListener(this, 2));
        binding.actionCard.setOnClickListener(new DialogClickListener(this, 4));
        // Comparing against the constant's name means a null license source takes the else branch.
        if (SubscriptionType.GOOGLE.name().equals(settings.getLicenseSource())) {
            binding.manageText.setOnClickListener(new ClickAdapter(this, 7));
        } else {
            binding.manageText.setOnClickListener(new ActionClickListener2(this, 5));
        }
        String subtitle = "";
        if (mode == ManageSubscriptionFlow.MENU) {
            subtitle = getString(R.string.label_subscription_menu_title);
        } else {
            subtitle = getString(R.string.label_subscription_title);
        }
        binding.titleText.setText(subtitle);

        if (mode == ManageSubscriptionFlow.MENU) {
            SubscriptionType type = null;
            try{
                // valueOf throws IllegalArgumentException for an unknown name and
                // NullPointerException for null; both count as NONE.
                type = SubscriptionType.valueOf(settings.getLicenseSource());
            } catch (IllegalArgumentException| NullPointerException e) {
                type = SubscriptionType.NONE;
            }
            if (type == SubscriptionType.NONE) {
                binding.manageText.setVisibility(View.GONE);
            } else {
                binding.manageText.setVisibility(View.VISIBLE);
            }
            // In MENU mode the info block is always hidden; other modes show it and hide the
            // manage link.
            binding.infoLayout.setVisibility(View.GONE);
        } else {
            binding.infoLayout.setVisibility(View.VISIBLE);
            binding.manageText.setVisibility(View.GONE);
        }
        binding.nameText.setText(subscription.lastName);
        binding.descriptionText.setText(subscription.email);
        // Case-insensitive: any name containing video, such as Pro Video, gets the video icon; all
        // others get the server icon.
        if (subscription.lastName.toLowerCase().contains("video")) {
            binding.iconImage.setImageResource(R.drawable.ic_video_sub);
        }else {
            binding.iconImage.setImageResource(R.drawable.ic_server_sub);
        }

        // Starts disabled; in this method only the pending-purchase branch below can enable it.
        binding.actionCard.setEnabled(false);
        if (getDialog() != null && getDialog().getWindow() != null)
        {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The sheet container is looked up by the Material library id and only resized when found.
        if ((BottomSheetDialog) getDialog() != null) {
            View bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                // Peek and sheet height are both 90% of screen height, for example 2000 px gives
                // 1800. The multiply comes before the divide so integer division drops at most one
                // pixel.
                behavior.setPeekHeight((ReactiveUtils.getScreenHeight(requireActivity()) * 90 / 100));
                // This pixel height replaces the MATCH_PARENT set above.
                layoutParams.height = (ReactiveUtils.getScreenHeight(requireActivity()) * 90 / 100);
            }
        }

        adapter = new SubscriptionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        binding.planList.setLayoutManager(layoutManager);
        binding.planList.setAdapter(adapter);
        // The adapter reports item events back to this sheet through a dispatcher with code 10.
        adapter.binding = new EventDispatcher(this, 10);
        // Stays null outside MENU mode, and in MENU mode unless the second word of the
        // subscription name contains the license permission name. Example: name Pro Video Plan
        // gives video, so a permission name of Video matches and the stored license_type becomes
        // the query.
        String query = null;
        if (mode == ManageSubscriptionFlow.MENU) {
            if (secondWordOf(subscription.lastName.toLowerCase(Locale.ENGLISH))
                    .contains(settings.getLicensePermissionName().toLowerCase(Locale.ENGLISH))) {
                query = settings.prefs.getString("license_type", null);
            }
        }
        adapter.query = query;
        RecyclerView.ItemAnimator itemAnimator = binding.planList.getItemAnimator();
        // Change animations are turned off so rebinding a row, for example when its selection
        // changes, does not cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Pending purchase built from the two install-referrer ids in the settings.
        SubscriptionRepository pendingPurchase = SubscriptionRepository.getById(settings.getAppInstallReferrerLicensePermissionId(), settings.getAppInstallReferrerLicenseTypeId());
        if (pendingPurchase.isValid()) {
            // Stays -1 when no plan's code equals the pending base plan id.
            int selectedPosition = -1;
            // Without a match this ends up holding the last plan, which is then compared below
            SubscriptionPlan selectedItem = null;
            for (int i = 0; i < subscription.items.size(); i++) {
                selectedItem = (SubscriptionPlan) subscription.items.get(i);
                if (selectedItem.code.equals(pendingPurchase.inAppBasePlanId)) {
                    selectedPosition = i;
                    break;
                }
            }
            adapter.selectedPosition = selectedPosition;
            // The action card is enabled when there are no plans, no query, or the query lacks the
            // second word of the chosen plan's period. Example: query premium monthly and period
            // plan monthly give monthly, which the query contains, so the card stays disabled.
            binding.actionCard.setEnabled(selectedItem == null || query == null || !query.toLowerCase(Locale.ENGLISH).contains(secondWordOf(selectedItem.period.toLowerCase(Locale.ENGLISH))));
            // Both ids are cleared so the preselection is applied only once.
            SystemCompat.saveString(settings.prefs, "app_install_referrer_license_permission_id", null);
            SystemCompat.saveString(settings.prefs, "app_install_referrer_license_type_id", null);
        }
        // The list is filled after selectedPosition is set, so the one notifyDataSetChanged draws
        // the selection.
        adapter.items.clear();
        adapter.items.addAll(subscription.items);
        adapter.notifyDataSetChanged();

        // Price strings are read as dash-separated fields with a count at index 2 and a unit at
        // index 3. The first non-empty one is taken; a later one replaces it if the units match
        // and its count is smaller, or if the units differ and its unit is d. Example: a-b-3-mo,
        // then a-b-7-d replaces it, then a-b-14-d does not, leaving 7 days.
        String period = null;
        try {
            for (Object item : subscription.items) {
                SubscriptionPlan x = (SubscriptionPlan) item;
                // Plans without a price string take no part in the choice.
                if (Strings.isNullOrEmpty(x.price))
                    continue;
                String ref = x.price;
                if (!Strings.isNullOrEmpty(period)) {
                    // A string with fewer than four fields or a non-numeric count throws and lands
                    // in the catch below.
                    int days0 = Integer.parseInt(period.split("-")[2]);
                    String unit0 = period.split("-")[3];
                    int days1 = Integer.parseInt(ref.split("-")[2]);
                    String unit1 = ref.split("-")[3];
                    if (unit0.equals(unit1)) {
                        if (days1 >= days0) {
                            continue;
                        }
                    } else {
                        if (!unit1.equals("d")) {
                            continue;
                        }
                    }
                }
                period = ref;
            }
            // MENU mode uses the fixed menu description whatever period was found.
            if (mode == ManageSubscriptionFlow.MENU) {
                binding.periodText.setText(getString(R.string.label_subscription_menu_description));
            } else {
                if (Strings.isNullOrEmpty(period)) {
                    binding.periodText.setText(getString(R.string.label_subscription_description));
                } else {
                    int days = Integer.parseInt(period.split("-")[2]);
                    String unit = period.split("-")[3];
                    if (unit.equals("d")) {
                        // days is both the quantity that picks the plural form and the value
                        // formatted into it.
                        binding.periodText.setText(getResources().getQuantityString(R.plurals.label_subscription_label_description_template_d, days, days));
                    } else if (unit.equals("mo")) {
                        binding.periodText.setText(getResources().getQuantityString(R.plurals.label_subscription_label_description_template_mo, days, days));
                    } else {
                        // Units other than d and mo fall back to the plain description.
                        binding.periodText.setText(getString(R.string.label_subscription_description));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while choosing or parsing, including a plan that is not a
            // SubscriptionPlan, shows the plain description.
            binding.periodText.setText(getString(R.string.label_subscription_description));
        }
    }

    /**
     * Trims the name, splits on runs of whitespace and returns the second word, or the first when
     * there is only one; null gives null. Example: Pro Video Plan gives Video, and Basic gives
     * Basic.
     */
    public static String secondWordOf(String name) {
        if (name == null) return null;

        String[] parts = name.trim().split("\\s+");
        return parts.length > 1 ? parts[1] : parts[0];
    }
}
