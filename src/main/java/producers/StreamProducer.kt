/*
 * Declares a suspending producer that emits its values into a given sink.
 */
package producers

import streams.StreamSink

interface StreamProducer {
    suspend fun produce(sink: StreamSink)
}
