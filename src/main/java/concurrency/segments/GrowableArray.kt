/*
 * Array of atomic slots that grows when a write lands past its end; reads past the end return
 * null.
 */
package concurrency.segments

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableArray<T> (capacity: Int) {

    /**
     * Volatile, so readers see the replacement array once set publishes it.
     */
    @Volatile
    private var array = AtomicReferenceArray<T?>(capacity)

    fun size() = array.length()

    operator fun get(index: Int): T? {
        val array = this.array
        return if (index < array.length()) array[index] else null
    }

    operator fun set(index: Int, element: T?) {
        val array = this.array
        val itemsSize = array.length()
        if (index < itemsSize) {
            array[index] = element
            return
        }
        // create a copy
        val newItems = AtomicReferenceArray<T?>(maxOf(index + 1, itemsSize * 2))
        for (i in 0..< itemsSize) {
            newItems[i] = array[i]
        }
        newItems[index] = element
        this.array = newItems
    }

}
