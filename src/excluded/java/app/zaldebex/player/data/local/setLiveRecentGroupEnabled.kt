package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Sets whether the recent group is enabled in the live channel list. */
internal suspend fun MutablePreferences.setLiveRecentGroupEnabled(
    enabled: Boolean,
) {
    // Keys match by name, so this literal must equal the name used when reading it.
    val key = booleanPreferencesKey("live_recent_group_enabled")
    set(key, enabled)
}
