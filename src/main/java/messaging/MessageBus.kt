/*
 * Declares the binary handler, and the bus that routes each message to the handler registered
 * under a channel name.
 */
package messaging

import java.nio.ByteBuffer

fun interface BinaryHandler {
    fun onMessage(message: ByteBuffer, reply: (ByteBuffer?) -> Unit)
}

// Binary messages on named channels, a reply per message.
interface MessageBus {
    fun setMessageHandler(channel: String, handler: BinaryHandler?)
}
