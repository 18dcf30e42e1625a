package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Sets the last selected playlist id and marks the choice as made. */
internal suspend fun MutablePreferences.setLastPlaylistId(
    id: Int,
) {
    set(AppSettings.LAST_PLAYLIST_ID, id)
    set(AppSettings.PLAYLIST_CHOICE_MADE_KEY, true)
}
