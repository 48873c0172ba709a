/*
 * Lists the read-only accessors of a decoded barcode: assembled scan and contact details, a
 * bounding box, raw value and bytes, format, corner points and typed parts such as email, phone,
 * SMS and URL. Nullable results let an implementation report a part the barcode lacks.
 */
package scanning

import android.graphics.Point
import android.graphics.Rect
import barcode.EmailEntry
import barcode.EventDetails
import barcode.LocationInfo
import barcode.PhoneEntry
import barcode.PhoneInfo
import barcode.TitledValue
import model.ScanDetails

interface ScanSource {
    fun buildScanResult(): ScanDetails?
    fun buildContactInfo(): ScanDetails?
    fun computeBoundingBox(): Rect?
    fun getBytes(): ByteArray?
    fun getCalendarEvent(): EventDetails?
    fun getCornerPoints(): Array<Point>?
    fun getDisplayValue(): String?
    fun getEmailInfo(): EmailEntry?
    fun getFormat(): Int
    fun getLocationInfo(): LocationInfo?
    fun getPhoneInfo(): PhoneInfo?
    fun getRawValue(): String?
    fun getSmsInfo(): TitledValue?
    fun getUrl(): TitledValue?
    fun getValueFormat(): Int
    fun getPrimaryItem(): PhoneEntry?
}
