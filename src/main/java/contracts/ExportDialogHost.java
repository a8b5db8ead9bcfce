package contracts;

/**
 * Marks a screen that shows the export dialogs (bottom sheets for each destination and their info
 * dialogs) over its own content.
 */
public interface ExportDialogHost {
}
