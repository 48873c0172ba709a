// Stand-in for the wrapped image reader: a K_2 over android.media.ImageReader.
package com.google.android.gms.internal.measurement

import android.media.ImageReader
import android.view.Surface
import androidx.camera.core.impl.J_2
import androidx.camera.core.impl.K_2
import camera.CameraImage
import java.util.concurrent.Executor

class A1_2(private val reader: ImageReader) : K_2 {
    override fun acquireLatestImage(): CameraImage? = reader.acquireLatestImage()?.let { CameraImage(it) }

    override fun B(): CameraImage? = reader.acquireNextImage()?.let { CameraImage(it) }

    override fun close() = reader.close()

    override fun e(): Int = reader.imageFormat

    override fun x(): Int = reader.maxImages

    override fun getWidth(): Int = reader.width

    override fun getHeight(): Int = reader.height

    override fun getSurface(): Surface? = reader.surface

    // The listener runs on the given executor for each frame.
    override fun E(listener: J_2?, executor: Executor?) {
        // This stub hands ImageReader a null handler, so frames are signalled on the calling
        // thread's Looper, and the call throws if that thread has none; CameraX's reader proxy
        // instead posts to a main-thread handler.
        reader.setOnImageAvailableListener({ executor!!.execute { listener?.a(this) } }, null)
    }

    override fun i() = reader.setOnImageAvailableListener(null, null)
}
