/*
 * Holds the account screen's state: licence and subscription info, a loading flag, and the store's
 * subscription products turned into LoginForm entries that each carry SubscriptionPlan offers. The
 * three RegisterViewModel fields all refer to the one productSource passed in, whose LiveData feed
 * productState, purchaseState, activeProductId and offers. Mapping a product list posts loading
 * false, so loading stays true until offers is observed and a list arrives. Network work started
 * by AccountRequestAction is collected in disposables and cancelled in onCleared.
 */
package app.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.config.AppPreferences;
import app.remote.ApiService;
import app.activity.LoginForm;
import app.activity.SubscriptionPlan;
import app.license.LicenseDetails;
import license.LicenseInfo;

import com.android.billingclient.api.ProductDetails;
import com.google.common.base.Strings;

import kotlin.text.StringsKt;

import mapper.ProductMapper;
import register.RegisterViewModel;
import app.subscription.SubscriptionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class AccountViewModel extends ViewModel {

    public final ApiService repository;
    public final AppPreferences preferences;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final RegisterViewModel productSource;
    public final RegisterViewModel registerViewModel;
    public final RegisterViewModel billingViewModel;

    /**
     * Starts true. The offers mapping posts false, and AccountRequestAction posts true when a
     * login starts.
     */
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(true);
    /** 0 while nothing loads; any other value shows the progress bar. */
    public final MutableLiveData<Integer> loadingData = new MutableLiveData<>(1);
    public final MutableLiveData<Boolean> hasSubscriptions = new MutableLiveData<>();
    public final MutableLiveData<LicenseDetails> licenseInfo = new MutableLiveData<>(null);
    /**
     * Each Data field is the same object as the field it is named after.
     */
    public final MutableLiveData<LicenseDetails> licenseInfoData = licenseInfo;
    public final MutableLiveData<LicenseInfo> subscriptionInfo = new MutableLiveData<>(null);
    public final MutableLiveData<LicenseInfo> subscriptionInfoData = subscriptionInfo;

    /** Exposed to the UI layer. */
    public final MutableLiveData<Boolean> productsState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> productsStateData = productsState;
    public final MutableLiveData productState;
    public final MutableLiveData purchaseState;
    public final LiveData<List<LoginForm>> offers;
    public final LiveData<String> activeProductId;

    public AccountViewModel(ApiService repository, RegisterViewModel productSource, ProductMapper mapper) {
        this.repository = repository;
        this.productSource = productSource;
        this.registerViewModel = productSource;
        this.billingViewModel = productSource;
        this.preferences = AppPreferences.getInstance();
        this.productState = productSource.detailsState;
        this.purchaseState = productSource.purchaseStateSource;
        PurchaseProductSelector selector = new PurchaseProductSelector();
        // activeProductId follows the purchase list through PurchaseProductSelector, giving the
        // product id of the most recent purchase.
        this.activeProductId = Transformations.map(productSource.activeProductSource, purchases -> (String) selector.invoke(purchases));
        // Transformations.map runs this only while offers has an active observer, and runs it
        // again for every new product list.
        this.offers = Transformations.map(productSource.productDetailsList, obj -> {
            List<ProductDetails> products = (List<ProductDetails>) obj;
            loading.postValue(false);

            for (ProductDetails p : products) {
                p.getProductId();
                p.toString();
            }

            mapper.getClass();
            ArrayList forms = new ArrayList<>();
            for (ProductDetails details : products) {
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = details.getSubscriptionOfferDetails();
                mapper.delegate.getClass();
                ArrayList plans = new ArrayList<>();
                for (ProductDetails.SubscriptionOfferDetails offerDetails : offerDetailsList) {
                    boolean noPhases = offerDetails.getPricingPhases().getPricingPhaseList().isEmpty();
                    String freeTag = "";
                    String formattedPrice;
                    if (!noPhases) {
                        int phaseCount = offerDetails.getPricingPhases().getPricingPhaseList().size();
                        // The displayed price comes from the last pricing phase; for example,
                        // phases "Free" then "$9.99" give "$9.99". With no phases it stays empty.
                        formattedPrice = offerDetails.getPricingPhases().getPricingPhaseList().get(phaseCount - 1).getFormattedPrice();
                    } else {
                        formattedPrice = "";
                    }

                    // Offer tags are dash-separated; the number of parts tells what a tag describes.
                    String billingPeriod = "";
                    // A three-part tag gives parts 1 and 2, so "x-MONTHLY-AUTO" becomes "Monthly
                    // Auto", and the scan goes on, letting a later tag replace it. A two-part tag
                    // such as "x-YEARLY" gives "Yearly" and ends the scan.
                    for (String tag : offerDetails.getOfferTags()) {
                        if (tag.split("-").length == 3) {
                            billingPeriod = StringsKt.capitalize(tag.split("-")[1].toLowerCase()) + " " + StringsKt.capitalize(tag.split("-")[2].toLowerCase());
                            continue;
                        }
                        if (tag.split("-").length == 2) {
                            billingPeriod = StringsKt.capitalize(tag.split("-")[1].toLowerCase());
                            break;
                        }
                    }

                    Iterator<String> iterator = offerDetails.getOfferTags().iterator();
                    String trialTag;
                    // trialTag becomes the first five-part tag whose last part is "trial", or
                    // empty when none is found.
                    do {
                        if (!iterator.hasNext()) {
                            trialTag = "";
                            break;
                        }
                        trialTag = iterator.next();
                    } while (trialTag.split("-").length != 5 || !trialTag.split("-")[4].equals("trial"));

                    String renewTag = "";
                    // freeTag and renewTag keep the first five-part tag ending in "free" and in
                    // "renew" respectively, and the loop stops once both are set.
                    for (String tag : offerDetails.getOfferTags()) {
                        if (tag.split("-").length == 5) {
                            String kind = tag.split("-")[4];
                            if (kind.equals("free") && freeTag.isEmpty()) {
                                freeTag = tag;
                            }
                            if (kind.equals("renew") && renewTag.isEmpty()) {
                                renewTag = tag;
                            }
                            if (!freeTag.isEmpty() && !renewTag.isEmpty()) {
                                break;
                            }
                        }
                    }

                    String offerToken = offerDetails.getOfferToken();
                    String basePlanId = offerDetails.getBasePlanId();
                    List<String> offerTags = offerDetails.getOfferTags();
                    // Field contents differ from the field names: price holds the trial tag, label
                    // the free tag, description the renew tag and name the formatted price.
                    SubscriptionPlan plan = new SubscriptionPlan(0);
                    plan.offerToken = offerToken;
                    plan.code = basePlanId;
                    plan.period = billingPeriod;
                    plan.price = trialTag;
                    plan.label = freeTag;
                    plan.description = renewTag;
                    plan.name = formattedPrice;
                    plan.features = offerTags;
                    plans.add(plan);
                }
                // Sorted by SubscriptionPlan's own ordering before filtering, so selected keeps
                // that order.
                Collections.sort(plans);

                // A plan without a trial is left out when the same base plan also has a trial offer.
                ArrayList selected = new ArrayList<>();
                int size = plans.size();
                int index = 0;
                outer:
                while (index < size) {
                    SubscriptionPlan plan = (SubscriptionPlan) plans.get(index);
                    index++;
                    // A non-empty price here means the plan has a trial tag. For example, plans A
                    // (code m, trial), B (code m, no trial) and C (code y, no trial) give A and C:
                    // B is dropped because A shares its code. A plan never matches itself, since
                    // its own price is empty.
                    if (!Strings.isNullOrEmpty(plan.price)) {
                        selected.add(plan);
                        continue;
                    }
                    String basePlanId = plan.code;
                    int otherCount = plans.size();
                    int otherIndex = 0;
                    while (otherIndex < otherCount) {
                        SubscriptionPlan other = (SubscriptionPlan) plans.get(otherIndex);
                        otherIndex++;
                        if (other.code.equals(basePlanId) && !Strings.isNullOrEmpty(other.price)) {
                            continue outer;
                        }
                    }
                    selected.add(plan);
                }

                String name = details.getName();
                String productName = "Examplecast License";
                // The product name loses its last word, so "Pro Plan (App)" becomes "Pro Plan". A
                // null, blank or single-word name keeps the default.
                if (name != null && !name.trim().isEmpty()) {
                    int lastSpace = name.trim().lastIndexOf(' ');
                    if (lastSpace != -1) {
                        productName = name.substring(0, lastSpace);
                    }
                }
                String productId = details.getProductId();
                String description = details.getDescription();
                // The form's fields hold other data than their names suggest: firstName is the
                // product id, lastName the shortened name, email the description and items the
                // selected plans.
                LoginForm form = new LoginForm(0);
                form.firstName = productId;
                form.lastName = productName;
                form.email = description;
                form.items = selected;
                forms.add(form);
            }
            return forms;
        });
    }

    /** The product id of the latest purchase, or null when there is none. */
    public final String getActiveProduct() {
        return activeProductId.getValue();
    }

    /** Where the current licence was bought, or null when unknown. */
    public final SubscriptionType getSubscriptionStatus() {
        LicenseInfo info = subscriptionInfo.getValue();
        if (info == null || info.getLicenseSource() == null) {
            return null;
        }
        try {
            // valueOf matches constant names exactly, so "GOOGLE" resolves, but "Google Play" or
            // "google" yields null through the catch.
            return SubscriptionType.valueOf(info.getLicenseSource());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public final void onCleared() {
        // Disposing cancels any login request still in flight.
        disposables.dispose();
    }
}
