// Stand-in for the Play-services process behind RemoteClient: reads a call and answers through its callback.
package remote

import android.os.Binder
import android.os.IBinder
import android.os.Parcel

class PlayServices : Binder() {
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code != 1 || flags and IBinder.FLAG_ONEWAY == 0) return super.onTransact(code, data, reply, flags)
        data.enforceInterface(ServiceProxy.DESCRIPTOR)
        val callback = data.readStrongBinder()
        val params = if (data.readInt() == 0) null else RequestParams.CREATOR.createFromParcel(data)
        val answer = Parcel.obtain()
        try {
            answer.writeInterfaceToken(TaskCallback.DESCRIPTOR)
            answer.writeString("handled " + params?.value)
            callback.transact(TaskCallback.RESULT, answer, null, IBinder.FLAG_ONEWAY)
        } finally {
            answer.recycle()
        }
        return true
    }
}
