/*
 * Single-method callback interface that receives the SetupDialogFragment to act on.
 */
package app.dialogs;

public interface ConfigCallback {

    void onConfigure(SetupDialogFragment target);

}
