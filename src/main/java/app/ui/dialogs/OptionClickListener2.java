/*
 * Handles a tap on the option at a fixed position. In mode 0 it stores that position as the logo
 * position code and retints the dialog. In any other mode it opens the RTMP or SRT details sheet
 * for the export at that position in an ExportAdapter.
 */
package app.ui.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import app.model2.ExportType;
import app.settings.Export2;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportAdapter;

public final class OptionClickListener2 implements View.OnClickListener {
  public final int mode;
  public final Object owner;
  public final int position;

  public OptionClickListener2(int position, int mode, Object owner) {
    this.mode = mode;
    this.owner = owner;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0: {
        LogoPositionDialog dlg = (LogoPositionDialog) owner;
        SharedPreferences.Editor editor = dlg.settings.prefs.edit();
        editor.putInt("gl_logo_position_code", position);
        // commit finishes the write before refreshIconTints reads the key back, so the tint shows
        // the new choice.
        editor.commit();
        dlg.refreshIconTints();
        CountedDialogFragment.cleanUpInBackground();
        return;
      }
      default: {
        ExportAdapter adapter = (ExportAdapter) owner;
        ExportConfigurationActivity host = adapter.activity;
        // The item is looked up at tap time using the position fixed at construction. Export types
        // other than the two custom AMS types open nothing.
        Export2 item = adapter.items.get(position);
        if (item.exportType.equals(ExportType.CUSTOM_RTMP_AMS)) {
          host.showPanel(host.binding.rtmpAmsDetailsSheet.getRoot());
          host.showRtmpAmsDetails(item);
        } else if (item.exportType.equals(ExportType.CUSTOM_SRT_AMS)) {
          host.showPanel(host.binding.srtAmsDetailsSheet.getRoot());
          host.showSrtAmsDetails(item);
        }
        return;
      }
    }
  }
}
