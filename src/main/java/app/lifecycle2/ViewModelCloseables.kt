package app.lifecycle2


/**
 * Holds closeables, plain and keyed, together with a lock object and a cleared flag.
 */
class ViewModelCloseables {
    @JvmField
    val closeables: LinkedHashSet<Any> = LinkedHashSet()

    @JvmField
    val lock = Any()

    @JvmField
    val taggedCloseables: LinkedHashMap<String, Any> = LinkedHashMap()

    /**
     * Volatile so that a write on one thread is seen by readers on other threads without
     * synchronization.
     */
    @Volatile
    @JvmField
    var cleared = false

    companion object {
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        @JvmStatic
        fun closeAutoCloseable(closeable: AutoCloseable?) {
            // A null argument is ignored; any Exception raised here is rethrown unchecked, wrapped
            // in RuntimeException.
            if (closeable == null) return
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
