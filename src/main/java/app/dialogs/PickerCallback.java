/*
 * Single-method callback interface that receives the LowerThirdDialog to act on.
 */
package app.dialogs;

public interface PickerCallback {

    void onPicked(LowerThirdDialog target);

}
