package auth;

/**
 * How the backend sends the one-time code: the otpValidationType value "sms" or "email".
 */
public enum AccountType {
    SMS("sms"),
    EMAIL("email");

    public final String label;

    AccountType(String label) {
        this.label = label;
    }

    /**
     * The constant whose label equals the value, ignoring case; any other value, and null, give
     * SMS, the backend's default.
     */
    public static AccountType valueOfLabel(String label) {
        for (AccountType type : values()) {
            if (type.label.equalsIgnoreCase(label)) {
                return type;
            }
        }
        return SMS;
    }
}
