/*
 * Stores the engine string under the player engine key, replacing any earlier value.
 */
package app.zaldebex.player.data.local

internal suspend fun playerEngineEdit(preferences: androidx.datastore.preferences.core.MutablePreferences, engine: String) {
    preferences[AppSettings.PLAYER_ENGINE_KEY] = engine
}
