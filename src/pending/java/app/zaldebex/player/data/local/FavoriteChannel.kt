package app.zaldebex.player.data.local

/**
 * Only icon and categoryId may be null, so callers must handle their absence.
 */
data class FavoriteChannel(
    val streamId: Int,
    val playlistId: Int,
    val name: String,
    val icon: String?,
    val categoryId: String?
)
