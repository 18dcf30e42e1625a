/*
 * A shared palette of opaque ARGB colors. PanelBorder is the exception: it is white at eight
 * percent alpha, so it blends with whatever lies beneath.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.graphics.Color

object TvC {
    val Background = Color(0xFF07111F)
    val Panel = Color(0xFF0F2236)
    val PanelBorder = Color.White.copy(alpha = 0.08f)
    val Chip = Color(0xFF13304A)
    val FocusFill = Color(0xFF1B3A57)
    val Image = Color(0xFF24486A)
    val Cyan = Color(0xFF22D3EE)
    val Ink = Color(0xFF07111F)
    val Text = Color(0xFFEAF3FA)
    val Soft = Color(0xFFC7D6E3)
    val Muted = Color(0xFF9DB3C7)
    val Live = Color(0xFFEF4444)
    val Star = Color(0xFFFBBF24)
    /**
     * Six accent colors in a fixed order. Code that picks one by position must keep the index
     * between zero and five.
     */
    val ChannelColors = listOf(
        Color(0xFF22D3EE),
        Color(0xFF60A5FA),
        Color(0xFFFBBF24),
        Color(0xFF34D399),
        Color(0xFFF472B6),
        Color(0xFFA78BFA),
    )
}
