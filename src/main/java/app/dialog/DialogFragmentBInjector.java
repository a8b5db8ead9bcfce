package app.dialog;

/**
 * Marker the fragment component implements for the injection of HiltDialogFragmentB's subclasses, which sets no fields.
 */
public interface DialogFragmentBInjector {
}
