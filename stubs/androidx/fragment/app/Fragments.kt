// Stand-in for the fragment library's manager, its pending permission requests and its fragment store.
package androidx.fragment.app

import java.util.ArrayDeque

open class Fragment(@JvmField val who: String) {
    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }
}

// A pending permission request: the asking fragment's id and the request's code.
class N_2(@JvmField val R: String, @JvmField val requestCode: Int)

class FragmentStore {
    @JvmField val active = HashMap<String, Fragment>()

    fun t(who: String): Fragment? = active[who]
}

open class S_2 {
    @JvmField val E_3 = ArrayDeque<N_2>()
    @JvmField val c = FragmentStore()
}

class T_2 : S_2()
