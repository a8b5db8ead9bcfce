/*
 * Holds the update manager, the activity and the install listener that MultiCallback's onSuccess
 * reads when it starts or completes an app update.
 */
package app.update;

import com.google.android.play.core.appupdate.AppUpdateManager;

import obtetec.poc_3dinnotech.activity.InstallStateListener;
import obtetec.poc_3dinnotech.activity.MasterActivity;

public final class UpdateContext {
  public InstallStateListener listener;

  public MasterActivity activity;

  public AppUpdateManager appUpdateManager;
}
