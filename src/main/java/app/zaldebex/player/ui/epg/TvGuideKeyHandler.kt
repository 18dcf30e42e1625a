/*
 * Maps remote keys to guide navigation: the returned lambda moves the row index in indexState or
 * the time cursor in focusedTimeState, and returns true for every key it handles.
 */
package app.zaldebex.player.ui.epg

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.requestFocusSafely

/** Touches de la grille : PgUp/PgDn et chaîne +/- sautent de 6 lignes, haut/bas changent de ligne,
 *  gauche/droite déplacent le curseur temporel sur les programmes de la ligne (gauche bornée
 *  à 6 h d'historique). */
@Composable
internal fun TvGuideKeyHandler(rowPrograms: List<*>, focusedProgram: EpgProgram?, focusedTimeState: MutableLongState, nowState: MutableLongState, indexState: MutableIntState, columnState: MutableIntState, focusRequester: FocusRequester, programs: List<EpgProgram>?, index: Int): (Int, Int) -> Boolean { return { keyCode, repeatCount ->
    val safeRows = programs ?: emptyList()
    when (keyCode) {
        // lastIndex is -1 for an empty list, so coerceAtLeast(0) keeps the target at 0; with 14
        // rows, index 10 goes to 13.
        KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> { indexState.intValue = (index + 6).coerceAtMost(rowPrograms.lastIndex.coerceAtLeast(0)); true }
        KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_CHANNEL_UP -> { indexState.intValue = (index - 6).coerceAtLeast(0); true }
        // At row 0, only the first press requests focus outside the grid.
        KeyEvent.KEYCODE_DPAD_UP -> { if (index > 0) indexState.intValue = index - 1 else if (repeatCount == 0) focusRequester.requestFocusSafely(); true }
        KeyEvent.KEYCODE_DPAD_DOWN -> { if (index < rowPrograms.lastIndex) indexState.intValue = index + 1; true }
        KeyEvent.KEYCODE_DPAD_RIGHT -> {
            // The reference is the focused program's start, or the cursor if none; this takes the
            // first later start in list order and leaves the cursor unchanged if there is none.
            val next = safeRows.firstOrNull { it.cStart() > (focusedProgram?.cStart() ?: focusedTimeState.longValue) }
            next?.let { focusedTimeState.longValue = it.cStart() }
            true
        }
        KeyEvent.KEYCODE_DPAD_LEFT -> {
            // With now at 100000, programs ending at 78400 or earlier are skipped.
            val prev = safeRows.lastOrNull {
                it.cStart() < (focusedProgram?.cStart() ?: focusedTimeState.longValue) &&
                    it.cStop() > nowState.longValue - 21600L
            }
            // When columnState equals 7 and the program ends after now, the cursor goes to the
            // later of its start and now.
            prev?.let { focusedTimeState.longValue = if (columnState.intValue == 7 && it.cStop() > nowState.longValue) maxOf(it.cStart(), nowState.longValue) else it.cStart() }
            true
        }
        else -> false
    }
} }
