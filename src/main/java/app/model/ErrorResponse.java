/*
 * An immutable pair of an ApiError and a message, both set by the constructor.
 */
package app.model;

public final class ErrorResponse {
    public final String message;
    public final ApiError error;

    public ErrorResponse(ApiError error, String message) {
        this.message = message;
        this.error = error;
    }
}
