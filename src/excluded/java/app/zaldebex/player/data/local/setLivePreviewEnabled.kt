/*
 * Stores the live preview flag in a preferences edit.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Sets whether live preview is enabled. */
internal suspend fun MutablePreferences.setLivePreviewEnabled(
    enabled: Boolean,
) {
    // Keys match by name, so readers must use this exact string.
    val key = booleanPreferencesKey("live_preview_enabled")
    set(key, enabled)
}
