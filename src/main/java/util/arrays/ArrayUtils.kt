package util.arrays

/** Búsquedas binarias sobre arreglos ordenados */
object ArrayUtils {

    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)
    @JvmField
    val EMPTY_INTS = IntArray(0)

    /** Busca entre los primeros [index] elementos; si no lo encuentra devuelve el complemento del punto de inserción */
    @JvmStatic
    fun binarySearchInts(index: Int, value: Int, array: IntArray): Int {
        var lo = 0
        // Only the first index elements are searched, and they must be sorted ascending; index 0
        // returns -1.
        var hi = index - 1

        while (lo <= hi) {
            // ushr keeps the midpoint correct even if lo + hi overflows Int.
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            when {
                midVal < value  -> lo = mid + 1
                midVal > value  -> hi = mid - 1
                else            -> return mid
            }
        }
        // Example: 5 in [1, 3, 7] ends with lo 2 and returns -3.
        return lo.inv()
    }

    /** Busca entre los primeros [index] elementos; si no lo encuentra devuelve el complemento del punto de inserción */
    @JvmStatic
    fun binarySearchLongs(array: LongArray, index: Int, value: Long): Int {
        var lo = 0
        var hi = index - 1

        while (lo <= hi) {
            val mid = (lo + hi) ushr 1
            val midVal = array[mid]

            when {
                midVal < value  -> lo = mid + 1
                midVal > value  -> hi = mid - 1
                else            -> return mid
            }
        }
        return lo.inv()
    }

}
