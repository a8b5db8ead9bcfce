/*
 * Stored on the session to tie a focus request to its listener.
 */
package obtetec.poc_3dinnotech.activity

class FocusTouchHolder(@JvmField val touchListener: CameraFocusTouchListener)
