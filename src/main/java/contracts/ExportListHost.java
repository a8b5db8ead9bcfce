package contracts;

/**
 * Marks a screen that shows the user's list of exports and keeps it in step with the server.
 */
public interface ExportListHost {
}
