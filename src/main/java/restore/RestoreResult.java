/*
 * Three possible results of a restore: successful, failed or none.
 */
package restore;

public enum RestoreResult {
    SUCCESSFUL_RESTORE,
    FAILED_RESTORE,
    NONE
}
