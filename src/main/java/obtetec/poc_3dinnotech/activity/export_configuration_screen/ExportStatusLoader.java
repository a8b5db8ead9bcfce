package obtetec.poc_3dinnotech.activity.export_configuration_screen;

/**
 * Created once in ExportConfigurationActivity.onCreate: loads the exports from the server and then
 * draws the status icon of every destination card from them.
 */
public final class ExportStatusLoader implements ExportConfigurationViewModel.OnDoneListener {

    public final ExportConfigurationActivity activity;

    public ExportStatusLoader(ExportConfigurationActivity activity) {
        this.activity = activity;
        activity.viewModel.loadExports(this);
    }

    @Override
    public final void onDone() {
        activity.updateFacebookStatus();
        activity.updateYoutubeStatus();
        activity.updateAmsStatus();
        activity.updateTelegramStatus();
        activity.updateInstagramStatus();
        activity.updateCustomRtmpStatus();
        activity.updateSrtListenerStatus();
        activity.updateSrtCallerStatus();
    }
}
