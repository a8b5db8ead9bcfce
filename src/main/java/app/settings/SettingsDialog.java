/*
 * Shows a confirmation dialog and, on OK, applies the capture settings passed in its arguments:
 * frame rate, codec, resolution, camera and scan mode. applySettings updates VideoConfig, saves
 * the matching preference strings, reloads preferences, restarts the camera and resizes the
 * preview texture, then dismisses the dialog. The show and dismiss overrides keep the showing
 * flag. onCreateDialog also registers the same confirm and cancel actions in DialogRegistry, so
 * the dialog can be answered from outside as well as from its own buttons.
 */
package app.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import camera.video.VideoConfig;
import camera.video.VideoFormats;
import dialogs.DialogRegistry;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.app.App;

public class SettingsDialog extends DialogFragment {
    public boolean showing;
    /**
     * String resource id placed in the dialog's textSource view.
     */
    public int titleResId;
    /**
     * Must be a MasterActivity.NoOpStreamCallback, because applySettings casts it to reach the
     * activity; if it is null, only the dismiss happens.
     */
    public SettingsListener listener;

    /**
     * The arguments bundle must hold the int keys fps, scan, codec, width, height and camera;
     * height is read but not used. Frame rates map to the indexes 60→0, 50→1, 30→2, 25→3 and 24→4.
     */
    public static void applySettings(SettingsDialog dialog, Dialog settingsDialog) {
        Bundle b = dialog.getArguments();

        int fps = b.getInt("fps");
        // Values between 50 and 60 round up to 60. For example, 59 becomes 60 and gets index 0.
        if(fps>50 && fps<60)
            fps = 60;

        int rotation = b.getInt("scan");
        int codec = b.getInt("codec");
        int width = b.getInt("width");
        int height = b.getInt("height");
        int camera = b.getInt("camera");

        if (dialog.listener != null) {
            MasterActivity activity = ((MasterActivity.NoOpStreamCallback) dialog.listener).activity;
            // The orientation listener is turned off before the camera settings change.
            activity.orientationListener.disable();

            // Any frame rate outside the five known values leaves the stored frame-rate index and
            // preference unchanged.
            if (fps == 24) {
                VideoConfig.setFpsIndex(4);
            } else if (fps == 25) {
                VideoConfig.setFpsIndex(3);
            } else if (fps == 30) {
                VideoConfig.setFpsIndex(2);
            } else if (fps == 50) {
                VideoConfig.setFpsIndex(1);
            } else if (fps == 60) {
                VideoConfig.setFpsIndex(0);
            }
            VideoConfig.rotation = rotation;
            if (codec == 0) {
                VideoConfig.switchState = 0;
            } else if (codec == 1) {
                VideoConfig.switchState = 1;
            }

            // Unlike the branches above, an unknown frame rate falls back here to index 4 for the
            // size call.
            int fpsIndex = 4;
            if (fps == 25) {
                fpsIndex = 3;
            } else if (fps == 30) {
                fpsIndex = 2;
            } else if (fps == 50) {
                fpsIndex = 1;
            } else if (fps == 60) {
                fpsIndex = 0;
            }
            // Only widths 640, 720, 1280 and 1920 change the video size; any other width leaves it
            // unchanged.
            if (width == 640 || width == 720) {
                VideoConfig.setVideoSize(0, fpsIndex);
            } else if (width == 1280) {
                VideoConfig.setVideoSize(1, fpsIndex);
            } else if (width == 1920) {
                VideoConfig.setVideoSize(2, fpsIndex);
            }

            SharedPreferences.Editor editor = activity.preferences.edit();
            if (fps == 24) {
                editor.putString("pref_fps", "4");
            } else if (fps == 25) {
                editor.putString("pref_fps", "3");
            } else if (fps == 30) {
                editor.putString("pref_fps", "2");
            } else if (fps == 50) {
                editor.putString("pref_fps", "1");
            } else if (fps == 60) {
                editor.putString("pref_fps", "0");
            }
            editor.putString("pref_video_codec", String.valueOf(codec));
            editor.putString("pref_camera", String.valueOf(camera));
            editor.putString("pref_wifi_camera_scan_mode", String.valueOf(rotation));
            // Here the width is compared against VideoConfig's own sizes, so a width at or below
            // the PAL width is stored as "0".
            if (width <= VideoConfig.sizePal.getWidth()) {
                editor.putString("pref_video_size", "0");
            } else if (width == VideoConfig.size720p.getWidth()) {
                editor.putString("pref_video_size", "1");
            } else if (width == VideoConfig.size1080p.getWidth()) {
                editor.putString("pref_video_size", "2");
            } else if (width == VideoConfig.size4k.getWidth()) {
                editor.putString("pref_video_size", "3");
            }
            // commit writes the change before returning, so reloadPreferences on the next line
            // reads the new values.
            editor.commit();

            activity.reloadPreferences();
            activity.restartCamera(true);
            activity.scheduleRefresh(750L);

            // The preview is turned to landscape, capped at 720p in OpenGL mode, then turned back,
            // so the buffer keeps its first orientation. For example, 1920×1080 becomes a 1280×720
            // buffer, and 1080×1920 becomes 720×1280.
            if (activity.cameraPreview != null && activity.textureView.isAvailable()) {
                SurfaceTexture texture = activity.cameraPreview.surfaceTexture;
                Size videoSize = VideoConfig.previewSize;
                int previewWidth = videoSize.getWidth();
                int previewHeight = videoSize.getHeight();
                boolean portrait = previewHeight > previewWidth;
                if (portrait) {
                    int swap = previewWidth;
                    previewWidth = previewHeight;
                    previewHeight = swap;
                }
                // in OpenGL mode the preview is limited to the HD size
                if (App.self().shouldUseOpenGlGraphicsMode()) {
                    Size hdSize = VideoConfig.size720p;
                    if (previewWidth > hdSize.getWidth()) {
                        previewWidth = hdSize.getWidth();
                        previewHeight = hdSize.getHeight();
                    }
                }
                if (!portrait) {
                    int swap = previewWidth;
                    previewWidth = previewHeight;
                    previewHeight = swap;
                }
                texture.setDefaultBufferSize(previewHeight, previewWidth);
                new Size(previewHeight, previewWidth);
            }
            Size outputSize = VideoFormats.getOutputSize();
            // Logs the output size as it is after the changes.
            Log.e("OPENGL, onParameterChanged", "w: " + outputSize.getWidth() + ", h: " + outputSize.getHeight());
        }
        settingsDialog.dismiss();
    }

    /**
     * Both show overloads set showing before the fragment is shown, and dismiss clears it.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        showing = true;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        showing = true;
        return super.show(transaction, tag);
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle onSavedInstanceState) {
        Context context = getContext();
        // A plain Dialog with a transparent window background, so only the layout's own background
        // shows.
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_default);
        TextView sourceTextView = dialog.findViewById(R.id.textSource);
        sourceTextView.setText(this.titleResId);
        dialog.show();
        // Registers confirm and cancel for SOURCE_MISMATCH, so another part of the app can apply
        // or cancel this dialog. Each time a dialog is created, its entry replaces the one before
        // it.
        DialogRegistry.actions.put(DialogRegistry.DialogKind.SOURCE_MISMATCH, new DialogRegistry.DialogAction() {

            @Override
            public void onConfirm() {
                applySettings(SettingsDialog.this, dialog);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySettings(SettingsDialog.this, dialog);
            }
        });
        return dialog;
    }

    public interface SettingsListener {}
}
