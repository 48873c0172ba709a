/*
 * Tests TaggedAdapter in several bridging roles: completing a task through a remote call, wrapping
 * a mapped value in a finished future, guarding flow collection, creating ciphers, exposing a
 * read-only view of a set, and formatting itself as a string. Coroutines are started directly
 * without a dispatcher, so each block runs to its end before run returns.
 */
package app.adapter

import androidx.camera.core.impl.s_2
import crypto.CipherEngine
import functions.ValueMapper
import java.security.NoSuchAlgorithmException
import java.util.concurrent.CountDownLatch
import javax.crypto.Cipher
import kotlin.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import producers.StreamProducer
import remote.*
import streams.StreamSink
import tasks.TaskCompletion

@RunWith(RobolectricTestRunner::class)
class AdapterTest {
    /**
     * A context element that is its own key, so a context holding it never equals
     * EmptyCoroutineContext.
     */
    private object Other : CoroutineContext.Element, CoroutineContext.Key<Other> {
        override val key: CoroutineContext.Key<*> get() = this
    }

    private fun run(context: CoroutineContext, block: suspend () -> Unit): Result<Unit> {
        var outcome: Result<Unit>? = null
        block.startCoroutine(Continuation(context) { outcome = it })
        // Valid only when the block never suspends. A suspended block would leave outcome null,
        // and the !! would throw.
        return outcome!!
    }

    private val received = ArrayList<Any?>()
    /**
     * Records emitted values in order. collect uses it as the downstream sink, so each test sees
     * only its own emits.
     */
    private val sink = object : StreamSink {
        override suspend fun emit(value: Any?) {
            received.add(value)
        }
    }

    private fun collect(produce: suspend (StreamSink) -> Unit): Pair<StreamSink, Result<Unit>> {
        var checked: StreamSink? = null
        val producer = object : StreamProducer {
            override suspend fun produce(sink: StreamSink) {
                // Keeps the sink the adapter passes in, so the test can emit into it after
                // collection has ended.
                checked = sink
                produce(sink)
            }
        }
        val outcome = run(EmptyCoroutineContext) { TaggedAdapter(17, producer).awaitCoroutine(sink) }
        return checked!! to outcome
    }

    @Test
    fun remoteCallCompletesTheTask() {
        val completion = TaskCompletion()
        val latch = CountDownLatch(1)
        // TaggedAdapter with tag 14 serves as a completion listener that counts the latch down.
        completion.task.addCompletionListener(TaggedAdapter(14, latch))
        TaggedAdapter(RemoteApi(), RequestParams("id-7")).invokeRemote(RemoteClient(PlayServices()), completion)
        // The test never waits, so the remote round trip must complete the task before
        // invokeRemote returns.
        assertEquals("handled id-7", completion.task.result)
        assertEquals(0, latch.count)
    }

    @Test
    fun asyncTransformGivesADoneFuture() {
        // The mapper runs on 3, and its result "v=3" comes back in a future that is already done.
        val future = TaggedAdapter(15, ValueMapper { "v=$it" }).apply(3)!!
        assertTrue(future.isDone)
        assertEquals("v=3", future.get())
    }

    @Test
    fun flowCollectionForwardsInOrderThenReleases() {
        val (checked, outcome) = collect { it.emit(1); it.emit(2) }
        assertTrue(outcome.isSuccess)
        assertEquals(listOf<Any?>(1, 2), received)
        // Emitting into the kept sink after collection has finished must be refused.
        assertTrue(run(EmptyCoroutineContext) { checked.emit(3) }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun flowCollectionRefusesOtherContextsAndReleasesOnThrow() {
        var refused: Throwable? = null
        val failure = IllegalArgumentException("producer failed")
        val (checked, outcome) = collect { sink ->
            refused = run(Other) { sink.emit(1) }.exceptionOrNull()
            throw failure
        }
        // The emit from the Other context was refused while collection was still running.
        assertTrue(refused is IllegalStateException)
        // The producer's own exception, not a wrapper around it, ends the collection.
        assertEquals(failure, outcome.exceptionOrNull())
        assertTrue(run(EmptyCoroutineContext) { checked.emit(2) }.exceptionOrNull() is IllegalStateException)
        assertEquals(listOf<Any?>(), received)
    }

    @Test
    fun cipherCreation() {
        val adapter = TaggedAdapter(16, CipherEngine())
        assertEquals("AES/GCM/NoPadding", (adapter.createCipher("AES/GCM/NoPadding") as Cipher).algorithm)
        // Cipher.getInstance rejects an unknown transformation with NoSuchAlgorithmException, and
        // the exception reaches the caller unchanged.
        assertThrows(NoSuchAlgorithmException::class.java) { adapter.createCipher("Unknown/ECB/NoPadding") }
    }

    @Test
    fun snapshotSetShowsLaterAdditions() {
        val adapter = TaggedAdapter(20)
        // The returned set is a live read-only view of target: a later addition shows up in it,
        // and writing through it throws.
        val snapshot = adapter.snapshotSet()
        @Suppress("UNCHECKED_CAST")
        (adapter.target as HashSet<Any?>).add("late")
        assertEquals(setOf("late"), snapshot)
        assertThrows(UnsupportedOperationException::class.java) { (snapshot as MutableSet<Any?>).add("x") }
    }

    @Test
    fun resultString() {
        assertEquals("[Result: <Value: " + s_2(5) + ">]", TaggedAdapter(19, s_2(5)).toString())
        // With only a tag, toString falls back to the class name followed by an identity hash.
        assertTrue(TaggedAdapter(3).toString().startsWith("app.adapter.TaggedAdapter@"))
    }
}
