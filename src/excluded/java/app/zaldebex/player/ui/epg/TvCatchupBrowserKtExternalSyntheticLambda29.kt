/*
 * Click handler for one program row, holding that row's index and program. When invoked, it sets
 * programCursor to the index through TvCatchupBrowser$lambda$78 and then calls
 * TvCatchupBrowser$play with both callbacks, the two options, timeReference, playingIndex and the
 * program.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState

import app.zaldebex.player.data.model.EpgProgram

class TvCatchupBrowserKtExternalSyntheticLambda29(
    private val index: Int,
    private val program: EpgProgram,
    private val programCursor: MutableIntState,
    private val onPlayChannel: Function2<*, *, *>,
    private val onPlayProgram: Function1<*, *>,
    private val primaryOption: Boolean,
    private val secondaryOption: Boolean,
    private val timeReference: Long,
    private val playingIndex: MutableIntState
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Move the cursor to the clicked row, then start playback
        TvCatchupBrowserKt.`TvCatchupBrowser$lambda$78`(index, programCursor)
        TvCatchupBrowserKt.`TvCatchupBrowser$play`(onPlayChannel, onPlayProgram, primaryOption, secondaryOption, timeReference, playingIndex, program)
        return Unit
    }
}
