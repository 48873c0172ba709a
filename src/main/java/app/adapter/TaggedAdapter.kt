/*
 * Wraps one untyped target object and implements many unrelated interfaces over it. The
 * constructor used, and the integer kind, decide what target holds. Most methods cast target to
 * the one type they need, so calling a method that doesn't match the stored object throws
 * ClassCastException. The groups cover camera image forwarding, barcode records turned into plain
 * value objects, cipher creation across security providers, measurement session timing and consent
 * maps, channel and permission results, and a one-way binder call. The only state is kind and
 * target; kind also selects the toString format.
 */
package app.adapter

import analytics.ConsentSource
import analytics.ConsentType
import analytics.MeasurementService
import analytics.SessionComponent
import analytics.TaggedCallback

import android.app.ActivityManager
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Surface
import android.window.BackEvent

import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.J_2
import androidx.camera.core.impl.K_2
import androidx.camera.core.impl.M_2
import androidx.camera.core.impl.N_2
import androidx.camera.core.impl.Q_2
import androidx.camera.core.impl.S_2
import androidx.camera.core.impl.i0_2
import androidx.camera.core.impl.j0_2
import androidx.camera.core.impl.s_2
import androidx.fragment.app.T_2

import barcode.AddressEntry
import barcode.EmailEntry
import barcode.EventDetails
import barcode.LocationInfo
import barcode.PhoneEntry
import barcode.PhoneInfo
import barcode.TaggedString
import barcode.TitledValue

import binder.ParcelWriter

import bridge.SinkBinding

import calls.RemoteInvocation

import camera.CameraImage
import camera.TargetUseCase

import channel.CallChannel
import channel.ChannelListener
import channel.ChannelResult
import channel.DefaultCodec
import channel.EventEmitter

import com.google.android.gms.internal.measurement.A1_2

import config.TargetOptions

import crypto.CipherEngine
import crypto.EngineSource

import functions.ValueMapper

import futures.AsyncTransform
import futures.FutureListener
import futures.FutureValues

import listenable.ListenableValue

import listeners.ForwardingListener

import messaging.MessageBus

import model.ScanDetails

import producers.StreamProducer

import quirks.CameraQuirk
import quirks.QuirkRegistry

import records.BarcodeRecord
import records.Checks

import remote.RemoteApi
import remote.RemoteClient
import remote.RequestParams
import remote.TaskCallback

import results.ResultListener

import scanner.EventBridge

import scanning.ScanSource

import sinks.CheckedSink

import streams.DataStream
import streams.StreamSink

import tasks.CompletionListener
import tasks.TaskCompletion
import tasks.TaskResult

import java.nio.ByteBuffer
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.Security
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

import javax.crypto.NoSuchPaddingException

import kotlin.coroutines.coroutineContext

