/*
 * Tests a tunnel state against wanted, with the rule chosen by classId. Id 0 is true unless the
 * state is the pair ("CONNECTED", wanted), ids 1 and 2 compare a plain string, and any other id
 * requires that exact pair.
 */
package app.zaldebex.player.ui

class QuickMenuWantedPredicate(private val classId: Int, private val wanted: String) {
    operator fun invoke(tunnel: Any?): Boolean {
        when (classId) {
            0 -> {
                val pair = tunnel as Pair<*, *>
                return !(pair.first == "CONNECTED" && pair.second == wanted)
            }
            1, 2 -> {
                val state = tunnel as String
                return state == wanted
            }
            else -> {
                val pair = tunnel as Pair<*, *>
                return pair.first == "CONNECTED" && pair.second == wanted
            }
        }
    }
}
