/*
 * Declares a base client whose subclasses supply the service object to call.
 */
package client

abstract class BaseClient {
    abstract fun getService(): Any?
}
