/*
 * Declares plain value types for the parts of a decoded barcode. Each is a data class, so equality
 * compares every field, and the tests rely on that when they compare what an adapter returns.
 */
package barcode

// The parts of a decoded barcode.
data class PhoneEntry(val value: String?, val type: Int)

data class EmailEntry(val type: Int, val first: String?, val second: String?, val third: String?)

data class AddressEntry(val type: Int, val lines: List<String?>?)

data class LocationInfo(val first: Double, val type: Int, val second: Double)

data class PhoneInfo(val first: String?, val second: String?)

data class TitledValue(val first: String?, val second: String?, val third: Boolean)

data class TaggedString(val value: String?, val tag: Int)

/**
 * Fourteen nullable strings kept in declaration order. Two instances are equal only if all
 * fourteen match.
 */
data class EventDetails(
    val first: String?, val second: String?, val third: String?, val fourth: String?, val fifth: String?,
    val sixth: String?, val seventh: String?, val eighth: String?, val ninth: String?, val tenth: String?,
    val eleventh: String?, val twelfth: String?, val thirteenth: String?, val fourteenth: String?
)
