/*
 * Reads the live-preview flag from each preferences snapshot and passes it downstream.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey

import kotlinx.coroutines.flow.FlowCollector

class AppSettingsSpecialInlinedMap10Collector(private val downstream: FlowCollector<Boolean>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val preferences = value
        val enabled = preferences[booleanPreferencesKey("live_preview_enabled")]
        // A missing key falls back to LIVE_PREVIEW_DEFAULT, so downstream gets a non-null value
        // even before the flag was ever written.
        downstream.emit(enabled ?: LIVE_PREVIEW_DEFAULT)
    }
}
