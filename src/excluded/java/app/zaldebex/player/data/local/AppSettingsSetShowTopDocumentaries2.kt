/*
 * Sets the top documentaries flag on the given mutable preferences, overwriting any earlier value.
 */
package app.zaldebex.player.data.local

internal suspend fun showTopDocumentariesEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, enabled: Boolean) {
    preferences[AppSettings.SHOW_TOP_DOCUMENTARIES_KEY] = enabled
}
