package dialogs;

import java.util.EnumMap;
import java.util.Map;

/**
 * The confirm and cancel actions of the open dialogs, one per kind of dialog; showing a dialog of a
 * kind replaces the action registered for that kind.
 */
public final class DialogRegistry {

    public enum DialogKind {
        SOURCE_MISMATCH
    }

    public interface DialogAction {
        void onConfirm();

        void onCancel();
    }

    public static final Map<DialogKind, DialogAction> actions = new EnumMap<>(DialogKind.class);
}
