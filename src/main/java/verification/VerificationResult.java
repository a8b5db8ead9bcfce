package verification;

/**
 * The outcome of one code check: the flow it was made for, whether the server accepted it and,
 * when it did not, the server's message.
 */
public final class VerificationResult {
    public final String flow;
    public final boolean verified;
    public final String message;

    public VerificationResult(String flow, boolean verified, String message) {
        this.flow = flow;
        this.verified = verified;
        this.message = message;
    }
}
