/*
 * Declares no methods, so implementing it adds no behavior or obligations.
 */
package obtetec.poc_3dinnotech.activity;

public interface ActivityCallbacks {
}
