// Stand-in for the notification plug-in's permission-request callback.
package com.dexterous.flutterlocalnotifications

interface h_2 {
    fun A()
    fun v(granted: Boolean)
}
