/*
 * Holds the canonical class names of PrimaryTarget and SecondaryTarget as Strings, computed once
 * when the object is first used; the cast throws if a name is null.
 */
package app.names

import targets.PrimaryTarget
import targets.SecondaryTarget

object ClassNames {

    val primaryClassName = PrimaryTarget::class.java.canonicalName as String
    val secondaryClassName = SecondaryTarget::class.java.canonicalName as String

}
