package obtetec.poc_3dinnotech.activity.export_configuration_screen;

/**
 * A panel of the export configuration screen that the exports list reports to; its rows reach the
 * screen, and through it the view model and the account tier, as activity.
 */
public final class ExportPanel {

    public final ExportConfigurationActivity activity;

    public ExportPanel(ExportConfigurationActivity activity) {
        this.activity = activity;
    }
}
