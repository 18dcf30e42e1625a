/*
 * Stores the given PIN string under the parental PIN key, replacing any earlier value.
 */
package app.zaldebex.player.data.local

internal suspend fun parentalPinEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, pin: String) {
    preferences[AppSettings.PARENTAL_PIN_KEY] = pin
}
