package app.component;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import register.RegisterViewModel;

/**
 * Publishes the answer to a product-details query in the shared subscription state: the billing
 * result always, the products only when the query succeeded.
 */
public final class ProductDetailsQueryListener implements ProductDetailsResponseListener {
    public final RegisterViewModel viewModel;

    public ProductDetailsQueryListener(RegisterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
        viewModel.detailsState.postValue(billingResult);
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            viewModel.productDetailsList.postValue(productDetails);
        }
    }
}
