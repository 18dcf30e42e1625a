/*
 * Holds the home screen's colors and the composition local that carries a WgmHomeLive value down
 * the tree.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

import app.zaldebex.player.ui.wgmTone

private val wgmHomeBottom = wgmTone(0xFF060B1E)

/**
 * The top stop is used as is, while the middle and bottom stops pass through wgmTone, and the
 * bottom stop reuses wgmHomeBottom.
 */
private val wgmHomeBackground = Brush.verticalGradient(
    0f to Color(0xFF13183F),
    0.5f to wgmTone(0xFF0A1030),
    1f to wgmHomeBottom,
)

private val wgmHomePanel = wgmTone(0xFF0B1530)

/**
 * Null without a provider; a changed value recomposes everything under the provider.
 */
val LocalWgmHomeLive = staticCompositionLocalOf<WgmHomeLive?> { null }

private val wgmHomePanelBorder = wgmTone(0xFF0B1530)
