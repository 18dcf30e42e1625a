/*
 * Thin composable wrapper that passes a channel's stream, programs, time window, row index,
 * selection state and the title and playability callbacks straight through to GuideCRow, with no
 * logic of its own.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.Composable

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

@Composable
internal fun TvGuideRowContent(stream: LiveStream, programs: List<EpgProgram>?, windowStart: Long, windowEnd: Long, index: Int, selectedProgram: EpgProgram?, selected: Boolean, titleOf: (String?) -> CharSequence, isPlayable: (EpgProgram) -> Boolean) {
    GuideCRow(
        stream = stream, programs = programs, windowStart = windowStart, windowEnd = windowEnd,
        index = index, selectedProgram = selectedProgram, selected = selected,
        titleOf = titleOf, isPlayable = isPlayable,
    )
}
