/*
 * Forgets the last playlist id while flagging that a playlist choice has already been made.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearLastPlaylistId() {
    remove(AppSettings.LAST_PLAYLIST_ID)
    this[AppSettings.PLAYLIST_CHOICE_MADE_KEY] = true
}
