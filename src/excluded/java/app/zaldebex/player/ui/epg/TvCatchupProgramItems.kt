/*
 * Declares the rows of the catch-up programs column as a LazyListScope block. Every row is drawn
 * by TvCatchupProgramItemLambda, which receives the playback and fallback callbacks, the selected
 * channel, the focus callback, and the same channel and tab cursor states, so its writes reach
 * every other holder of those states.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * Content block of the catch-up programs list: adds one item per entry of
 * [filteredPrograms], each rendered by [TvCatchupProgramItemLambda].
 */
internal class TvCatchupProgramItems(
    private val filteredPrograms: List<EpgProgram>,
    private val canPlay: Boolean,
    private val showAll: Boolean,
    private val selectedCatchupChannelId: Long,
    private val onPlay: (channelId: Long, startMs: Long) -> Unit,
    private val onFallback: (channel: LiveStream) -> Unit,
    private val selectedCatchupChannel: MutableState<LiveStream?>,
    private val channelCursor: MutableIntState,
    private val tabCursor: MutableIntState,
    private val firstProgramFocus: (index: Int) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * The size is read each time the block runs, so an empty filteredPrograms declares no rows.
     */
    override fun invoke(scope: LazyListScope) {
        // The null key ties each row to its index, so after a filter change a row's remembered
        // state stays with that position rather than with the program. One item lambda instance
        // serves every index.
        scope.items(
            filteredPrograms.size,
            null,
            itemContent = composableLambdaInstance(
                -600071945,
                true,
                TvCatchupProgramItemLambda(
                    filteredPrograms,
                    canPlay,
                    showAll,
                    selectedCatchupChannelId,
                    onPlay,
                    onFallback,
                    selectedCatchupChannel,
                    channelCursor,
                    tabCursor,
                    firstProgramFocus,
                )
            )
        )
    }
}
