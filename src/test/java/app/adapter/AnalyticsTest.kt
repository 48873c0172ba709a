/*
 * Tests session handling, loggability and consent codes through TaggedAdapter, using a fresh
 * MeasurementService for each test. Session calls go through onWorker so they run on the service's
 * worker thread, the only thread the components accept; the test thread blocks until each result
 * is ready. Timestamps are passed in explicitly, so the 30-minute timeout can be hit exactly.
 */
package app.adapter

import analytics.ConsentSource
import analytics.ConsentType
import analytics.Logged
import analytics.MeasurementService
import analytics.SessionComponent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import java.util.EnumMap
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val service = MeasurementService()
    /**
     * Initialized by hand, because the service initializes only the components it creates itself.
     */
    private val component = SessionComponent(service).also { it.initialize() }
    private val adapter = TaggedAdapter(8, component)
    private val thirtyMinutes = 30 * 60 * 1000L

    private fun <T> onWorker(block: () -> T): T = try {
        service.worker.submit(Callable(block)).get()
    } catch (e: ExecutionException) {
        // Rethrows the task's own exception, so assertThrows sees IllegalStateException rather
        // than ExecutionException.
        throw e.cause!!
    }

    private fun eventNames() = service.eventLogger.events.map { it.name }

    @Test
    fun logCheck() {
        // Nothing is loggable until the Measurement tag is set loggable at DEBUG. Even then, a
        // service with a custom tag is still not loggable.
        assertFalse(TaggedAdapter(9, service).isLoggable())
        ShadowLog.setLoggable("Measurement", Log.DEBUG)
        assertTrue(TaggedAdapter(9, service).isLoggable())
        assertFalse(TaggedAdapter(9, MeasurementService("custom")).isLoggable())
    }

    @Test
    fun timedOutSessionStartsAnew() {
        val handlerStart = service.sessionHandler().startTime
        // Under Robolectric this advances the elapsed-realtime clock, so resetting the session
        // start time produces a different value.
        SystemClock.sleep(5000)
        service.prefs.ffrValue.set("ffr1")
        // lastActiveTime is still 0, and 123456789 − 0 is far more than 1800000 ms, so a new
        // session starts.
        onWorker { adapter.updateSessionTimer(123456789L) }

        assertNotEquals(handlerStart, service.sessionHandler().startTime)
        assertFalse(service.prefs.sessionPending.get())
        assertEquals(123456789L, service.prefs.lastActiveTime.get())
        // The session id is the time in whole seconds: 123456789 / 1000 = 123456.
        assertEquals(123456L, service.prefs.sessionId.get())
        assertEquals(listOf(Logged(123456789L, 123456L, "auto", "_sid")), service.eventLogger.userProperties)
        // _s carries the session id, and _ssr carries the ffrValue set just before the call.
        assertEquals(listOf("_s", "_ssr"), eventNames())
        assertEquals(123456L, (service.eventLogger.events[0].value as Bundle).getLong("_sid"))
        assertEquals("ffr1", (service.eventLogger.events[1].value as Bundle).getString("_ffr"))
        assertTrue(ShadowLog.getLogsForTag("Measurement").any { it.type == Log.INFO && it.msg.startsWith("Session started, time") })
    }

    @Test
    fun sessionRulesAtTheTimeoutEdgeAndWhenDisabled() {
        service.prefs.lastActiveTime.set(1000L)
        // The gap is exactly 30 minutes, and a timeout needs more than that, so no session starts;
        // the activity time still moves forward.
        onWorker { adapter.updateSessionTimer(1000L + thirtyMinutes) }
        assertEquals(1000L + thirtyMinutes, service.prefs.lastActiveTime.get())
        assertEquals(listOf<String>(), eventNames())

        service.enabled = false
        service.prefs.sessionPending.set(true)
        // While the service is disabled, no event is logged and the pending flag is kept for
        // later.
        onWorker { adapter.startSession(5000L + thirtyMinutes) }
        assertEquals(listOf<String>(), eventNames())
        assertTrue(service.prefs.sessionPending.get())

        service.enabled = true
        // The recorded activity is far less than 30 minutes old, so no timeout is due; the pending
        // flag alone starts this session and is then cleared.
        onWorker { adapter.updateSessionTimer(2000L + thirtyMinutes) }
        assertEquals(listOf("_s"), eventNames())
        assertFalse(service.prefs.sessionPending.get())
    }

    @Test
    fun foregroundAppStartsASessionAfterTimeout() {
        // This is one millisecond past the timeout by wall-clock time, which checkAppForeground
        // must read itself because it takes no time argument.
        service.prefs.lastActiveTime.set(System.currentTimeMillis() - thirtyMinutes - 1)
        onWorker { adapter.checkAppForeground() }
        assertEquals(listOf("_s"), eventNames())
        assertTrue(ShadowLog.getLogsForTag("Measurement").any { it.msg == "Detected application was in foreground" })
    }

    @Test
    fun callsOffTheWorkerOrBeforeInitializationAreRefused() {
        // Each call runs on the test thread rather than the worker, so each one is refused.
        assertThrows(IllegalStateException::class.java) { adapter.updateSessionTimer(1L) }
        assertThrows(IllegalStateException::class.java) { adapter.startSession(1L) }
        assertThrows(IllegalStateException::class.java) { adapter.checkAppForeground() }
        val fresh = TaggedAdapter(8, SessionComponent(service))
        // This call runs on the right thread, but the component was never initialized, so the
        // initialization check refuses it.
        assertThrows(IllegalStateException::class.java) { onWorker { fresh.updateSessionTimer(1L) } }
    }

    @Test
    fun consentSettings() {
        // Codes 0 and −20 both map to API. Code 7, which is not among the listed codes, maps to
        // UNSET.
        val codes = mapOf(30 to ConsentSource.INITIALIZATION, 0 to ConsentSource.API, -20 to ConsentSource.API,
            -10 to ConsentSource.MANIFEST, -30 to ConsentSource.TCF, 7 to ConsentSource.UNSET)
        val map = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
        val adapter = TaggedAdapter(map)
        for ((code, source) in codes) {
            adapter.putConsentFromCode(ConsentType.AD_STORAGE, code)
            assertEquals(source, (adapter.target as Map<*, *>)[ConsentType.AD_STORAGE])
        }
        // The adapter keeps its own map, so the map passed in stays empty.
        assertTrue(map.isEmpty())
        val unset = ConsentSource.toCode(ConsentSource.UNSET)
        // The string is a leading 1, then the AD_STORAGE code, then the ANALYTICS_STORAGE code.
        // After the loop, AD_STORAGE holds UNSET from code 7.
        assertEquals("1$unset$unset", adapter.toString())
        adapter.putConsentStatus(ConsentType.ANALYTICS_STORAGE, ConsentSource.TCF)
        adapter.putConsentStatus(ConsentType.AD_STORAGE, ConsentSource.API)
        val api = ConsentSource.toCode(ConsentSource.API)
        val tcf = ConsentSource.toCode(ConsentSource.TCF)
        // The two codes must differ; otherwise the final string could not show which type got
        // which source.
        assertNotEquals(api, tcf)
        assertEquals("1$api$tcf", adapter.toString())
    }
}
