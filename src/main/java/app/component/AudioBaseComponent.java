package app.component;

import h1.a_2;

import app.dialog.DialogDismissHandler;
import app.dialog.DialogHost;
import app.dialog.DialogListener;
import app.dialog.DialogMarker;

import app.dialogs.ConfigCallback;
import app.dialogs.PickerCallback;

/**
 * Groups the dialog and picker interfaces under one abstract type without adding behavior.
 */
public abstract class AudioBaseComponent implements a_2.b_2,
        l1.a_2,
        DialogMarker,
        DialogListener,
        DialogDismissHandler,
        DialogHost,
        PickerCallback,
        ConfigCallback {
}
