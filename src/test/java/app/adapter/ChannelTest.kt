/*
 * Runs the adapter's channel and permission code under Robolectric against a stub engine
 * messenger. Each test either sends an encoded call through the helper and decodes the reply, or
 * drives the adapter directly and checks the map or the fragment callbacks it produces. Handlers
 * are registered on the shared EngineMessenger before anything is sent.
 */
package app.adapter

import android.window.BackEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.N_2
import androidx.fragment.app.T_2
import channel.Call
import channel.CallChannel
import channel.DefaultCodec
import messaging.EngineMessenger
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ChannelTest {
    private val engine = EngineMessenger()
    private val codec = DefaultCodec.instance

    /**
     * The !! fails the test at once when no handler is registered on the channel or the handler
     * gave no reply. The assertions read a success as a one-entry list and an error as the code
     * followed by the message.
     */
    private fun call(channel: String, method: String) = codec.decodeEnvelope(engine.send(channel, codec.encodeCall(Call(method, null)))!!)

    @Test
    fun backGestureChannelAnswersWithSuccess() {
        // The adapter is built only for its side effect: nothing else registers a handler on
        // flutter/backgesture, so without it send gives null.
        TaggedAdapter(engine)
        val reply = call("flutter/backgesture", "startBackGesture")
        assertEquals(1, reply.length())
        assertTrue(reply.isNull(0))
    }

    @Test
    fun backEventToMap() {
        val map = TaggedAdapter.backEventToMap(BackEvent(3f, 4f, 0.5f, BackEvent.EDGE_RIGHT))
        assertEquals(mapOf("touchOffset" to listOf(3f, 4f), "progress" to 0.5f, "swipeEdge" to BackEvent.EDGE_RIGHT), map)
        // A NaN x stands for no touch. The map still has the touchOffset key, but with a null
        // value, so containsKey is checked as well as the null lookup.
        val noTouch = TaggedAdapter.backEventToMap(BackEvent(Float.NaN, 4f, 0f, BackEvent.EDGE_LEFT))
        assertTrue(noTouch.containsKey("touchOffset"))
        assertNull(noTouch["touchOffset"])
    }

    @Test
    fun notificationPermissionOutcomeReachesTheEngine() {
        // Each call wraps the channel's result in a new adapter. Any method other than granted
        // takes the second branch, which the assertions show answers with the in-progress error.
        CallChannel(engine, "notifications", codec, null).setHandler { call, result ->
            if (call.method == "granted") TaggedAdapter(11, result).v(true) else TaggedAdapter(11, result).A()
        }
        assertTrue(call("notifications", "granted").getBoolean(0))
        val error = call("notifications", "again")
        assertEquals("permissionRequestInProgress", error.getString(0))
        assertEquals("Another permission request is already in progress", error.getString(1))
    }

    @Test
    fun permissionResultsReachTheAskingFragment() {
        val received = ArrayList<Any>()
        val fragment = object : Fragment("f1") {
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                received.addAll(listOf(requestCode, permissions.toList(), grantResults.toList()))
            }
        }
        val manager = T_2()
        manager.c.active["f1"] = fragment
        // Two pending requests are queued in order: f1 with code 42, which has an active fragment,
        // then gone with code 43, which has none.
        manager.E_3.add(N_2("f1", 42))
        manager.E_3.add(N_2("gone", 43))
        val adapter = TaggedAdapter(12, manager)

        // The first result goes to the oldest request (f1, 42). The linked map keeps camera before
        // mic, so the grants arrive as 0 and -1 in that order.
        adapter.onPermissionsResult(linkedMapOf("camera" to true, "mic" to false))
        assertEquals(listOf(42, listOf("camera", "mic"), listOf(0, -1)), received)

        // The second result takes the request for gone, which has no fragment, so it is only
        // logged and the queue is left empty.
        adapter.onPermissionsResult(mapOf("camera" to true))
        assertTrue(manager.E_3.isEmpty())
        assertTrue(ShadowLog.getLogsForTag("FragmentManager").any { it.msg == "Permission request result delivered for unknown Fragment gone" })
        // With the queue empty, a third result finds no request and is only logged, so received
        // still holds just the three entries from the first delivery.
        adapter.onPermissionsResult(mapOf("camera" to true))
        assertTrue(ShadowLog.getLogsForTag("FragmentManager").any { it.msg.startsWith("No permissions were requested for ") })
        assertEquals(3, received.size)
    }
}
