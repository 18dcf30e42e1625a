package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Sets whether the live player list is enabled. */
internal suspend fun MutablePreferences.setLivePlayerListEnabled(
    enabled: Boolean,
) {
    // Keys match by name, so this string must equal the name used when reading.
    val key = booleanPreferencesKey("live_player_list_enabled")
    set(key, enabled)
}
