package app.dialog;

/**
 * Marker the fragment component implements for BottomSheetCardFragment's injection, which sets no fields.
 */
public interface BottomSheetFragmentBInjector {
}
