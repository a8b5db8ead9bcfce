/*
 * Abstract base that declares no members of its own; it only bundles the dialog and bottom-sheet
 * injector interfaces with the picker and config callbacks for subclasses to implement.
 */
package app.component;

import app.dialog.BottomSheetFragmentAInjector;
import app.dialog.BottomSheetFragmentBInjector;
import app.dialog.DialogFragmentAInjector;
import app.dialog.DialogFragmentBInjector;

import app.dialogs.ConfigCallback;
import app.dialogs.PickerCallback;

public abstract class AudioBaseComponent implements DialogFragmentAInjector,
        DialogFragmentBInjector,
        BottomSheetFragmentAInjector,
        BottomSheetFragmentBInjector,
        PickerCallback,
        ConfigCallback {
}
