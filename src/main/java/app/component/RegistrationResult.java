package app.component;

/**
 * Outcome of a step of registering or subscribing that the screen reports to the user.
 */
public enum RegistrationResult {
    /**
     * The account's subscription plans could not be loaded.
     */
    SUBSCRIPTION_INFO_LOADING_ERROR
}
