/*
 * Wraps the channel row's arguments in one object whose Content composable passes them to
 * TvChannelRow unchanged and in the same order.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * Holds no state of its own, so each call to Content renders from the values given at
 * construction.
 */
private class ChannelRowContent(
    private val stream: LiveStream,
    private val program: EpgProgram?,
    private val readableText: (String?) -> String,
    private val isFavorite: Boolean,
    private val isSelected: Boolean,
    private val isCompactLayout: Boolean,
    private val onClick: () -> Unit,
) {
    @Composable
    fun Content() {
        TvChannelRow(
            stream,
            program,
            readableText,
            isFavorite,
            isSelected,
            isCompactLayout,
            onClick,
        )
    }
}
