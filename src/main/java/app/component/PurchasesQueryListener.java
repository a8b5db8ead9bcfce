package app.component;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import register.RegisterViewModel;

/**
 * Publishes the user's subscription purchases in the shared subscription state when the query
 * succeeded.
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final RegisterViewModel viewModel;

    public PurchasesQueryListener(RegisterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            viewModel.activeProductSource.postValue(purchases);
        }
    }
}
