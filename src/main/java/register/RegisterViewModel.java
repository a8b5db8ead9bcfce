package register;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

import app.component.PurchasesQueryListener;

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
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            queryPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected()
    {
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
}
