package register;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

import app.activity.LoginForm;
import app.activity.SubscriptionPlan;
import app.component.PurchasesQueryListener;
import app.login.SubscriptionSelection;
import obtetec.poc_3dinnotech.activity.manageSubscription.ManageSubscriptionActivity;

/**
 * The application-wide subscription state (one instance, kept by SingletonComponent): the Play
 * Billing connection, the subscription products offered, the user's subscription purchases and
 * the outcome of the last purchase flow.
 */
public class RegisterViewModel implements PurchasesUpdatedListener, BillingClientStateListener
{
    public final BillingClient billingClient;
    /** The subscription products, as the product-details query returns them. */
    public final MutableLiveData<List<ProductDetails>> productDetailsList = new MutableLiveData<>();
    /** The billing result of the last product-details query. */
    public final MutableLiveData<BillingResult> detailsState = new MutableLiveData<>();
    /** The user's subscription purchases. */
    public final MutableLiveData<List<Purchase>> activeProductSource = new MutableLiveData<>();
    /** The purchases a completed purchase flow returned, or null once consumed. */
    public final MutableLiveData<List<Purchase>> purchaseResult = new MutableLiveData<>();
    public final MutableLiveData<List<Purchase>> purchaseStateSource = purchaseResult;
    /** The billing result of a purchase flow that did not complete, or null once consumed. */
    public final MutableLiveData<BillingResult> purchaseError = new MutableLiveData<>();
    /** True once the connection attempt is answered (queries then get the billing result, OK or not), false once disconnected. */
    public final MutableLiveData<Boolean> billingReady = new MutableLiveData<>();

    public RegisterViewModel(Context context)
    {
        this.billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        this.billingClient.startConnection(this);
    }

    /**
     * Once connected, the user's subscription purchases are loaded.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult)
    {
        billingReady.postValue(true);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        billingReady.postValue(false);
    }

    public void queryPurchases()
    {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesQueryListener(this));
    }

    /**
     * A completed purchase is published and the purchases are loaded again; any other outcome is
     * published as the purchase error.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchaseResult.postValue(purchases);
            queryPurchases();
        } else {
            purchaseError.postValue(billingResult);
        }
    }

    /**
     * Launches the Play purchase flow for the plan confirmed on the subscription screen (its
     * selection): the product's details come from the last product-details query and the offer
     * token from the screen's plan list. The account id is the site and the company id; the
     * profile id is the SHA-256 hash of the e-mail address and phone number, because Play blocks
     * purchases whose ids hold personal data in plain text. Returns null once the flow is shown
     * (its outcome arrives in onPurchasesUpdated), otherwise the billing result that stopped it:
     * ITEM_UNAVAILABLE when the chosen product or plan is not among the offers.
     */
    public BillingResult createState(ManageSubscriptionActivity activity, String email, String phoneNumber, String baseName, String subscriptionId)
    {
        SubscriptionSelection selection = activity.selection;
        ProductDetails productDetails = null;
        List<ProductDetails> products = productDetailsList.getValue();
        if (products != null) {
            for (ProductDetails details : products) {
                if (details.getProductId().equals(selection.productId)) {
                    productDetails = details;
                    break;
                }
            }
        }
        String offerToken = null;
        List<LoginForm> forms = activity.viewModel.offers.getValue();
        if (forms != null) {
            for (LoginForm form : forms) {
                if (!form.firstName.equals(selection.productId)) {
                    continue;
                }
                for (Object item : form.items) {
                    SubscriptionPlan plan = (SubscriptionPlan) item;
                    if (plan.code.equals(selection.planCode)) {
                        offerToken = plan.offerToken;
                        break;
                    }
                }
            }
        }
        if (productDetails == null || offerToken == null) {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE).build();
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(offerToken)
                        .build()))
                .setObfuscatedAccountId(baseName + "-" + subscriptionId)
                .setObfuscatedProfileId(sha256(email + "|" + phoneNumber))
                .build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK ? null : result;
    }

    /** The lowercase hex SHA-256 of text's UTF-8 bytes, 64 characters. */
    private static String sha256(String text)
    {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
