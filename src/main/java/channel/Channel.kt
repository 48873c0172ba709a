/*
 * Carries method calls over a binary message bus as UTF-8 JSON text. CallChannel registers a
 * BinaryHandler under its name. Each incoming message is decoded into a Call, and the handler
 * answers through a ChannelResult, which encodes a success or error envelope and passes it to that
 * message's reply function. DefaultCodec keeps no state, and one shared instance serves every
 * channel.
 */
package channel

import messaging.BinaryHandler
import messaging.MessageBus
import org.json.JSONArray
import org.json.JSONObject
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets

class Call(@JvmField val method: String, @JvmField val arguments: Any?)

fun interface CallHandler {
    fun onCall(call: Call, result: ChannelResult)
}

// The event sink that an event channel hands to its listener.
interface EventEmitter

interface ChannelListener {
    fun setCallback(sink: EventEmitter?)
    fun removeCallback()
}

// Sends one encoded reply to one call.
class ChannelResult(private val codec: DefaultCodec, private val reply: (ByteBuffer?) -> Unit) {
    fun success(value: Any?) = reply(codec.encodeSuccess(value))

    fun error(code: String, message: String?, details: Any?) = reply(codec.encodeError(code, message, details))
}

// Method calls as {"method", "args"}; replies as [value] or [code, message, details].
class DefaultCodec private constructor() {
    fun encodeCall(call: Call): ByteBuffer =
        encode(JSONObject().put("method", call.method).put("args", JSONObject.wrap(call.arguments)))

    fun decodeCall(message: ByteBuffer): Call {
        val json = JSONObject(decode(message))
        // A message without a method string makes getString throw JSONException. Missing args give
        // null through opt.
        return Call(json.getString("method"), json.opt("args"))
    }

    /**
     * A success reply is a one-element array, so success("ok") sends ["ok"]. An error reply is a
     * three-element array with the code first.
     */
    fun encodeSuccess(value: Any?): ByteBuffer = encode(JSONArray().put(JSONObject.wrap(value)))

    fun encodeError(code: String, message: String?, details: Any?): ByteBuffer =
        encode(JSONArray().put(code).put(message).put(JSONObject.wrap(details)))

    fun decodeEnvelope(envelope: ByteBuffer): JSONArray = JSONArray(decode(envelope))

    private fun encode(json: Any): ByteBuffer = ByteBuffer.wrap(json.toString().toByteArray(StandardCharsets.UTF_8))

    private fun decode(buffer: ByteBuffer): String {
        val bytes = ByteArray(buffer.remaining())
        // get consumes the remaining bytes and moves the position to the limit, so decoding the
        // same buffer again yields an empty string.
        buffer.get(bytes)
        return String(bytes, StandardCharsets.UTF_8)
    }

    companion object {
        @JvmField val instance = DefaultCodec()
    }
}

// A named channel of method calls over a message bus.
class CallChannel(private val messenger: MessageBus, private val name: String, private val codec: DefaultCodec, taskQueue: Any?) {
    fun setHandler(handler: CallHandler?) {
        // A fresh ChannelResult is made for each message and is tied to that message's reply
        // function.
        messenger.setMessageHandler(name, if (handler == null) null else BinaryHandler { message, reply ->
            handler.onCall(codec.decodeCall(message), ChannelResult(codec, reply))
        })
    }
}
