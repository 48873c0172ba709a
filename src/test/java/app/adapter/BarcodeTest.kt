/*
 * Tests how TaggedAdapter with tag 2 reads a BarcodeRecord part by part, and how tag 6 binds a
 * scanner's event sink. The full record checks the conversions: arrays become lists without null
 * entries, some flags and tags are reset, and corner points become a bounding box. The sparse
 * records check that missing parts give null and that present but empty parts give empty lists or
 * seed values.
 */
package app.adapter

import android.graphics.Point
import android.graphics.Rect
import barcode.*
import channel.EventEmitter
import model.ScanDetails
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import records.BarcodeRecord
import records.ContactRecord
import records.ScanRecord
import scanner.EventBridge
import scanner.Scanner

@RunWith(RobolectricTestRunner::class)
class BarcodeTest {
    @Test
    fun readsEveryPartOfADecodedBarcode() {
        val name = ScanDetails("Dr", "Ada", "B", "Lovelace", "Jr", "ada", "lovelace")
        val phone = PhoneEntry("555", 1)
        val email = EmailEntry(2, "a@b.c", "hi", "body")
        val address = AddressEntry(3, listOf("1 Road"))
        val event = EventDetails("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14")
        val record = BarcodeRecord().apply {
            scanResult = ScanRecord(name, "Org", "Title", arrayOf(phone, null), arrayOf(null, email),
                arrayOf("https://x.test"), arrayOf(address, null))
            contactInfo = ContactRecord("s", "d", "l", "o", "st", TaggedString("start", 9), null)
            cornerPoints = arrayOf(Point(10, 20), Point(30, 5))
            rawBytes = byteArrayOf(1, 2)
            calendarEvent = event
            displayValue = "shown"
            emailInfo = email
            format = 256
            locationInfo = LocationInfo(1.5, 4, 2.5)
            phoneInfo = PhoneInfo("555", "home")
            rawValue = "raw"
            smsInfo = TitledValue("555", "text", true)
            urlInfo = TitledValue("site", "https://x.test", true)
            valueType = 8
            primaryItem = phone
        }
        val adapter = TaggedAdapter(2, record)

        // arrayOf(phone, null) comes back as listOf(phone), because null entries are dropped when
        // each array becomes a list.
        assertEquals(ScanDetails(name, "Org", "Title", listOf(phone), listOf(email), listOf("https://x.test"), listOf(address)),
            adapter.buildScanResult())
        // The start tag 9 comes back as 0, and the null end stays null.
        assertEquals(ScanDetails("s", "d", "l", "o", "st", TaggedString("start", 0), null), adapter.buildContactInfo())
        // Left and top are the smallest x and y, and right and bottom the largest, so the points
        // (10, 20) and (30, 5) give Rect(10, 5, 30, 20).
        assertEquals(Rect(10, 5, 30, 20), adapter.computeBoundingBox())
        assertArrayEquals(byteArrayOf(1, 2), adapter.getBytes())
        assertEquals(event, adapter.getCalendarEvent())
        // The same array is returned rather than a copy, so changing it changes the record.
        assertSame(record.cornerPoints, adapter.getCornerPoints())
        assertEquals("shown", adapter.getDisplayValue())
        assertEquals(email, adapter.getEmailInfo())
        assertEquals(256, adapter.getFormat())
        assertEquals(LocationInfo(1.5, 4, 2.5), adapter.getLocationInfo())
        assertEquals(PhoneInfo("555", "home"), adapter.getPhoneInfo())
        assertEquals("raw", adapter.getRawValue())
        // The stored true flag comes back false for both the SMS and the URL parts.
        assertEquals(TitledValue("555", "text", false), adapter.getSmsInfo())
        assertEquals(TitledValue("site", "https://x.test", false), adapter.getUrl())
        assertEquals(8, adapter.getValueFormat())
        assertEquals(phone, adapter.getPrimaryItem())
    }

    @Test
    fun missingPartsGiveNullsAndEmptyLists() {
        val empty = TaggedAdapter(2, BarcodeRecord())
        // With no scan result, no details are built at all.
        assertNull(empty.buildScanResult())
        assertNull(empty.buildContactInfo())
        assertNull(empty.computeBoundingBox())
        assertNull(empty.getCalendarEvent())
        assertNull(empty.getPrimaryItem())

        val record = BarcodeRecord().apply {
            scanResult = ScanRecord(null, null, null, null, null, null, null)
            cornerPoints = arrayOf()
        }
        val adapter = TaggedAdapter(2, record)
        // A scan result whose fields are all null still gives a ScanDetails, with empty lists in
        // place of the four null arrays.
        assertEquals(ScanDetails(null, null, null, listOf<Any>(), listOf<Any>(), listOf<Any>(), listOf<Any>()), adapter.buildScanResult())
        // With no points, the min and max seeds stay untouched, so left is greater than right and
        // top is greater than bottom.
        assertEquals(Rect(Int.MAX_VALUE, Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE), adapter.computeBoundingBox())
    }

    @Test
    fun bindsTheScanEventSink() {
        val scanner = Scanner()
        val adapter = TaggedAdapter(6, EventBridge(scanner))
        val sink = object : EventEmitter {}
        // setCallback stores the sink on the scanner, and removeCallback clears it back to null.
        adapter.setCallback(sink)
        assertSame(sink, scanner.eventSink)
        adapter.removeCallback()
        assertNull(scanner.eventSink)
    }
}
