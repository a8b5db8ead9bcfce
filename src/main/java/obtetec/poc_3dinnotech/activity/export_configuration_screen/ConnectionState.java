/*
 * Three connection stages (none, ready and connected), with no transitions defined here.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

public enum ConnectionState {
    NONE,
    READY,
    CONNECTED
}
