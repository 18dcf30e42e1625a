package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/** Cellule (Box plein-largeur) d'une ligne de programmes. */
@Composable
internal fun BoxWithConstraintsScope.GuideCells(
    programs: List<EpgProgram>?,
    windowStart: Long,
    windowEnd: Long,
    /** Ligne sélectionnée : reportée sur la case « Aucune information ». */
    selected: Boolean,
    /** Libellé affiché pour le titre d'un programme. */
    titleOf: (String?) -> CharSequence,
    /** Programme sélectionné, reconnu par son startTimestamp. */
    selectedProgram: EpgProgram?,
    /** Instant de référence « maintenant » (secondes) : case live / passée. */
    now: Long,
    /** TvArchive>0 => les cases passées sont marquées archivées. */
    stream: LiveStream,
    /** Évalué pour les cases à venir. */
    isPlayable: (EpgProgram) -> Boolean,
) {
    // La largeur disponible couvre 7200 s.
    val pxPerSec = maxWidth / 7200f
    // A null list means no guide data yet, so an ellipsis fills the whole row; an empty list
    // instead falls through to the "Aucune information" cell.
    val schedule = programs
    if (schedule == null) {
        GuideCBlock(x = 0.dp, width = maxWidth, text = "\u2026", selected = false,
            live = false, past = false, arch = false)
        return
    }
    // Invariant de la grille : les cases d'une ligne ne se chevauchent jamais. Triées par début,
    // on ouvre chaque bloc par max(son début, la fin du précédent).
    val packed = schedule.sortedBy { it.cStart() }
        .fold(mutableListOf<EpgProgram?>() to Long.MIN_VALUE) { (rows, lastEnd), p ->
            val begin = maxOf(p.cStart(), lastEnd)
            rows.apply {
                add(if (p.cStop() > begin) p.copy(startTimestamp = begin.toString()) else null)
            } to if (p.cStop() > begin) p.cStop() else lastEnd
        }.first.filterNotNull()
    // Keeps only programs that overlap the window; touching an edge exactly is not an overlap.
    val visible = packed.filter { p ->
        p.cStop() > windowStart && p.cStart() < windowEnd
    }
    if (visible.isEmpty()) {
        GuideCBlock(x = 0.dp, width = maxWidth, text = "Aucune information",
            selected = selected, live = false, past = false, arch = false)
        return
    }
    // Each cell is clipped to the window, so x is never negative and width never passes the right
    // edge. Example: a 3600 s program starting 1800 s before the window gets x 0 and half the row
    // width.
    visible.forEach { program ->
        val cs = program.cStart().coerceAtLeast(windowStart)
        val ce = program.cStop().coerceAtMost(windowEnd)
        GuideCBlock(
            x = pxPerSec * (cs - windowStart).toFloat(),
            width = pxPerSec * (ce - cs).toFloat(),
            text = titleOf(program.title).ifBlank { "Sans titre" } as String,
            selected = selectedProgram?.startTimestamp == program.startTimestamp,
            live = program.cStart() <= now && now < program.cStop(),
            past = program.cStop() <= now,
            // Case passée archivée seulement si le flux a du catch-up (tvArchive > 0).
            arch = program.cStop() <= now && (stream.tvArchive ?: 0) > 0,
            playable = program.cStart() > now &&
                isPlayable(schedule.firstOrNull { it.cStart() == program.cStart() }
                    ?: program),
        )
    }
}
