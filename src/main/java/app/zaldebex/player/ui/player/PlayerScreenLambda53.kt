/*
 * Holds the state and callbacks for the live channel overlay and renders it inside a box, passing
 * every value on in constructor order.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal class PlayerScreenLambda53(
    private val channels: List<String>,
    private val programs: List<String?>,
    private val categories: List<Boolean>,
    private val selectedChannelIndex: Int,
    private val recentChannels: List<String>,
    private val selectedCategoryIndex: Int,
    private val visible: Boolean,
    private val landscape: Boolean,
    private val alpha: Float,
    private val onChannelSelected: (Int) -> Unit,
    private val onCategorySelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: BoxScope) = with(scope) {
        LiveChannelOverlay(
            channels,
            programs,
            categories,
            selectedChannelIndex,
            recentChannels,
            selectedCategoryIndex,
            visible,
            landscape,
            alpha,
            onChannelSelected,
            onCategorySelected
        )
    }
}
