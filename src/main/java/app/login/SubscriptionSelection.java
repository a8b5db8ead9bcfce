package app.login;

/**
 * The subscription plan chosen on the subscription screen: the Play product id and the base plan
 * id of the chosen plan. Both stay null until a plan is confirmed.
 */
public final class SubscriptionSelection {
    public String productId;
    public String planCode;
}
