package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import app.zaldebex.player.data.model.EpgProgram

/** Positionne le curseur EPG sur la sélection rattrapage courante, sinon sur l'émission en cours. */
internal fun syncProgramCursor(
    programs: List<EpgProgram>,
    selectedCatchupProgramStart: String?,
    now: Long,
    programCursor: MutableIntState
) {
    // A null selection is compared as-is, so it can match a program whose start timestamp is also
    // null.
    val start = programs.indexOfFirst { it.startTimestamp == selectedCatchupProgramStart }
    // If no row matches, the cursor falls back to 0, the first row, even when the list is empty.
    programCursor.intValue =
        if (start >= 0) start else programs.indexOfFirst {
            // Missing or non-numeric bounds count as 0, so such a program never covers a positive
            // now.
            val s = it.startTimestamp?.toLongOrNull() ?: 0L
            val e = it.stopTimestamp?.toLongOrNull() ?: 0L
            s <= now && e >= now
        }.coerceAtLeast(0)
}
