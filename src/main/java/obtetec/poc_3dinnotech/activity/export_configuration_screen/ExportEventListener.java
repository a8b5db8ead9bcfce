/*
 * Declares a marker interface with no methods, so implementing it adds no behavior.
 */
package obtetec.poc_3dinnotech.activity.export_configuration_screen;

public interface ExportEventListener {
    
}
