package obtetec.poc_3dinnotech.activity.export_configuration_screen;

/**
 * State of the server-hosted (AMS) export row on the export configuration screen: no AMS export,
 * one that exists but is switched off, or one that is switched on.
 */
public enum AmsExportState {
    NONE,
    READY,
    CONNECTED
}
