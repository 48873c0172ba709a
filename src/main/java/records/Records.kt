/*
 * Holds the mutable records that a barcode decoder fills, plus a check helper. BarcodeRecord's
 * fields are plain vars that default to null or 0 until set. ScanRecord and ContactRecord keep
 * arrays and strings exactly as given, and their arrays may hold null entries.
 */
package records

import android.graphics.Point
import barcode.AddressEntry
import barcode.EmailEntry
import barcode.EventDetails
import barcode.LocationInfo
import barcode.PhoneEntry
import barcode.PhoneInfo
import barcode.TaggedString
import barcode.TitledValue
import model.ScanDetails

object Checks {
    @JvmStatic
    fun verify(message: String, condition: Boolean) {
        // Throws IllegalStateException carrying the message when the condition is false; otherwise
        // it returns without effect.
        if (!condition) {
            throw IllegalStateException(message)
        }
    }
}

class ScanRecord(
    val name: ScanDetails?, val primaryText: String?, val secondaryText: String?,
    val items: Array<PhoneEntry?>?, val emails: Array<EmailEntry?>?,
    val links: Array<String?>?, val addresses: Array<AddressEntry?>?
)

class ContactRecord(
    val first: String?, val second: String?, val third: String?, val fourth: String?, val fifth: String?,
    val start: TaggedString?, val end: TaggedString?
)

// A decoded barcode; a part it lacks stays null.
class BarcodeRecord {
    var scanResult: ScanRecord? = null
    var contactInfo: ContactRecord? = null
    var cornerPoints: Array<Point>? = null
    var rawBytes: ByteArray? = null
    var calendarEvent: EventDetails? = null
    var displayValue: String? = null
    var emailInfo: EmailEntry? = null
    var format = 0
    var locationInfo: LocationInfo? = null
    var phoneInfo: PhoneInfo? = null
    var rawValue: String? = null
    var smsInfo: TitledValue? = null
    var urlInfo: TitledValue? = null
    var valueType = 0
    var primaryItem: PhoneEntry? = null
}
