package app.dialog;

/**
 * Marker the fragment component implements for ProfilePhotoDialog's injection, which sets no fields.
 */
public interface DialogFragmentAInjector {
}
