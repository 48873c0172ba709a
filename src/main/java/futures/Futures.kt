/*
 * Declares callbacks and transforms for futures, and builds futures that are already complete, so
 * get returns the value at once.
 */
package futures

import com.google.common.util.concurrent.Futures
import listenable.ListenableValue

interface FutureListener {
    fun onVoidResult(v: Any?)
    fun closeOnFailure(error: Throwable?)
}

interface AsyncTransform {
    fun apply(v: Any?): ListenableValue?
}

object FutureValues {
    @JvmStatic
    fun immediate(value: Any?): ListenableValue = Futures.immediateFuture(value)
}
