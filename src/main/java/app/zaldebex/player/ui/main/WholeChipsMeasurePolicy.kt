package app.zaldebex.player.ui.main

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/**
 * Lays out chips in a single row at the full available width, placing only the chips that
 * fit wholly, starting at the window start. While [keep] is a valid index, the start kept in
 * [window] shifts by the minimum needed so that chip [keep] stays visible; otherwise the row
 * starts at [first].
 */
internal class WholeChipsMeasurePolicy(
    private val gap: Dp,
    private val keep: Int,
    private val window: IntArray,
    private val first: Int,
) : MeasurePolicy {

    companion object {
        /** Index of the last item starting at [first] that fits wholly within [maxWidth]. */
        private fun lastFitting(
            columns: List<Placeable>, maxWidth: Int, gap: Int, first: Int,
        ): Int {
            // Returns first - 1 when not even chip first fits.
            var idx = first - 1
            var used = 0
            for (i in first until columns.size) {
                // Stops at the first chip that overflows, so later narrower chips are never
                // placed. The trailing gap is only checked against the next chip. Example:
                // maxWidth 100, widths 40, 40, 40, gap 10: used goes 0, 50, 100, and the third
                // chip stops the loop.
                if (used + columns[i].width > maxWidth) break
                used += columns[i].width + gap
                idx = i
            }
            return idx
        }
    }

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val gap = gap.roundToPx()
        val maxWidth = constraints.maxWidth
        val constraints = constraints.copy(minWidth = 0, maxWidth = maxWidth)

        val columns = measurables.map { it.measure(constraints) }

        // Starting window = stored start while keeping an item, else [first]; it then moves
        // the minimum amount so the whole kept item stays visible (start <= keep <= end).
        val seed = if (keep >= 0) window[0] else first
        var start = seed.coerceIn(0, (columns.lastIndex).coerceAtLeast(0))
        if (keep >= 0 && keep < columns.size) {
            var s = minOf(start, keep)
            // Moves the start right one chip at a time until keep fits; s == keep ends the loop.
            while (s < keep && lastFitting(columns, maxWidth, gap, s) < keep) s++
            start = s
            // Stored so the next measure starts from this window.
            window[0] = s
        }
        // End of the fitted window derived from the current first fitting item.
        val end = lastFitting(columns, maxWidth, gap, start)
        val placingWidth = maxWidth
        val height = columns.maxOfOrNull { it.height } ?: 0
        return layout(placingWidth, height) {
            var x = 0
            // The range is empty when end < start, so nothing is placed.
            for (i in start..end) {
                val c = columns[i]
                c.placeRelative(x, (height - c.height) / 2)
                x += c.width + gap
            }
        }
    }
}
