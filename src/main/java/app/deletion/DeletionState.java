/*
 * Outcomes a deletion can report, with DEFAULT before any result.
 */
package app.deletion;

public enum DeletionState {
    DEFAULT,
    DELETION_SUCCESS,
    DELETION_FAILED,
    DELETION_ERROR
}
