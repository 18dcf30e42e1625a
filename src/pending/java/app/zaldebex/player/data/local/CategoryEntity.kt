package app.zaldebex.player.data.local

/**
 * order defaults to 0, so entries created without it all share that position.
 */
data class CategoryEntity(
    val categoryId: String,
    val playlistId: Int,
    val type: String,
    val categoryName: String,
    val parentId: Int,
    val order: Int = 0
)
