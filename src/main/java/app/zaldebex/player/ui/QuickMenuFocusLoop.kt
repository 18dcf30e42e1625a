package app.zaldebex.player.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun quickMenuFocusLoop(
    applying: Boolean,
    requester: FocusRequester,
    focused: MutableState<Boolean>,
): Unit {
            // Réclame le focus toutes les 200 ms tant qu'il n'est pas pris : jusqu'à 1000 fois
            // pendant l'application des réglages, sinon 15 fois.
            repeat(if (applying) 1000 else 15) {
                // Each pass waits before asking, which bounds the loop at 200 s while applying and
                // 3 s otherwise.
                delay(200)
                if (!focused.value) requestFocusSafely(requester)
            }
}
