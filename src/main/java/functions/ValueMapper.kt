/*
 * Declares a single-method function from any nullable value to another.
 */
package functions

fun interface ValueMapper {
    fun apply(v: Any?): Any?
}
