package model

// Seven values of a scan: a name's parts, a scan result's parts or a contact's parts.
data class ScanDetails(
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?,
    val fifth: Any?, val sixth: Any?, val seventh: Any?
)
