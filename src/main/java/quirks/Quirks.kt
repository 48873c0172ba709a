/*
 * Keeps one process-wide map from quirk class to instance, shared by every caller.
 */
package quirks

interface CameraQuirk

object QuirkRegistry {
    @JvmField val quirks = HashMap<Class<*>, Any>()
}
