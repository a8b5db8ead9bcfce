/*
 * Five modes, StoreForward through Upload, with None as a real value.
 */
package video;

public enum Mode {
	StoreForward,
	Record,
	Live,
	Upload,
	None
}
