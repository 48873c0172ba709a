/*
 * Holds the two config keys under which a target's class and name are stored.
 */
package config

object TargetOptions {
    const val TARGET_CLASS = "target.class"
    const val TARGET_NAME = "target.name"
}
