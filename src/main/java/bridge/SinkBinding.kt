/*
 * Declares an empty marker interface for binding to a sink.
 */
package bridge

interface SinkBinding
