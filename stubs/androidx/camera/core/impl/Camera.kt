// Stand-in for the camera library's config and image reader types, under the names the adapter uses.
package androidx.camera.core.impl

import android.view.Surface
import camera.CameraImage
import java.util.concurrent.Executor

interface M_2

interface j0_2

// Read-only options keyed by option id.
open class Q_2(@JvmField protected val options: MutableMap<String, Any?>) {
    fun F(key: String): Any? {
        if (!options.containsKey(key)) throw IllegalArgumentException("Option does not exist: $key")
        return options[key]
    }

    companion object {
        @JvmStatic
        fun b(config: Q_2): Q_2 = Q_2(LinkedHashMap(config.options))
    }
}

class N_2 private constructor() : Q_2(LinkedHashMap()), M_2 {
    fun k(key: String, value: Any?) {
        options[key] = value
    }

    companion object {
        @JvmStatic
        fun d(): N_2 = N_2()
    }
}

class S_2(@JvmField val config: Q_2) : j0_2

object I_2 {
    @JvmField val r = "image.output"
}

data class s_2(val value: Any?)

fun interface J_2 {
    fun a(reader: K_2)
}

interface K_2 {
    fun acquireLatestImage(): CameraImage?
    fun B(): CameraImage?
    fun close()
    fun e(): Int
    fun x(): Int
    fun getWidth(): Int
    fun getHeight(): Int
    fun getSurface(): Surface?
    fun E(listener: J_2?, executor: Executor?)
    fun i()
}

interface i0_2 {
    fun m(): M_2?
    fun y(): j0_2?
}
