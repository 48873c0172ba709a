/*
 * Declares one callback that receives the result of a permissions request.
 */
package results

interface ResultListener {
    fun onPermissionsResult(result: Any?)
}
