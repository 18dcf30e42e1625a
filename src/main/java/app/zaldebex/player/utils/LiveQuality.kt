/*
 * Ranks live channels by the quality tag in their upper-cased name and sorts by that rank; the
 * first tier that matches wins.
 */
package app.zaldebex.player.utils

import java.util.Locale

/** Live channel order by the quality the channel name announces. */
object LiveQuality {
    /** 4K/UHD first, then FHD, HD, SD, then names with no tag; the sort is stable, so each tier keeps the provider order. */
    fun <T> sorted(list: List<T>, name: (T) -> String?): List<T> = list.sortedBy { rank(name(it)) }

    private fun rank(name: String?): Int {
        val upper = (name ?: "").uppercase(Locale.ROOT)
        return when {
            upper.contains("4K") || upper.contains("UHD") -> 0
            upper.contains("FHD") -> 1
            // Word boundaries keep "HDMI" or "FHD" from counting as HD, which is why FHD needs its
            // own check above. A null name reads as empty and ranks 4.
            Regex("\\bHD\\b").containsMatchIn(upper) -> 2
            Regex("\\bSD\\b").containsMatchIn(upper) -> 3
            else -> 4
        }
    }
}
