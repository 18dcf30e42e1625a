/*
 * Draws one programme row inside a caller's RowScope. The row has a fixed-width bold time column,
 * then a weighted column with the ellipsised title and the time range. A play hint follows only
 * when isPlayable accepts the programme with the archive and live flags and the time given at
 * construction.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.model.EpgProgram

/** Row content for one program: start time, title with time range, and a play hint when it can be played. */
internal class TvCatchupProgramCell(
    private val program: EpgProgram,
    private val titleFormatter: (String?) -> String,
    private val archiveEnabled: Boolean,
    private val liveEnabled: Boolean,
    private val currentTime: Long
) {
    /**
     * Takes a RowScope so that Modifier.weight can be used on the middle column.
     */
    @Composable
    fun invoke(weight: RowScope) {
        // Entering the scope is what makes Modifier.weight resolvable below.
        with(weight) {
            // The fixed 70 dp width keeps the time column the same size in every row, whatever the
            // text length.
            Text(
                text = formatEpgTime(program, false),
                modifier = Modifier.width(70.0f.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )
            // Weight 1 with fill true gives this column all the width left after the time and the
            // hint. A long title is then cut instead of pushing the hint out of the row.
            Column(
                modifier = Modifier.weight(1.0f, true)
            ) {
                // titleFormatter receives the raw, possibly null title. Its result is kept to one
                // line and ends in an ellipsis when too long.
                Text(
                    text = titleFormatter.invoke(program.title),
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // formatEpgTime is called with false and then true, and the two results are joined
                // by a spaced en dash.
                Text(
                    text = "${formatEpgTime(program, false)} \u2013 ${formatEpgTime(program, true)}",
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // When the programme is not playable the hint is left out entirely, and the weighted
            // column takes its space.
            if (isPlayable(
                    program,
                    archiveEnabled,
                    liveEnabled,
                    currentTime
                )
            ) {
                Text(
                    text = "\u25b6  OK",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
