/*
 * Sets the start-on-last-channel flag, building its boolean key inline from the name instead of an
 * AppSettings constant.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey

internal suspend fun startOnLastChannelEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, enabled: Boolean) {
    preferences[booleanPreferencesKey("start_on_last_channel")] = enabled
}
