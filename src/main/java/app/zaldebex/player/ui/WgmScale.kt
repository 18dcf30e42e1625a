package app.zaldebex.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.zaldebex.player.utils.ZaldebexEdition

/**
 * Densité de l'interface : l'édition WGM est dessinée pour un écran de 720 dp de haut et réduite
 * d'autant sur les écrans plus bas ; les autres éditions gardent la densité du système.
 */
@Composable
fun WgmScaledDensity(content: @Composable () -> Unit) {
    val heightDp = LocalConfiguration.current.screenHeightDp
    val density = LocalDensity.current
    // A height of 0 is excluded so the factor is never zero; 540 dp gives density × 540/720.
    if (ZaldebexEdition.isWgm && heightDp in 1..719) {
        CompositionLocalProvider(
            LocalDensity provides Density(density.density * heightDp / 720f, density.fontScale),
            content = content,
        )
    } else {
        content()
    }
}
