/*
 * Declares a suspending sink for values and a stream that awaits collection into such a sink.
 */
package streams

interface StreamSink {
    suspend fun emit(value: Any?)
}

interface DataStream {
    suspend fun awaitCoroutine(sink: StreamSink)
}
