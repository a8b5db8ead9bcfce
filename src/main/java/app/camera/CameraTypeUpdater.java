/*
 * Stores a newly chosen camera type and, only when that change flips whether OpenGL graphics mode
 * should be used, hands a camera-reset action to SafeRunner.
 */
package app.camera;

import app.config.SafeRunner;

import android.text.TextUtils;

import obtetec.poc_3dinnotech.app.App;

public final class CameraTypeUpdater
{
    public static void updateCameraType (String camType)
    {
        // Returns without changes when the requested type equals the current one as text.
        final String selectedCameraType = String.valueOf (App.self ().getSelectedCameraType ());

        if (!TextUtils.equals (selectedCameraType, camType))
        {
            // Read before the setter so the later comparison shows whether the new type changed
            // the OpenGL decision.
            final boolean openGlSupportsBeforeChange = App.self ().shouldUseOpenGlGraphicsMode ();

            App.self ().setSelectedCameraType (camType);

            if (openGlSupportsBeforeChange != App.self ().shouldUseOpenGlGraphicsMode ())
            {
                SafeRunner.runAllSafely (new ActionDispatcher (0));
            }
        }
    }
}
