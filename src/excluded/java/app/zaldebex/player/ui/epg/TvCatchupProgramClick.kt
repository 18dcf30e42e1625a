package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * Click handler for a program row in the catch-up programs column. When [checkCursor] is set
 * and the channel cursor is at 0, plays [program] if there is one; otherwise calls [onFallback].
 */
internal class TvCatchupProgramClick(
    private val checkCursor: Boolean,
    private val program: EpgProgram?,
    private val onFallback: () -> Unit,
    private val channelCursor: MutableIntState,
    private val onPlay: (channelId: Long, startMs: Long) -> Unit,
    private val onChannelFallback: (channel: LiveStream) -> Unit,
    private val canPlay: Boolean,
    private val showAll: Boolean,
    private val selectedCatchupChannelId: Long,
    private val tabCursor: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        // Fallback runs whenever the cursor check is off or the channel cursor is not 0. Playback
        // is only attempted with checkCursor set and cursor 0.
        if (!checkCursor || channelCursor.intValue != 0) {
            onFallback.invoke()
        } else {
            // A null program with the cursor at 0 does nothing: neither playback nor fallback
            // runs.
            program?.also {
                val valTabCursor = tabCursor
                TvCatchupBrowserPlay(onPlay, onChannelFallback, canPlay, showAll, selectedCatchupChannelId, valTabCursor, it)
            }
        }
    }
}
