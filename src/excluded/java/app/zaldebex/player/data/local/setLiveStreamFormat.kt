package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Sets the preferred live stream format. */
internal suspend fun MutablePreferences.setLiveStreamFormat(
    format: String,
) {
    set(AppSettings.LIVE_FORMAT_KEY, format)
}
