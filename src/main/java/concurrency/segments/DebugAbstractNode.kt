package concurrency.segments

import coroutines.runtime.ObjectIds

abstract class DebugAbstractNode {

    abstract fun resolve(next: Any?): Any?

    final override fun toString(): String {
        // Final, so every subclass prints as its simple class name, "@", and its identity hex.
        return this::class.java.simpleName + "@" + ObjectIds.identityHex(this)
    }

}
