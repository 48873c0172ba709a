// Stand-in for the Flutter engine side of MessageBus: delivers messages to the handlers on their channels.
package messaging

import java.nio.ByteBuffer

class EngineMessenger : MessageBus {
    private val handlers = HashMap<String, BinaryHandler>()

    override fun setMessageHandler(channel: String, handler: BinaryHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }

    // Sends a message and gives the reply, or null when no handler answers.
    fun send(channel: String, message: ByteBuffer): ByteBuffer? {
        var answer: ByteBuffer? = null
        // Only replies given before onMessage returns reach the caller; Flutter also delivers
        // later ones.
        handlers[channel]?.onMessage(message) { answer = it }
        return answer
    }
}
