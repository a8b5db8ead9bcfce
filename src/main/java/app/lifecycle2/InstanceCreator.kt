/*
 * Builds a ViewModel through the class's no-argument constructor; a missing, abstract or
 * inaccessible constructor becomes a RuntimeException naming the class.
 */
package app.lifecycle2

import androidx.lifecycle.ViewModel

object InstanceCreator {
    /**
     * Creates class instances using their default constructor with no parameters.
     */
    @JvmStatic
    fun <T : ViewModel?> createInstance(modelClass: Class<T>): T {
        return try {
            // An exception thrown inside the constructor arrives as InvocationTargetException,
            // which none of these catches handles.
            modelClass.getDeclaredConstructor().newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot create an instance of $modelClass", e)
        }
    }
}
