package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/**
 * MutablePreferences extension to toggle the check-updates setting.
 * Stores the flag as a boolean under CHECK_UPDATES_KEY.
 */
fun MutablePreferences.setCheckUpdates(enabled: Boolean) {
    // Writing false stores false rather than removing the key.
    this[AppSettings.CHECK_UPDATES_KEY] = enabled
}
