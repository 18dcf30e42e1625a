package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Record the last-viewed live channel plus its category for a specific playlist.
 * The value is stored as a compact "streamId|categoryId" string.
 * The caller must pass the current MutablePreferences to update.
 */
fun MutablePreferences.recordLastLiveChannel(playlistId: Int, streamId: Int, categoryId: String?) {
    // One key per playlist, e.g. playlist 7 uses "last_live_channel_7".
    val key = stringPreferencesKey("last_live_channel_$playlistId")
    // A null category becomes an empty suffix, e.g. stream 42 gives "42|".
    val value = "$streamId|${categoryId ?: ""}"
    this[key] = value
}
