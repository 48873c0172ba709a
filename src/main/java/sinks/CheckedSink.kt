/*
 * Guards a downstream sink. Each emit must happen before releaseIntercepted is called and from the
 * exact coroutine context the sink was built with; otherwise it throws IllegalStateException.
 */
package sinks

import streams.StreamSink
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

// Forwards emits made in the collecting coroutine's context until released.
class CheckedSink(private val sink: StreamSink, private val context: CoroutineContext) : StreamSink {
    @Volatile
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emit after the collection has ended" }
        // Contexts compare by equality, so an emit from a coroutine with any extra or different
        // element is refused.
        check(coroutineContext == context) { "Emit from another context than the collector's" }
        sink.emit(value)
    }

    fun releaseIntercepted() {
        released = true
    }
}
