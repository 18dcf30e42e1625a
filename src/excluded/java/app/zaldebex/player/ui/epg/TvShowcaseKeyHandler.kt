/*
 * Maps remote keys on the showcase chip row to actions: the returned lambda updates the shared
 * chip and carousel index states or delegates zone moves, and returns true for every key it
 * handles.
 */
package app.zaldebex.player.ui.epg

import android.view.KeyEvent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.ui.vod.ShowZone
import app.zaldebex.player.ui.vod.tvShowcaseBrowserMove
import app.zaldebex.player.ui.vod.tvShowcaseBrowserSetIndex

/** Touches des puces : haut/bas changent de zone au premier appui, gauche/droite parcourent les
 *  puces ; à droite de la dernière, l'index du carrousel revient à 0 et le focus part sur [firstCardFocus]. */
@Composable
private fun TvShowcaseKeyHandler(chipCount: Int, firstCardFocus: FocusRequester, chipIndex: MutableIntState, carouselIndex: MutableIntState, carouselRows: List<TvShowcaseRow>, sections: List<*>, chipFocus: FocusRequester, gridFocus: FocusRequester, heroFocus: FocusRequester): (Int, Int) -> Boolean { return { keyCode, repeatCount ->
    when (keyCode) {
        KeyEvent.KEYCODE_DPAD_UP -> {
            // Only the first press moves between zones; held-key repeats are consumed but ignored.
            if (repeatCount == 0) tvShowcaseBrowserMove(carouselRows, sections, chipFocus, gridFocus, firstCardFocus, heroFocus, ShowZone.CHIPS, -1)
            true
        }
        KeyEvent.KEYCODE_DPAD_DOWN -> {
            if (repeatCount == 0) tvShowcaseBrowserMove(carouselRows, sections, chipFocus, gridFocus, firstCardFocus, heroFocus, ShowZone.CHIPS, 1)
            true
        }
        // Left at chip 0 is still consumed, so nothing else reacts to it.
        KeyEvent.KEYCODE_DPAD_LEFT -> { if (chipIndex.intValue > 0) chipIndex.intValue -= 1; true }
        KeyEvent.KEYCODE_DPAD_RIGHT -> {
            // With chipCount 3, index 2 jumps to the carousel on the first press and repeats do
            // nothing; with chipCount 0, any first press jumps.
            if (chipIndex.intValue < chipCount - 1) chipIndex.intValue += 1
            else if (repeatCount == 0) {
                tvShowcaseBrowserSetIndex(0, carouselIndex)
                firstCardFocus.requestFocusSafely()
            }
            true
        }
        else -> false
    }
} }
