/*
 * Runs one of eight deferred UI or service actions chosen by the code. It rebuilds the logo
 * sprite, shows a live-button background, invalidates the toolbar activity's options menu, starts
 * a billing connection, or reports queued events. It can also align a sub-select view, update the
 * activity's orientation, or show the exports list. Codes 0 to 6 are explicit and any other code
 * shows the exports list.
 */
package app.dispatch;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import com.revenuecat.purchases.google.BillingWrapper;

import java.util.ArrayList;
import java.util.Map;

import app.media.RecorderController;
import obtetec.poc_3dinnotech.R;
import obtetec.poc_3dinnotech.activity.MasterActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.DeviceEventReporter;
import obtetec.poc_3dinnotech.graphic_effects.sprites.GrLogoSprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.Sprite;
import obtetec.poc_3dinnotech.open_gl.views.sprites.SpriteManager;
import obtetec.poc_3dinnotech.views.CameraSubSelectView;

/**
 * Runnable shared by several call sites; {@code actionType} selects the action.
 */
public final class ViewRunnable implements Runnable {
    public final int actionType;
    public final Object target;

    /**
     * Takes the target first and the code second.
     */
    public ViewRunnable(Object obj, int i) {
        this.actionType = i;
        this.target = obj;
    }

    private void addLogoSprite() {
        GrLogoSprite grLogoSprite;
        CameraRenderer cameraRenderer = (CameraRenderer) this.target;
        try {
            SpriteManager sprites = cameraRenderer.sprites;
            // The returned slot (negative when absent) lets the new sprite with id 502 take the
            // old one's position, or be appended.
            int removeSprite = sprites.removeSprite(502L);
            ArrayList<Sprite> arrayList = sprites.sprites;
            // The logo is created only when the list exists, so a list nulled by the sprite
            // release creates nothing.
            if (arrayList != null) {
                grLogoSprite = GrLogoSprite.createUserConfiguredLogo(sprites.context, 502L, sprites);
                arrayList.add(removeSprite < 0 ? arrayList.size() : removeSprite, grLogoSprite);
            }
        } catch (Throwable e) {
            // Failures inside the try block are only logged.
            Log.e("n", e.getMessage(), e);
        }
    }

    private void showLiveButtonBackground() {
        MasterActivity master = ((RecorderController) this.target).masterActivity;
        // Visible activity gets the filled background and otherwise the outline; this only ever
        // sets VISIBLE and never hides either view.
        if (master.isVisible()) {
            master.findView(R.id.liveButtonBkg).setVisibility(0);
        } else {
            master.findView(R.id.liveButtonBkgOutline).setVisibility(0);
        }
    }

    private void invalidateToolbarMenu() {
        ((Activity) ((Toolbar) this.target).getContext()).invalidateOptionsMenu();
    }

    private void runBillingWrapperTask() {
        ((BillingWrapper) this.target).startConnection();
    }

    // The target holds alternating event names and parameter maps.
    private void logQueuedEvents() {
        Object[] objArr = (Object[]) this.target;
        int i = 0;
        // Reads the array as name and map pairs, which needs an even length; for example, length 4
        // reports (0, 1) and then (2, 3).
        while (i < objArr.length) {
            DeviceEventReporter.report((String) objArr[i], (Map) objArr[i + 1]);
            // Steps past both the name and its map.
            i = (i + 1) + 1;
        }
    }

    private void alignSubSelectView() {
        CameraSubSelectView leftExpander = (CameraSubSelectView) this.target;
        leftExpander.alignToAnchor();
    }

    private void notifyOrientationChange() {
        ((MasterActivity.OrientationListener) this.target).outerActivity.updateOrientation();
    }

    private void resetExportConfiguration() {
        ExportConfigurationActivity exportConfigurationActivity = (ExportConfigurationActivity) this.target;
        exportConfigurationActivity.showExportsList();
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.actionType) {
            case 0:
                addLogoSprite();
                return;
            case 1:
                showLiveButtonBackground();
                return;
            case 2:
                invalidateToolbarMenu();
                return;
            case 3:
                runBillingWrapperTask();
                return;
            case 4:
                logQueuedEvents();
                return;
            case 5:
                alignSubSelectView();
                return;
            case 6:
                notifyOrientationChange();
                return;
            // Reached by every code other than 0 to 6.
            default:
                resetExportConfiguration();
                return;
        }
    }
}
