/*
 * Marks a linked-list node as removed; toString prints Removed[node].
 */
package concurrency.segments

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class RemovedNode(@JvmField val node: kotlinx.coroutines.internal.LockFreeLinkedListNode) {
    override fun toString() = "Removed[$node]"
}
