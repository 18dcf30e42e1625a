package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.mutableLongStateOf

// Nouvel état initialisé à la valeur courante.
private fun ParcelableSnapshotMutableLongState.focusTimesCopy(): MutableLongState {
    // The new state starts at the current value; later writes to either one do not change the
    // other.
    val start = longValue
    return mutableLongStateOf(start)
}
