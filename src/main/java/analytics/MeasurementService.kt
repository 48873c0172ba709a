/*
 * Holds a measurement service's state and the components that may only be used on its single
 * worker thread: a logger, atomic session values, and an event logger that keeps user properties
 * and events in memory. The service builds each SessionComponent with itself as owner and marks it
 * initialized in its init block, so the ensure helpers pass for these three; a component built
 * anywhere else must call initialize itself. Every component refuses work unless the caller runs
 * on the thread the worker executor created. SessionHandler keeps the engagement start time, which
 * a session start can reset.
 */
package analytics

import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import channel.CallHandler
import channel.ChannelResult
import channel.Call
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

/**
 * Each source carries one code character, and toCode is the only way to read it because the field
 * is private.
 */
enum class ConsentSource(private val code: Char) {
    UNSET('-'), API('0'), MANIFEST('1'), INITIALIZATION('2'), TCF('3');

    companion object {
        @JvmStatic
        fun toCode(source: ConsentSource): Char = source.code
    }
}

// A part of the service; the service initializes the parts it creates.
open class SessionComponent(@JvmField val service: MeasurementService) {
    /**
     * Volatile so that a flag set on the constructing thread is seen by checks made later on the
     * worker thread.
     */
    @Volatile
    private var initialized = false

    fun initialize() {
        initialized = true
    }

    fun checkInitialized() {
        check(initialized) { "Not initialized" }
    }

    fun checkOnWorkerThread() {
        // Until the worker has run its first task, workerThread is null, so this check fails for
        // every caller.
        check(Thread.currentThread() === service.workerThread) { "Call expected from worker thread" }
    }
}

class ServiceLog(service: MeasurementService) : SessionComponent(service) {
    @JvmField val info = LogLevel(this, Log.INFO)

    fun getLogTag(): String = "Measurement"
}

class LogLevel(private val owner: ServiceLog, private val priority: Int) {
    fun log(msg: String) {
        // The tag comes from the owner and is always Measurement, whatever customTag holds.
        Log.println(priority, owner.getLogTag(), msg)
    }

    fun logValue(value: Any?, msg: String) {
        // For example, logValue(5, "t") logs "t: 5".
        log("$msg: $value")
    }
}

class ServicePrefs(service: MeasurementService) : SessionComponent(service) {
    @JvmField val sessionPending = AtomicBoolean()
    @JvmField val lastActiveTime = AtomicLong()
    @JvmField val sessionId = AtomicLong()
    @JvmField val ffrValue = AtomicReference<String?>()

    // A session times out after 30 minutes without activity.
    fun hasSessionTimedOut(now: Long): Boolean = now - lastActiveTime.get() > 30 * 60 * 1000L
}

// What the event logger logged: a user property's value, or an event's params.
data class Logged(val time: Long, val value: Any?, val origin: String, val name: String)

class EventLogger(service: MeasurementService) : SessionComponent(service) {
    @JvmField val userProperties = ArrayList<Logged>()
    @JvmField val events = ArrayList<Logged>()

    fun setUserProperty(time: Long, value: Any?, origin: String, name: String) {
        userProperties.add(Logged(time, value, origin, name))
    }

    fun logEvent(time: Long, params: Bundle, origin: String, name: String) {
        // The Bundle itself is stored rather than a copy, so later changes to it show up in
        // events.
        events.add(Logged(time, params, origin, name))
    }
}

// Times the engagement of the current session.
class SessionHandler {
    @Volatile
    var startTime = SystemClock.elapsedRealtime()
        private set

    /**
     * Uses the elapsed-realtime clock, which counts from boot and does not follow changes to the
     * wall clock.
     */
    fun reset() {
        startTime = SystemClock.elapsedRealtime()
    }
}

class MeasurementService(@JvmField var customTag: String? = null) {
    @Volatile
    var workerThread: Thread? = null
        private set
    /**
     * Every submitted task runs on one thread. The factory records that thread in workerThread
     * when it creates it, and the executor creates it on the first submit.
     */
    @JvmField val worker: ExecutorService = Executors.newSingleThreadExecutor { task ->
        Thread(task, "measurement-worker").also { workerThread = it }
    }
    @JvmField var enabled = true
    @JvmField val log = ServiceLog(this)
    @JvmField val prefs = ServicePrefs(this)
    @JvmField val eventLogger = EventLogger(this)
    private val sessionHandler = SessionHandler()

    /**
     * These calls run after all field initializers, so the three components already exist; the
     * ensure helpers pass only once this block has run.
     */
    init {
        log.initialize()
        prefs.initialize()
        eventLogger.initialize()
    }

    fun isEnabled(): Boolean = enabled

    fun sessionHandler(): SessionHandler = sessionHandler

    /**
     * The ensure helpers only check the initialized flag. They never set it.
     */
    companion object {
        @JvmStatic
        fun ensureLog(log: ServiceLog) = log.checkInitialized()

        @JvmStatic
        fun ensurePrefs(prefs: ServicePrefs) = prefs.checkInitialized()

        @JvmStatic
        fun ensureEventLogger(eventLogger: EventLogger) = eventLogger.checkInitialized()
    }
}

// Answers each call with success and no value.
class TaggedCallback(@JvmField val kind: Int) : CallHandler {
    override fun onCall(call: Call, result: ChannelResult) {
        result.success(null)
    }
}
