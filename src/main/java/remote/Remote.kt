/*
 * Implements both ends of a remote task call over Binder. RemoteClient hands out a ServiceProxy
 * for the bound IBinder, and requests travel as RequestParams parcels. The service answers by
 * transacting RESULT on a TaskCallback, and the string it sends completes the TaskCompletion given
 * to that callback. A TaskCompletion can be completed only once, so a second RESULT transaction
 * throws IllegalStateException.
 */
package remote

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import binder.BaseProxy
import client.BaseClient
import tasks.TaskCompletion

class RemoteApi

class RequestParams(@JvmField val value: String?) : Parcelable {
    override fun describeContents() = 0

    /**
     * Only value is written, and createFromParcel reads it back in the same single step, so the
     * two must stay in step.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RequestParams> {
            override fun createFromParcel(source: Parcel) = RequestParams(source.readString())
            override fun newArray(size: Int) = arrayOfNulls<RequestParams>(size)
        }
    }
}

class ServiceProxy(remote: IBinder) : BaseProxy(remote, DESCRIPTOR) {
    companion object {
        const val DESCRIPTOR = "remote.IRemoteService"
    }
}

class RemoteClient(private val binder: IBinder) : BaseClient() {
    override fun getService(): ServiceProxy = ServiceProxy(binder)
}

// The Binder the service answers on: its string result completes the task.
class TaskCallback(private val completion: TaskCompletion, @JvmField val kind: Int) : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        // Any code other than RESULT gets Binder's default handling.
        if (code != RESULT) return super.onTransact(code, data, reply, flags)
        // Throws SecurityException before any data is read if the sender wrote a different
        // interface descriptor.
        data.enforceInterface(DESCRIPTOR)
        completion.setResult(data.readString())
        return true
    }

    companion object {
        const val DESCRIPTOR = "remote.ITaskCallback"
        const val RESULT = 1
    }
}
