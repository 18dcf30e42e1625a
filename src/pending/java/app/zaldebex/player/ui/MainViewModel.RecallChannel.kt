package app.zaldebex.player.ui

/**
 * A channel kept for channel recall, with the fields needed to show and play it.
 */
data class RecallChannel(
    val streamId: Int,
    val title: String,
    val imageUrl: String?,
    val directSource: String?,
    val categoryId: String?,
)
