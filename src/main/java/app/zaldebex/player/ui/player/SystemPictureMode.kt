package app.zaldebex.player.ui.player

/**
 * How the system player's picture fills the screen; ZOOM cycles back to FIT. The name is the
 * label the bar shows ("FILL" reads "Fill").
 */
enum class SystemPictureMode { FIT, FILL, ZOOM }
