/*
 * Orders EPG programs by their start timestamp, compared as Long numbers.
 */
package app.zaldebex.player.ui.channels

import app.zaldebex.player.data.model.EpgProgram

object ProgramStartComparator : Comparator<EpgProgram> {
    override fun compare(a: EpgProgram, b: EpgProgram) = compareValues(
        a.startTimestamp?.toLongOrNull() ?: 0L,
        b.startTimestamp?.toLongOrNull() ?: 0L,
    )
}
