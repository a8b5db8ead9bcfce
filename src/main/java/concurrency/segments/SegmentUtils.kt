/*
 * Tells the CLOSED marker apart from a segment and casts anything else to SegmentBase.
 */
package concurrency.segments

object SegmentUtils {

    @JvmStatic
    fun isClosedMarker(left: Any?) = left === CLOSED

    /**
     * On the marker, error throws IllegalStateException; any other non-segment value fails the
     * cast.
     */
    @JvmStatic
    fun unwrapSegment(left: Any?) = if (left === CLOSED) error("Does not contain segment") else left as SegmentBase<*>

}
