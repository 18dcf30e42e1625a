/*
 * Sets the home banner flag on the given mutable preferences, overwriting any earlier value.
 */
package app.zaldebex.player.data.local

internal suspend fun showHomeBannerEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, enabled: Boolean) {
    preferences[AppSettings.SHOW_HOME_BANNER_KEY] = enabled
}
