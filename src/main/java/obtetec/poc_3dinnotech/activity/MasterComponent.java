/*
 * The type that MasterInjectListener casts the activity's generated component to.
 */
package obtetec.poc_3dinnotech.activity;

public interface MasterComponent {}
