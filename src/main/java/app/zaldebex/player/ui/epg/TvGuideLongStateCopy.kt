package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

// Nouvel état initialisé à la valeur courante.
internal fun MutableLongState.focusTimesCopy(): MutableLongState {
    // The new state starts at the current value; later writes to either one do not change the
    // other.
    val start = longValue
    return mutableLongStateOf(start)
}
