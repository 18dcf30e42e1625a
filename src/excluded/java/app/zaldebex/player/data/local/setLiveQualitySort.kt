package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

/** Sets whether live channels are sorted by quality. */
internal suspend fun MutablePreferences.setLiveQualitySort(
    enabled: Boolean,
) {
    // Keys match by name, so this string must equal the name used when reading.
    val key = booleanPreferencesKey("live_quality_sort")
    set(key, enabled)
}
