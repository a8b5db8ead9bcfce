package concurrency.segments

import coroutines.api.CoroutineContext
import coroutines.runtime.Removable
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

abstract class SegmentBase<S : SegmentBase<S>>(
    @JvmField val segmentId: Long,
    prev: S?,
    pointers: Int
) : Segment<S>(prev), Removable {

    abstract val segmentSize: Int

    // The pointer count lives in the bits above POINTERS_SHIFT, the count of cleaned slots below it.
    @Volatile
    private var cleanedAndPointers = pointers shl POINTERS_SHIFT

    /**
     * Removed means the pointer bits are zero, the cleaned count equals segmentSize, and a next
     * segment exists. The last segment is never reported removed.
     */
    final override val isRemoved get() =
        cleanedAndPointers == segmentSize && next != null

    // Cleans or removes the requested cell depending on the current cleanedAndPointers state.
    abstract fun cleanSlot(index: Int, coroutineContext: CoroutineContext)

    /**
     * Drops one pointer; returns `true` if the segment is now removed.
     */
    fun decrementPointers(): Boolean {
        // Subtracting POINTER_INC leaves the cleaned count in the low bits untouched. With size
        // 32, one pointer and 32 cleaned slots, 65568 becomes 32.
        val pointers = POINTERS_UPDATER.addAndGet(this, -POINTER_INC)
        val noPointers = pointers == segmentSize
        return noPointers && next != null
    }

    /**
     * Counts one more cleaned slot and removes the segment once the whole value reaches [segmentSize].
     */
    fun incrementPointers() {
        // Adds one cleaned slot in the low bits. The whole value equals segmentSize only when no
        // pointers remain.
        val pointers = POINTERS_UPDATER.incrementAndGet(this)

        if (pointers == segmentSize) {
            remove()
        }
    }

    /**
     * Adds a pointer unless the segment is already removed; returns whether the pointer was added.
     */
    fun tryIncrementPointers(): Boolean {
        while (true) {
            val current = POINTERS_UPDATER.get(this)
            // Retries on CAS failure, so a pointer is never added once the segment was seen as
            // removed.
            if (current == segmentSize && next != null) return false
            if (POINTERS_UPDATER.compareAndSet(this, current, current + POINTER_INC)) return true
        }
    }

    companion object {

        /**
         * The low 16 bits hold the cleaned count. A segmentSize of 65536 or more would spill into
         * the pointer bits.
         */
        internal const val POINTERS_SHIFT = 16
        internal val POINTER_INC = 1 shl POINTERS_SHIFT

        @JvmField
        val POINTERS_UPDATER: AtomicIntegerFieldUpdater<SegmentBase<*>> = AtomicIntegerFieldUpdater.newUpdater(
            SegmentBase::class.java,
            "cleanedAndPointers"
        )

    }

}
