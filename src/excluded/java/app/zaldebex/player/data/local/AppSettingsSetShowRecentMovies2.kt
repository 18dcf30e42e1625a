/*
 * Sets the recent movies flag on the given mutable preferences, overwriting any earlier value.
 */
package app.zaldebex.player.data.local

internal suspend fun showRecentMoviesEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, enabled: Boolean) {
    preferences[AppSettings.SHOW_RECENT_MOVIES_KEY] = enabled
}
