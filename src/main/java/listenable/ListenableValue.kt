/*
 * Names a Guava listenable future of any nullable value, to keep signatures short.
 */
package listenable

import com.google.common.util.concurrent.ListenableFuture

typealias ListenableValue = ListenableFuture<Any?>
