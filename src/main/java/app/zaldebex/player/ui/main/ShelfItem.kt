/*
 * Holds the title and image URL that ShelfCard shows. Equality compares both fields.
 */
package app.zaldebex.player.ui.main

data class ShelfItem(
    val title: String,
    val imageUrl: String,
)
