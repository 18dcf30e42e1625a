package app.zaldebex.player.ui.main

/**
 * A channel played straight from its stream URL, with a title and an image.
 */
data class DirectChannel(
    val name: String,
    val url: String,
    val logoUrl: String,
)
