/*
 * Picker modes; StartSoonSelectorDialog sets START_SOON as its callback.
 */
package app.ui.dialogs;

public enum StartSoonMode {
    START_SOON,
    LOWER_THIRD
}
