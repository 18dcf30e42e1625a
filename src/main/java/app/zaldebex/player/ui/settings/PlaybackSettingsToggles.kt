/*
 * Flips boolean playback settings. Each function reads the current value from a Compose State and
 * passes its negation to the matching AppSettings setter, suspending while that setter runs.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.State
import app.zaldebex.player.data.local.AppSettings

/**
 * Toggle the "live player list" setting.
 */
suspend fun toggleLivePlayerListEnabled(
    appSettings: AppSettings,
    current: State<Boolean>,
) {
    // The new value comes from the State at call time, so two quick calls that both read false
    // both write true if the State has not yet caught up.
    appSettings.setLivePlayerListEnabled(!current.value)
}

/**
 * Toggle the "show recent movies" setting.
 */
suspend fun toggleShowRecentMovies(
    appSettings: AppSettings,
    current: State<Boolean>,
) {
    appSettings.setShowRecentMovies(!current.value)
}

/**
 * Toggle the "start on last channel" setting.
 */
suspend fun toggleStartOnLastChannel(
    appSettings: AppSettings,
    current: State<Boolean>,
) {
    appSettings.setStartOnLastChannel(!current.value)
}

suspend fun toggleLiveRecentGroupEnabled(
    appSettings: AppSettings,
    current: State<Boolean>,
) {
    appSettings.setLiveRecentGroupEnabled(!current.value)
}

suspend fun toggleLiveQualitySort(
    appSettings: AppSettings,
    current: State<Boolean>,
) {
    appSettings.setLiveQualitySort(!current.value)
}
