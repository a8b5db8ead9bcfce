package app.futures

import androidx.concurrent.futures.c_2
import z2.L_2
import java.util.concurrent.CancellationException

/** Inicializa el completado callback que se ejecutará al finalizar cualquier ejecución */
class FutureCompletion(
    val completer: c_2<Any?>,
    val source: L_2<*>
) : (Throwable?) -> Unit {

    /** Ejecución de los *callbacks* justo en el momento de completar la *computation* */
    override fun invoke(e: Throwable?) {
        if (e != null) {
            if (e is CancellationException) {
                // Every path sets d to true before resolving the future.
                completer.d = true
                val future = completer.b
                if (future != null && future.b.cancel(true)) {
                    // una vez resuelto el futuro se libera el estado del completer
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            } else {
                completer.d = true
                val future = completer.b
                if (future != null && future.b.setException(e)) {
                    completer.a = null
                    completer.b = null
                    completer.c = null
                }
            }
        } else {
            // source.g() is read only when no error was passed.
            val completion = source.g()
            completer.d = true
            val future = completer.b
            if (future != null && future.b.set(completion)) {
                completer.a = null
                completer.b = null
                completer.c = null
            }
        }
    }
}
