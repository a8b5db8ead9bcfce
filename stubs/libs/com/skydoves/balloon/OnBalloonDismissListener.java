// Stand-in for Balloon (com.skydoves:balloon), because that library is not served by the registry.
// Told when a balloon is dismissed.
package com.skydoves.balloon;

public interface OnBalloonDismissListener {
    void onBalloonDismiss();
}
