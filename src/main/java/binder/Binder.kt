/*
 * Helpers for the client side of Binder calls: a proxy that sends one-way transactions, and
 * writers that put binders and nullable parcelables into a Parcel.
 */
package binder

import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable

// Client side of a remote interface.
open class BaseProxy(private val remote: IBinder, @JvmField val descriptor: String) {
    fun transactOneWay(parcel: Parcel, code: Int) {
        try {
            // With FLAG_ONEWAY the call returns without waiting, and no reply parcel is used.
            remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY)
        } finally {
            // The parcel is recycled even when transact throws, so callers must not touch it
            // afterwards.
            parcel.recycle()
        }
    }
}

object ParcelWriter {
    @JvmStatic
    fun writeBinder(parcel: Parcel, binder: IBinder?) {
        parcel.writeStrongBinder(binder)
    }

    @JvmStatic
    fun writeParcelable(parcel: Parcel, value: Parcelable?) {
        // A leading 0 or 1 marks absence or presence, so a reader must read this int before the
        // object.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
