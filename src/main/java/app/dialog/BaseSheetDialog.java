/*
 * Dialog subclass with a public constant set to zero in a static block and only a protected
 * constructor.
 */
package app.dialog;

import android.app.Dialog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BaseSheetDialog extends Dialog {
    public static final int showOnCreateIndex;

    static {
        showOnCreateIndex = 0;
        new AtomicBoolean(false);
    }

    protected BaseSheetDialog() {
        super(null);
    }
}
