/*
 * Full-screen dialog fragment bound to one fixed layout resource passed up to its parent.
 */
package app.dialog;

public class LayoutResDialogFragment<T extends LayoutResDialogFragment> extends FullScreenDialogFragment {
    public LayoutResDialogFragment() {
        super(2131558699);
    }
}
