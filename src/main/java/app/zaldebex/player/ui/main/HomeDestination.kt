/*
 * Bundles a home menu entry's label, icon and click action.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

data class HomeDestination(
    val label: String,
    val icon: ImageVector,
    val onClick: () -> Unit
)
