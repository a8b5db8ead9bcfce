package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException

/** Inicializa el completado callback que se ejecutará al finalizar cualquier ejecución */
class FutureCompletion(
    val completer: CallbackToFutureAdapter.Completer<Any?>,
    val source: Deferred<*>
) : (Throwable?) -> Unit {

    /** Ejecución de los *callbacks* justo en el momento de completar la *computation* */
    override fun invoke(e: Throwable?) {
        if (e != null) {
            if (e is CancellationException) {
                // una vez resuelto el futuro se libera el estado del completer
                completer.setCancelled()
            } else {
                completer.setException(e)
            }
        } else {
            // source.getCompleted() is read only when no error was passed.
            completer.set(source.getCompleted())
        }
    }
}
