/*
 * Callback chosen by index. Index 0 schedules the cache cleanup and closes the subtitle options
 * and the reporting dialog. Index 1 forwards a multi-window change to a fragment manager's
 * fragments. Any other index shows the export list.
 */
package app.ui.dialogs;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.app.App;

public final class ResultConsumer implements functional.Consumer2 {
     public final Object target;
     public final int index;

     public ResultConsumer(Object target, int index) {
        super();
        this.index = index;
        this.target = target;
     }

     @Override
     public final void accept(Object o) {
        switch(this.index) {
        case 0:
           DialogFragment resultDialog = (DialogFragment) o;
           SubtitleOptionsFragment host = (SubtitleOptionsFragment) this.target;
           // CacheCleanupTask(0) runs on the background executor, so the dismissals below do not
           // wait for the file deletion.
           App.self().tpx.execute(new CacheCleanupTask(0));
           host.dismissWithHost();
           resultDialog.dismiss();
           return;
        case 1:
           FragmentManager fragmentManager = (FragmentManager) this.target;
           androidx.core.app.MultiWindowModeChangedInfo modeInfo = (androidx.core.app.MultiWindowModeChangedInfo) o;
           // A destroyed manager is skipped, so no fragment receives the change after teardown.
           if (!fragmentManager.isDestroyed()) {
                for (androidx.fragment.app.Fragment fragment : fragmentManager.getFragments()) {
                     fragment.onMultiWindowModeChanged(modeInfo.isInMultiWindowMode());
                }
           }
           return;
        default:
           ExportConfigurationActivity host1 = (ExportConfigurationActivity) this.target;
           host1.showExportsList();
        }
     }
}
