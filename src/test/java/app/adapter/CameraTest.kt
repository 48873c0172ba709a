/*
 * Tests TaggedAdapter's camera roles: filling and checking a use-case config, looking up quirks in
 * the shared registry, wrapping an ImageReader, closing an image only on failure, and reading a
 * plane. Frames are produced by drawing into the reader's surface and then idling the main looper,
 * which makes Robolectric deliver the reader's callbacks.
 */
package app.adapter

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.Image
import android.media.ImageReader
import android.os.Looper
import androidx.camera.core.impl.I_2
import androidx.camera.core.impl.J_2
import androidx.camera.core.impl.K_2
import androidx.camera.core.impl.N_2
import androidx.camera.core.impl.S_2
import camera.CameraImage
import camera.TargetUseCase
import com.google.android.gms.internal.measurement.A1_2
import config.TargetOptions
import java.nio.ByteBuffer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quirks.CameraQuirk
import quirks.QuirkRegistry

@RunWith(RobolectricTestRunner::class)
class CameraTest {
    /**
     * Holds at most two images in YUV_420_888. The adapter's reported width, height, format and
     * image count must match these values.
     */
    private val reader = ImageReader.newInstance(640, 480, ImageFormat.YUV_420_888, 2)

    private fun drawFrame() {
        val canvas = reader.surface.lockCanvas(null)
        canvas.drawColor(Color.RED)
        reader.surface.unlockCanvasAndPost(canvas)
        // Runs the queued main-looper tasks, so the frame's callback is delivered before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun useCaseConfigIsFilled() {
        val adapter = TaggedAdapter(5)
        val config = adapter.m() as N_2
        // The target class is TargetUseCase, and the target name starts with that class name plus
        // a dash.
        assertEquals(TargetUseCase::class.java, config.F(TargetOptions.TARGET_CLASS))
        assertTrue((config.F(TargetOptions.TARGET_NAME) as String).startsWith("camera.TargetUseCase-"))
        // Two adapters get different target names, so each name carries a part unique to its
        // adapter.
        assertNotEquals(config.F(TargetOptions.TARGET_NAME), (TaggedAdapter(5).m() as N_2).F(TargetOptions.TARGET_NAME))
        assertEquals(2, config.F(I_2.r))
        val built = (adapter.y() as S_2).config
        config.k(TargetOptions.TARGET_NAME, "later")
        // A change made to the source config after the build must not reach the built config.
        assertNotEquals("later", built.F(TargetOptions.TARGET_NAME))
    }

    @Test
    fun callerConfigKeepsNameLosesOutputAndRefusesOtherClass() {
        val config = N_2.d()
        config.k(TargetOptions.TARGET_NAME, "mine")
        config.k(I_2.r, 7)
        // The constructor works on the caller's own config: the given name stays, and the value
        // under I_2.r is replaced by 2.
        TaggedAdapter(config)
        assertEquals("mine", config.F(TargetOptions.TARGET_NAME))
        assertEquals(2, config.F(I_2.r))

        val other = N_2.d()
        other.k(TargetOptions.TARGET_CLASS, String::class.java)
        // A target class other than TargetUseCase is refused, and the error message ends with the
        // offending class.
        val error = assertThrows(IllegalArgumentException::class.java) { TaggedAdapter(other) }
        assertTrue(error.message!!.endsWith("class java.lang.String"))
    }

    @Test
    fun quirkLookup() {
        // The registry is one shared object, so it is cleared first to keep entries from other
        // tests out.
        QuirkRegistry.quirks.clear()
        assertNull(TaggedAdapter(1).target)
        val quirk = object : CameraQuirk {}
        QuirkRegistry.quirks[CameraQuirk::class.java] = quirk
        // Once an entry exists under CameraQuirk, target is that very instance.
        assertSame(quirk, TaggedAdapter(1).target)
    }

    @Test
    fun readerProxyForwardsFramesToTheAdapter() {
        val adapter = TaggedAdapter(7, A1_2(reader))
        assertEquals(640, adapter.getWidth())
        assertEquals(480, adapter.getHeight())
        assertEquals(ImageFormat.YUV_420_888, adapter.e())
        assertEquals(2, adapter.x())
        assertSame(reader.surface, adapter.getSurface())

        val seen = ArrayList<K_2>()
        var executed = 0
        // The executor counts its runs and runs each task at once, on the calling thread.
        adapter.E(J_2 { seen.add(it) }) { task -> executed++; task.run() }
        assertNull(adapter.B())
        drawFrame()
        // The listener received the adapter itself, not the reader, once for the frame, through
        // the given executor.
        assertEquals(listOf<K_2>(adapter), seen)
        assertEquals(1, executed)
        // With a listener set, taking the latest image directly fails with the pending-request
        // message.
        val error = assertThrows(IllegalStateException::class.java) { adapter.acquireLatestImage() }
        assertEquals("Pending request should not be null", error.message)

        adapter.i()
        drawFrame()
        // After adapter.i(), the second frame adds nothing to seen.
        assertEquals(1, seen.size)
        adapter.close()
        // Closing the adapter closes the reader as well, so taking an image from the reader
        // afterwards throws.
        assertThrows(IllegalStateException::class.java) { reader.acquireNextImage() }
    }

    @Test
    fun imageClosesOnFailureOnly() {
        drawFrame()
        val image = reader.acquireNextImage()
        val adapter = TaggedAdapter(3, CameraImage(image))
        adapter.onVoidResult(null)
        // Reading the timestamp still succeeds, so a successful result leaves the image open.
        image.timestamp
        adapter.closeOnFailure(RuntimeException("failed"))
        // After a failure, the image is closed and its timestamp can no longer be read.
        assertThrows(IllegalStateException::class.java) { image.timestamp }
    }

    @Test
    fun planeAccess() {
        val buffer = ByteBuffer.allocate(4)
        // A stub plane with fixed strides and a fixed buffer; the adapter must return each value
        // unchanged.
        val plane = object : Image.Plane() {
            override fun getRowStride() = 64
            override fun getPixelStride() = 2
            override fun getBuffer() = buffer
        }
        val adapter = TaggedAdapter(4, plane)
        assertEquals(64, adapter.getRowStride())
        assertEquals(2, adapter.getPixelStride())
        assertSame(buffer, adapter.getPlaneBuffer())
    }
}
