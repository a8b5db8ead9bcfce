package concurrency.segments

/**
 * Holds the wrapped node. It prints as Removed[...] around the node's own text.
 */
class RemovedNode(@JvmField val node: SegmentNode) {
    override fun toString() = "Removed[$node]"
}
