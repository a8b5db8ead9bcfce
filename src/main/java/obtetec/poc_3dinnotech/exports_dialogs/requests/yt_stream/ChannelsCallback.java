/*
 * Serves as the step after the channel request. Once a channel response arrives, it lists up to 50
 * broadcasts and passes them to ExportListBinding for the export screen.
 */
package obtetec.poc_3dinnotech.exports_dialogs.requests.yt_stream;

import app.config.AppContext;
import app.config.AppPreferences;

import app.model.youtube.ObjectItemList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import obtetec.poc_3dinnotech.activity.export_configuration_screen.ExportConfigurationActivity;
import obtetec.poc_3dinnotech.misc.RemoteConfig;

import app.exportconfig.ui.ExportListBinding;

public final class ChannelsCallback implements Callback<ObjectItemList> {

    public final ExportConfigurationActivity activity;

    public ChannelsCallback(ExportConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<ObjectItemList> call, Response<ObjectItemList> response) {
        ObjectItemList airPlaneItemList = response.body();
        AppContext.getContext();
        // The broadcast request needs only the stored token. It passes 50 as the result limit,
        // true for the flag argument and null for the two arguments that follow.
        YoutubeClient.getInstance().api.listBroadcasts("Bearer " + AppPreferences.getInstance().getYtClientToken(), 50, "snippet", Boolean.TRUE, null, null, RemoteConfig.getYtApiKey()).enqueue(new ExportListBinding(activity));
    }


    @Override // retrofit2.Callback
    public void onFailure(Call<ObjectItemList> call, Throwable th) {
    }
}
