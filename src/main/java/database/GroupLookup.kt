/*
 * Adds a lookup of a regex match group by its name, and throws where the platform's group
 * collection does not support named groups.
 */
package database

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

@SinceKotlin("1.2")
public fun MatchGroupCollection.getGroupByName(name: String): MatchGroup? {
    val namedGroups = this as? MatchNamedGroupCollection
        ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return namedGroups.get(name)
}
