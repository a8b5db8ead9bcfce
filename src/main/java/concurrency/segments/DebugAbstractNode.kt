/*
 * Base node that resolves a next value and prints its class name with an identity hash.
 */
package concurrency.segments

abstract class DebugAbstractNode {

    abstract fun resolve(next: Any?): Any?

    final override fun toString(): String {
        return this::class.java.simpleName + "@" + Integer.toHexString(System.identityHashCode(this))
    }

}
