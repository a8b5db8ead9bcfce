/*
 * Empty interface with no methods; implementing it adds no behavior.
 */
package obtetec.poc_3dinnotech.activity;

public interface MarkerInterface {
}
