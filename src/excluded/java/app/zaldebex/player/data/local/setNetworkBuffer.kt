package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Sets the network buffer level. */
internal suspend fun MutablePreferences.setNetworkBuffer(
    level: String,
) {
    set(AppSettings.NETWORK_BUFFER_KEY, level)
}
