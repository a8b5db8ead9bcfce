package app.dialog;

/**
 * Marker the fragment component implements for SubscriptionDetailSheet's injection, which sets no fields.
 */
public interface BottomSheetFragmentAInjector {
}
