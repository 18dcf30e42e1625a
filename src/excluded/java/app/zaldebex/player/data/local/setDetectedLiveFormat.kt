package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/** Removes the detected live stream format when it is null, otherwise sets it. */
internal suspend fun MutablePreferences.setDetectedLiveFormat(
    format: String?,
    key: Preferences.Key<String>,
) {
    // Preferences cannot hold a null, so a null format removes the key and later reads find no
    // stored value.
    if (format == null) {
        remove(key)
    } else {
        set(key, format)
    }
}
