/*
 * Holds many single-argument behaviours in one function type, selected by a classId fixed at
 * construction. Each branch casts the argument to the type it expects, then returns a derived
 * value: a number, a name, a hex string, a flag, or Unit. Several ids share one branch, and ids
 * with no match use the else branch. Passing a value of the wrong type for the chosen branch
 * throws ClassCastException.
 */
package app.zaldebex.player.ui

import androidx.navigation.NavOptionsBuilder
import app.zaldebex.player.Screen
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

/**
 * The same instance always applies the same branch, because classId never changes.
 */
class QuickMenuLambda9(private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val it = p1 as Int
                // This is integer division, which truncates toward zero: 7 gives 2 and -7 gives
                // -2.
                return it / 3
            }
            1 -> {
                // The second element of the pair must be an Episode. A missing episode number
                // becomes 0, so the result is never null.
                val it = p1 as Pair<*, *>
                (it.second as Episode).episodeNum ?: 0
            }
            2 -> {
                val byte = p1 as Byte
                // Masking with 0xff turns the signed byte into a value from 0 to 255 before
                // formatting, so byte -1 gives "ff" and byte 10 gives the zero-padded "0a".
                String.format("%02x", byte.toInt() and 0xff)
            }
            3 -> {
                val s = p1 as LiveStream
                s.name
            }
            4 -> {
                p1 as String
                Unit
            }
            5, 6, 7, 10 -> {
                // Text timestamps become Long keys. A null or non-numeric value such as "abc"
                // becomes 0L.
                val k = p1 as Movie
                (k.added?.toLongOrNull() ?: 0L)
            }
            8 -> {
                // This follows the same text-to-Long rule as the Movie branch, but reads
                // lastModified.
                val it = p1 as Series
                (it.lastModified?.toLongOrNull() ?: 0L)
            }
            9 -> {
                val it = p1 as LiveStream
                (it.added?.toLongOrNull() ?: 0L)
            }
            11 -> {
                val it = p1 as LiveStream
                it.name
            }
            12, 15 -> {
                val it = p1 as Movie
                it.name
            }
            13, 14 -> {
                val it = p1 as Series
                it.name
            }
            // Blank input becomes null, and any other input is trimmed: "  ab " gives "ab".
            16 -> {
                (p1 as String?)?.trim()?.takeIf { it.isNotEmpty() }
            }
            17 -> {
                val it = p1 as Int
                it / 3
            }
            18 -> {
                // This pops back to Home but keeps Home itself, and launchSingleTop reuses a Home
                // already on top instead of adding a second one.
                val it = p1 as NavOptionsBuilder
                it.popUpTo(Screen.Home.route) {
                    inclusive = false
                }
                it.launchSingleTop = true
                Unit
            }
            19 -> {
                // These Unit branches only cast the argument, so a value that is not a Long
                // throws.
                p1 as Long
                Unit
            }
            20 -> {
                val s = p1 as String
                // This is true for exactly six characters, whatever they are.
                s.length == 6
            }
            21, 22, 23, 24, 25 -> {
                p1 as Long
                Unit
            }
            26 -> {
                val it = p1 as NavOptionsBuilder
                it.popUpTo(Screen.Home.route) {
                    inclusive = false
                }
                it.launchSingleTop = true
                Unit
            }
            in 27..28 -> {
                val it = p1 as Long
                Unit
            }
            else -> {
                p1 as Long
                Unit
            }
        }
    }
}
