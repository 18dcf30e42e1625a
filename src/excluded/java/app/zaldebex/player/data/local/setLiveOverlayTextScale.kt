package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Sets the live overlay text scale (0.9 – 1.3). */
internal suspend fun MutablePreferences.setLiveOverlayTextScale(
    scale: Float,
) {
    set(AppSettings.LIVE_OVERLAY_TEXT_SCALE_KEY, scale.coerceIn(0.9f, 1.3f))
}
