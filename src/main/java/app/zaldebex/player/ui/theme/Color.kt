/*
 * Defines named top-level Compose Color values, each built from a packed ARGB long, so every place
 * that imports them draws the same shade from one definition.
 */
package app.zaldebex.player.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Each colour is a 32-bit ARGB value passed as a long, because a high alpha byte puts the
 * literal above Int range.
 */
val FireRed = Color(4294921557L)
val DarkBackground = Color(4278324506L)
val SurfaceDark = Color(4278656046L)
val SurfaceElevated = Color(4278986301L)
val PanelBorder = Color(4280304991L)
val CyanAccent = Color(4280343015L)
val CyanContainer = Color(4279385164L)
val TextPrimary = Color(4294244604L)
val TextSecondary = Color(4290168790L)
