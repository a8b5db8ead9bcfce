package obtetec.poc_3dinnotech.activity;

/**
 * Marker interface with no members; it declares no behaviour of its own.
 */
public interface ActivityCallbackMarker {
}
