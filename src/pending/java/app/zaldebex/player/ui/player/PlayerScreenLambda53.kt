package app.zaldebex.player.ui.player

import androidx.compose.runtime.Composable

/**
 * Keeps the overlay arguments and forwards them in the same order to LiveChannelOverlay. The two
 * indexes are passed as given, with no bounds check here.
 */
internal class PlayerScreenLambda53(
    private val channels: List<LiveChannel>,
    private val programs: List<EpgProgram>,
    private val categories: List<String>,
    private val selectedChannelIndex: Int,
    private val recentChannels: List<LiveChannel>,
    private val selectedCategoryIndex: Int,
    private val visible: Boolean,
    private val landscape: Boolean,
    private val alpha: Float,
    private val onChannelSelected: (LiveChannel) -> Unit,
    private val onCategorySelected: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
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
