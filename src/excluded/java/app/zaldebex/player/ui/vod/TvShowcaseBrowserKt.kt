/*
 * Moves focus between the filter chips and the title row as a tab's entries load, using shared
 * flags to remember that a hand-off to the titles is pending.
 */
@file:JvmName("TvShowcaseBrowserKt")

package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private fun updateShowcaseFocus(
    entries: List<ExplorerEntry>,
    chipsFocusRequester: FocusRequester,
    rowFocus: FocusRequester,
    focusedZone: MutableState<ShowZone?>,
    waitingForTitles: MutableState<Boolean>,
    chipMoved: MutableState<Boolean>,
) {
    if (entries.isEmpty() && focusedZone.value == null) {
        // Пустая вкладка — чипы всё равно интерактивны.
        waitingForTitles.value = true
        requestFocusSafely(chipsFocusRequester)
    } else if (
        entries.isNotEmpty() &&
        waitingForTitles.value &&
        focusedZone.value == ShowZone.CHIPS &&
        !chipMoved.value
    ) {
        // The hand-off fires only while focus still sits on untouched chips; clearing the flag
        // keeps later updates from stealing focus again.
        waitingForTitles.value = false
        requestFocusSafely(rowFocus)
    }
}
