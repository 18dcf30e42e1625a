package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Sets the parental control flag. */
internal suspend fun MutablePreferences.setParentalControl(
    enabled: Boolean,
) {
    set(AppSettings.PARENTAL_CONTROL_KEY, enabled)
}
