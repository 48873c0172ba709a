/*
 * Pairs a scanner, whose eventSink receives scan events, with a bridge that holds that scanner.
 */
package scanner

import channel.EventEmitter

// The scanner whose scan events go to eventSink.
class Scanner {
    @JvmField var eventSink: EventEmitter? = null
}

class EventBridge(@JvmField val owner: Scanner)
