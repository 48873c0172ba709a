/*
 * Relays each callback to the caller's listener, if one is set, and ignores the reader argument.
 * kind is only stored.
 */
package listeners

import androidx.camera.core.impl.J_2
import androidx.camera.core.impl.K_2

// Hands the wrapping reader (owner), not the delegate, to the caller's listener.
class ForwardingListener(private val owner: K_2, @JvmField val kind: Int, private val listener: J_2?) : J_2 {
    override fun a(reader: K_2) {
        listener?.a(owner)
    }
}
