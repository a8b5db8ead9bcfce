/*
 * Declares an empty marker interface with no methods for types to implement.
 */
package obtetec.poc_3dinnotech.activity;

public interface ActivityMarkerInterface { }