// One adapter class for several roles; kind selects which role target plays.
class TaggedAdapter(
    @JvmField var kind: Int,
    @JvmField var target: Any?
) : FutureListener, i0_2, K_2, ScanSource, AsyncTransform, CompletionListener, EngineSource, ChannelListener, RemoteInvocation, DataStream, SinkBinding, ResultListener, com.dexterous.flutterlocalnotifications.h_2 {

    /**
     * The flag is not stored and target starts null, so only methods that never read target work
     * until something assigns it.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 13 keeps only params as target; invokeRemote later writes it into the outgoing parcel,
     * and api is not kept.
     */
    constructor(api: RemoteApi?, params: RequestParams?) : this(13, params)

    /**
     * A fresh EnumMap is passed on and source is copied into it, so later changes to source don't
     * reach this adapter's consent state.
     */
    constructor(source: EnumMap<ConsentType, ConsentSource>) : this(25, EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)) {
        (target as EnumMap<ConsentType, ConsentSource>).putAll(source)
    }

    /**
     * Kind picks the starting target: 1 holds the registered CameraQuirk entry, 5 a new config
     * that gets use-case defaults, and 25 an empty consent map; every other kind gets an empty
     * HashSet, which snapshotSet expects.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            1 -> target = QuirkRegistry.quirks.get(CameraQuirk::class.java)
            5 -> {
                target = N_2.d()
                // Here target and the argument are the same object, which applyUseCaseDefaults
                // needs because it reads from config but writes through target.
                applyUseCaseDefaults(target as N_2)
            }
            25 -> target = EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            else -> target = HashSet<Any?>()
        }
    }

    /**
     * Kind 29 owns a method channel on the back-gesture channel name using the default codec.
     */
    constructor(messenger: MessageBus) : this(29, null) {
        val handler = TaggedCallback(16)
        val channel = CallChannel(messenger, "flutter/backgesture", DefaultCodec.instance, null)
        target = channel
        // The handler is attached only after the channel is stored, so target already refers to
        // the channel by the time the handler is set.
        channel.setHandler(handler)
    }

    /**
     * Target is the config itself, so defaults are written straight into the caller's object.
     */
    constructor(config: N_2) : this(5, config) {
        applyUseCaseDefaults(config)
    }

    // Checks the configured target class and fills in target class, target name and the output option.
    private fun applyUseCaseDefaults(config: N_2) {
        var targetName: Any? = null
        var configuredClass: Any? = null
        // An IllegalArgumentException from the lookup is swallowed and the value stays null, so
        // that case counts as not configured.
        try {
            configuredClass = config.F(TargetOptions.TARGET_CLASS)
        } catch (e: IllegalArgumentException) {
        }
        val targetClass = configuredClass as Class<*>?
        if (targetClass != null && targetClass != TargetUseCase::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for " + this + ": " + targetClass)
        }
        val mutableConfig = target as N_2
        // The class key is written every time, even when it already held TargetUseCase.
        mutableConfig.k(TargetOptions.TARGET_CLASS, TargetUseCase::class.java)
        try {
            targetName = mutableConfig.F(TargetOptions.TARGET_NAME)
        } catch (e: IllegalArgumentException) {
        }
        // An existing name is kept and only a missing one is generated: the canonical class name,
        // a hyphen, then a random UUID string.
        if (targetName == null) {
            val name = TargetUseCase::class.java.canonicalName + "-" + UUID.randomUUID()
            mutableConfig.k(TargetOptions.TARGET_NAME, name)
        }
        config.k(I_2.r, 2)
    }

    override fun A() {
        (target as ChannelResult).error("permissionRequestInProgress", "Another permission request is already in progress", null)
    }

    override fun acquireLatestImage(): CameraImage? {
        val pending = (target as A1_2).acquireLatestImage()
        if (pending != null) {
            Checks.verify("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    override fun B(): CameraImage? {
        val pending = (target as A1_2).B()
        if (pending != null) {
            Checks.verify("Pending request should not be null", false)
            throw NullPointerException()
        }
        return null
    }

    override fun close() {
        (target as A1_2).close()
    }

    /**
     * The error argument is not used; the image is closed whatever the failure was.
     */
    override fun closeOnFailure(error: Throwable?) {
        (target as CameraImage).close()
    }

    override fun e(): Int {
        return (target as A1_2).e()
    }

    override fun x(): Int {
        return (target as A1_2).x()
    }

    override fun getWidth(): Int {
        return (target as A1_2).getWidth()
    }

    override fun getHeight(): Int {
        return (target as A1_2).getHeight()
    }

    override fun getSurface(): Surface? {
        return (target as A1_2).getSurface()
    }

    override fun E(listener: J_2?, executor: Executor?) {
        val forwarding = ForwardingListener(this, 7, listener)
        (target as A1_2).E(forwarding, executor)
    }

    override fun i() {
        (target as A1_2).i()
    }

    override fun m(): M_2? {
        return target as N_2
    }

    override fun buildScanResult(): ScanDetails? {
        // With no parsed scan result there is nothing to convert, so null is returned rather than
        // an empty ScanDetails.
        val parsed = (target as BarcodeRecord).scanResult ?: return null

        val name = parsed.name
        // The seven name parts are copied in order into a nested ScanDetails; a missing name
        // leaves that slot null.
        val info = if (name == null) null else {
            ScanDetails(name.first, name.second, name.third, name.fourth, name.fifth, name.sixth, name.seventh)
        }

        val numbers = ArrayList<PhoneEntry>()
        // Null entries are skipped and a missing array leaves the list empty, so the lists handed
        // to ScanDetails are never null.
        parsed.items?.let { entries ->
            var index = 0
            while (index < entries.size) {
                val item = entries[index]
                if (item != null) {
                    numbers.add(PhoneEntry(item.value, item.type))
                }
                index = index + 1
            }
        }

        val emails = ArrayList<EmailEntry>()
        parsed.emails?.let { entries ->
            var index = 0
            while (index < entries.size) {
                val item = entries[index]
                if (item != null) {
                    emails.add(EmailEntry(item.type, item.first, item.second, item.third))
                }
                index = index + 1
            }
        }

        // Links are wrapped as a list when present; otherwise an empty list is used, matching the
        // other collections.
        val links: List<String?> = parsed.links?.asList() ?: ArrayList()
        val addresses = ArrayList<AddressEntry>()
        parsed.addresses?.let { entries ->
            var index = 0
            while (index < entries.size) {
                val item = entries[index]
                if (item != null) {
                    addresses.add(AddressEntry(item.type, item.lines))
                }
                index = index + 1
            }
        }

        return ScanDetails(info, parsed.primaryText, parsed.secondaryText, numbers, emails, links, addresses)
    }

    override fun buildContactInfo(): ScanDetails? {
        val contact = (target as BarcodeRecord).contactInfo ?: return null

        val start = contact.start
        // Start and end values are rewrapped with tag 0; an absent one stays null.
        val first = if (start == null) null else TaggedString(start.value, 0)
        val end = contact.end
        val second = if (end == null) null else TaggedString(end.value, 0)

        return ScanDetails(contact.first, contact.second, contact.third, contact.fourth, contact.fifth, first, second)
    }

    /**
     * Computes the smallest box holding all corner points: for (2,5), (8,1) and (4,9) it returns
     * left 2, top 1, right 8, bottom 9.
     */
    override fun computeBoundingBox(): Rect? {
        val cornerPoints = (target as BarcodeRecord).cornerPoints ?: return null

        // The extremes start at opposite limits so the first point sets every side; an empty array
        // leaves them there and gives left and top Int.MAX_VALUE with right and bottom
        // Int.MIN_VALUE.
        var left = Int.MAX_VALUE
        var top = Int.MAX_VALUE
        var right = Int.MIN_VALUE
        var bottom = Int.MIN_VALUE
        for (point in cornerPoints) {
            left = Math.min(left, point.x)
            right = Math.max(right, point.x)
            top = Math.min(top, point.y)
            bottom = Math.max(bottom, point.y)
        }
        return Rect(left, top, right, bottom)
    }

    override fun getBytes(): ByteArray? {
        return (target as BarcodeRecord).rawBytes
    }

    override fun getCalendarEvent(): EventDetails? {
        val calendarEvent = (target as BarcodeRecord).calendarEvent ?: return null
        return EventDetails(calendarEvent.first, calendarEvent.second, calendarEvent.third, calendarEvent.fourth, calendarEvent.fifth, calendarEvent.sixth, calendarEvent.seventh, calendarEvent.eighth, calendarEvent.ninth, calendarEvent.tenth, calendarEvent.eleventh, calendarEvent.twelfth, calendarEvent.thirteenth, calendarEvent.fourteenth)
    }

    override fun getCornerPoints(): Array<Point>? {
        return (target as BarcodeRecord).cornerPoints
    }

    override fun getDisplayValue(): String? {
        return (target as BarcodeRecord).displayValue
    }

    override fun getEmailInfo(): EmailEntry? {
        val email = (target as BarcodeRecord).emailInfo ?: return null
        return EmailEntry(email.type, email.first, email.second, email.third)
    }

    override fun getFormat(): Int {
        return (target as BarcodeRecord).format
    }

    override fun getLocationInfo(): LocationInfo? {
        val location = (target as BarcodeRecord).locationInfo ?: return null
        return LocationInfo(location.first, location.type, location.second)
    }

    override fun getPhoneInfo(): PhoneInfo? {
        val phone = (target as BarcodeRecord).phoneInfo ?: return null
        return PhoneInfo(phone.first, phone.second)
    }

    override fun getRawValue(): String? {
        return (target as BarcodeRecord).rawValue
    }

    override fun getSmsInfo(): TitledValue? {
        val sms = (target as BarcodeRecord).smsInfo ?: return null
        return TitledValue(sms.first, sms.second, false)
    }

    override fun getUrl(): TitledValue? {
        val url = (target as BarcodeRecord).urlInfo ?: return null
        return TitledValue(url.first, url.second, false)
    }

    override fun getValueFormat(): Int {
        return (target as BarcodeRecord).valueType
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun createCipher(algorithm: String?): Any? {
        // Only providers that Security finds installed are kept, in the listed order.
        val providers: List<Provider> = arrayOf("GmsCore_OpenSSL", "AndroidOpenSSL").map { name ->
            Security.getProvider(name)
        }.filterNotNull()
        var firstError: Exception? = null
        // The first provider whose create call succeeds wins; an exception from one provider just
        // moves on to the next.
        for (found in providers) {
            try {
                return (target as CipherEngine).create(algorithm, found)
            } catch (e: Exception) {
                if (firstError == null) {
                    firstError = e
                }
            }
        }
        // When every listed provider failed or none is installed, the default lookup with a null
        // provider is used, and its exceptions reach the caller.
        return (target as CipherEngine).create(algorithm, null)
    }

    fun getRowStride(): Int {
        return (target as Image.Plane).rowStride
    }

    fun getPixelStride(): Int {
        return (target as Image.Plane).pixelStride
    }

    fun isLoggable(): Boolean {
        val service = target as MeasurementService
        // A custom tag always disables logging here.
        if (TextUtils.isEmpty(service.customTag)) {
            val log = service.log
            MeasurementService.ensureLog(log)
            // Without a custom tag, the answer is whether the log's own tag is enabled at DEBUG
            // level.
            return Log.isLoggable(log.getLogTag(), Log.DEBUG)
        } else {
            return false
        }
    }

    /**
     * Runs on the worker thread; when the session has timed out as of now, it marks a session
     * pending and starts one at once only if the process is in the foreground.
     */
    fun checkAppForeground() {
        val component = target as SessionComponent
        component.checkOnWorkerThread()
        val service = component.service
        var prefs = service.prefs
        MeasurementService.ensurePrefs(prefs)
        if (prefs.hasSessionTimedOut(System.currentTimeMillis())) {
            prefs = service.prefs
            MeasurementService.ensurePrefs(prefs)
            // The pending flag is set before the importance check, so a background process keeps
            // it set and the next updateSessionTimer call starts the session.
            prefs.sessionPending.set(true)
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(appProcessInfo)
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                val log = service.log
                MeasurementService.ensureLog(log)
                log.info.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    /**
     * Records activity at timestamp and starts a session when one is pending, whether it became
     * pending here or earlier.
     */
    fun updateSessionTimer(timestamp: Long) {
        val component = target as SessionComponent
        component.checkOnWorkerThread()
        component.checkInitialized()
        val service = component.service
        var prefs = service.prefs
        MeasurementService.ensurePrefs(prefs)
        // Expiry is checked against the stored state before lastActiveTime is overwritten with
        // timestamp.
        val expired = prefs.hasSessionTimedOut(timestamp)
        prefs = service.prefs
        if (expired) {
            MeasurementService.ensurePrefs(prefs)
            prefs.sessionPending.set(true)
            // On expiry the session handler is reset as well as the pending flag being set.
            service.sessionHandler().reset()
        }
        MeasurementService.ensurePrefs(prefs)
        prefs.lastActiveTime.set(timestamp)
        // The flag is read after the write above, so it reflects both this call and any earlier
        // call such as checkAppForeground.
        if (prefs.sessionPending.get()) {
            startSession(timestamp)
        }
    }

    fun startSession(timestamp: Long) {
        val component = target as SessionComponent
        component.checkOnWorkerThread()
        val service = component.service
        // When the service is disabled nothing is written, and a pending flag stays set.
        if (service.isEnabled()) {
            val prefs = service.prefs
            MeasurementService.ensurePrefs(prefs)
            prefs.lastActiveTime.set(timestamp)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val log = service.log
            MeasurementService.ensureLog(log)
            log.info.logValue(elapsedRealtime, "Session started, time")
            // The session id is the timestamp in whole seconds, truncated: 12345678 ms gives
            // 12345.
            val seconds = timestamp / 1000
            val eventLogger = service.eventLogger
            MeasurementService.ensureEventLogger(eventLogger)
            eventLogger.setUserProperty(timestamp, seconds, "auto", "_sid")
            MeasurementService.ensurePrefs(prefs)
            // The id is stored before the pending flag is cleared, so a cleared flag always has an
            // id beside it.
            prefs.sessionId.set(seconds)
            prefs.sessionPending.set(false)
            // The session event carries the same seconds value under the _sid key as the user
            // property set above.
            val sessionBundle = Bundle()
            sessionBundle.putLong("_sid", seconds)
            MeasurementService.ensureEventLogger(eventLogger)
            eventLogger.logEvent(timestamp, sessionBundle, "auto", "_s")
            val ffr = prefs.ffrValue.get()
            // The _ssr event is logged only when a non-empty _ffr value is stored.
            if (!TextUtils.isEmpty(ffr)) {
                val bundle = Bundle()
                bundle.putString("_ffr", ffr)
                MeasurementService.ensureEventLogger(eventLogger)
                eventLogger.logEvent(timestamp, bundle, "auto", "_ssr")
            }
        }
    }

    /**
     * Maps a numeric code to a consent source: 30 is INITIALIZATION, 0 and -20 are both API, -10
     * is MANIFEST, -30 is TCF, and anything else, such as 10, is UNSET.
     */
    fun putConsentFromCode(type: ConsentType, code: Int) {
        val source = when (code) {
            30 -> ConsentSource.INITIALIZATION
            0 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            -20 -> ConsentSource.API
            -30 -> ConsentSource.TCF
            else -> ConsentSource.UNSET
        }
        putConsentStatus(type, source)
    }

    fun putConsentStatus(type: ConsentType, source: ConsentSource) {
        val enumMap = target as EnumMap<ConsentType, ConsentSource>
        // Put replaces any earlier source for the same type, so the last call for a type wins.
        enumMap.put(type, source)
    }

    fun snapshotSet(): Set<*> {
        val set = target as HashSet<*>
        // The lock covers only creating the wrapper; unmodifiableSet returns a read-only view, so
        // later changes to the set show through it.
        synchronized(set) {
            return Collections.unmodifiableSet(set)
        }
    }

    override suspend fun awaitCoroutine(sink: StreamSink) {
        // The sink is wrapped with the caller's coroutine context before the producer gets it.
        val checkedSink = CheckedSink(sink, coroutineContext)
        try {
            (target as StreamProducer).produce(checkedSink)
        } finally {
            // Release runs in finally, so it also happens when produce throws or the coroutine is
            // cancelled.
            checkedSink.releaseIntercepted()
        }
    }

    override fun getPrimaryItem(): PhoneEntry? {
        val item = (target as BarcodeRecord).primaryItem
        if (item != null) {
            return PhoneEntry(item.value, item.type)
        } else {
            return null
        }
    }

    override fun onFinished(task: TaskResult?) {
        (target as CountDownLatch).countDown()
    }

    override fun onVoidResult(v: Any?) {
    }

    fun getPlaneBuffer(): ByteBuffer? {
        return (target as Image.Plane).buffer
    }

    override fun removeCallback() {
        val bridge = target as EventBridge
        bridge.owner.eventSink = null
    }

    override fun setCallback(sink: EventEmitter?) {
        val bridge = target as EventBridge
        bridge.owner.eventSink = sink
    }

    override fun v(granted: Boolean) {
        (target as ChannelResult).success(granted)
    }

    /**
     * Builds a one-way binder transaction that sends the callback and the stored params to the
     * remote service.
     */
    override fun invokeRemote(client: Any?, completion: Any?) {
        val baseClient = client as RemoteClient
        val taskCompletion = completion as TaskCompletion
        val callback = TaskCallback(taskCompletion, 0)
        val proxy = baseClient.getService()
        val parcel = Parcel.obtain()
        // Parcels are read in the order they are written, so the interface token, then the
        // callback binder, then the params must keep this order.
        parcel.writeInterfaceToken(proxy.descriptor)
        ParcelWriter.writeBinder(parcel, callback)
        ParcelWriter.writeParcelable(parcel, target as RequestParams)
        // The transaction uses code 1 and is one-way, so this returns without waiting for a reply;
        // the result comes back through the callback.
        proxy.transactOneWay(parcel, 1)
    }

    override fun apply(v: Any?): ListenableValue? {
        // The mapper runs right away and its value is wrapped in an already-completed future; an
        // exception from the mapper escapes this call before any future exists.
        return FutureValues.immediate((target as ValueMapper).apply(v))
    }

    override fun y(): j0_2? {
        return S_2(Q_2.b(target as N_2))
    }

    override fun onPermissionsResult(result: Any?) {
        // Keys and values come from the same map, so index i in permissions matches index i in
        // grantResults.
        val map = result as Map<String, Boolean>
        val permissions = map.keys.toTypedArray()
        val results = ArrayList<Boolean>(map.values)
        val grantResults = IntArray(results.size)
        for (index in 0 until results.size) {
            // Each Boolean becomes a platform grant code: true, false gives PERMISSION_GRANTED,
            // PERMISSION_DENIED.
            grantResults[index] = if (results[index]) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        val manager = target as T_2
        val launched = manager.E_3.pollFirst()
        // When pollFirst returns nothing, the result is dropped with a warning and no fragment is
        // called.
        if (launched == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this)
            return
        }
        val who = launched.R
        val fragment = manager.c.t(who)
        // A request whose fragment can no longer be found is logged and dropped instead of
        // failing.
        if (fragment == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who)
        } else {
            fragment.onRequestPermissionsResult(launched.requestCode, permissions, grantResults)
        }
    }

    override fun toString(): String {
        // Kind 19 wraps the stored value in a result label, kind 25 encodes the consent map, and
        // any other kind uses the default object string.
        when (kind) {
            19 -> {
                val value = "Value: " + (target as s_2)
                return "[Result: <" + value + ">]"
            }
            25 -> {
                // The encoding starts with 1 and then adds one code per ConsentType in enum order.
                val strBuf = StringBuilder("1")
                ConsentType.values().forEach { key ->
                    var status = (target as EnumMap<ConsentType, ConsentSource>)[key]
                    if (status == null) {
                        // A type with no entry is encoded as UNSET, so the string's length depends
                        // only on the number of consent types.
                        status = ConsentSource.UNSET
                    }
                    strBuf.append(ConsentSource.toCode(status))
                }
                return strBuf.toString()
            }
            else -> return super.toString()
        }
    }

    companion object {
        /**
         * Volatile makes a value written by one thread visible to reads on other threads.
         */
        @Volatile
        @JvmField
        var instance: TaggedAdapter? = null

        @JvmStatic
        fun backEventToMap(event: BackEvent): HashMap<String?, Any?> {
            // Converts a platform back event into the three-entry map sent over the back-gesture
            // channel.
            val args = HashMap<String?, Any?>(3)
            val x = event.touchX
            val y = event.touchY
            // A NaN in either coordinate gives a null touchOffset instead of a partial pair;
            // otherwise it is the list of x then y.
            val touchOffset = if (x.isNaN() || y.isNaN()) {
                null
            } else {
                Arrays.asList(x, y)
            }
            args.put("touchOffset", touchOffset)
            args.put("progress", event.progress)
            args.put("swipeEdge", event.swipeEdge)
            return args
        }
    }
}
