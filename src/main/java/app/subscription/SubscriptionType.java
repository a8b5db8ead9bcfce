/*
 * Sources a licence can come from, each with a display label. AccountViewModel resolves them by
 * constant name, never by label.
 */
package app.subscription;

public enum SubscriptionType {
    NONE("No Subscription"),
    TWO_CHECKOUT("Examplecast Website"),
    GOOGLE("Google Play"),
    APPLE("Apple App Store"),
    APP_SUMO("AppSumo");

    private final String displayName;

    SubscriptionType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
