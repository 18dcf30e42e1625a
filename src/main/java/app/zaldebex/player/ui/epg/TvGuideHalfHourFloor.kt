package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

// Nouvel état arrondi à la demi-heure inférieure.
internal fun MutableLongState.halfHourFloor(): MutableLongState {
    val start = longValue
    // Example: 5000 becomes 3600. Kotlin % keeps the sign, so a negative value is rounded toward
    // zero, not down.
    return mutableLongStateOf(start - start % 1800)
}
