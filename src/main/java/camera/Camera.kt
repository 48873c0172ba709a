/*
 * Declares the use-case type that configs name, and an image wrapper whose close closes the image.
 */
package camera

import android.media.Image

// The use case that configs target.
class TargetUseCase

class CameraImage(@JvmField val image: Image) {
    fun close() {
        image.close()
    }
}
