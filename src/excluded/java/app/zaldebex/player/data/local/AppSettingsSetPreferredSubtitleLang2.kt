/*
 * Stores the language string under the preferred subtitle key, replacing any earlier value.
 */
package app.zaldebex.player.data.local

internal suspend fun preferredSubtitleLangEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, lang: String) {
    preferences[AppSettings.PREFERRED_SUBTITLE_KEY] = lang
}
