package app.billing;

import java.util.Locale;

import util.InternalUtils;

/**
 * The in-app subscription that a licence permission id and licence type id (as an install-referrer
 * link carries them) stand for. The subscription products are named after the licence plans,
 * "videographer_license" (permission id 1) and "influencer_license" (permission id 2); the licence
 * type id names the product's base plan. Any other permission id, or a missing type id, stands for
 * no subscription.
 */
public final class SubscriptionRepository {
    private static final String[] PRODUCT_IDS = {"influencer_license", "videographer_license"};

    /** The product id, or null when the ids name no subscription. */
    public final String inAppId;
    /** The base plan id, or null when the ids name no subscription. */
    public final String inAppBasePlanId;

    private SubscriptionRepository(String inAppId, String inAppBasePlanId) {
        this.inAppId = inAppId;
        this.inAppBasePlanId = inAppBasePlanId;
    }

    public static SubscriptionRepository getById(String licensePermissionId, String licenseTypeId) {
        if (licensePermissionId == null || licenseTypeId == null || licenseTypeId.isEmpty()) {
            return new SubscriptionRepository(null, null);
        }
        String productId;
        try {
            productId = InternalUtils.getPlanName(Integer.parseInt(licensePermissionId)).toLowerCase(Locale.ENGLISH) + "_license";
        } catch (NumberFormatException e) {
            return new SubscriptionRepository(null, null);
        }
        for (String offered : PRODUCT_IDS) {
            if (offered.equals(productId)) {
                return new SubscriptionRepository(productId, licenseTypeId);
            }
        }
        return new SubscriptionRepository(null, null);
    }

    public boolean isValid() {
        return inAppId != null;
    }
}
