/*
 * Declares one entry point that starts a remote call with a client and a completion target.
 */
package calls

interface RemoteInvocation {
    fun invokeRemote(client: Any?, completion: Any?)
}
