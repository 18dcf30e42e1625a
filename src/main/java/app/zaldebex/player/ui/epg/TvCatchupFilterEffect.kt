package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableState

/**
 * Resets the program filter: "archived" when the catch-up module is available, else "all".
 */
internal suspend fun tvCatchupFilterEffect(
    isCatchupModuleAvailable: Boolean,
    programFilter: MutableState<String>,
) {
    // Each run overwrites any filter chosen earlier.
    programFilter.value = when {
        isCatchupModuleAvailable -> "archived"
        else -> "all"
    }
}
