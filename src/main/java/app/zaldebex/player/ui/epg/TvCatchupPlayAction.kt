/*
 * Wraps a play request for a programme that may be missing as a no-argument callback. Invoking it
 * forwards the stored callbacks, the archive and live flags, the current time, the index state and
 * the programme to play. It does nothing when no programme was given.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState

import app.zaldebex.player.data.model.EpgProgram

/**
 * Plays [program] when one is set.
 */
internal class TvCatchupPlayAction(
    private val program: EpgProgram?,
    private val onPlay: (EpgProgram, Boolean) -> Unit,
    private val onError: (EpgProgram) -> Unit,
    private val archiveEnabled: Boolean,
    private val liveEnabled: Boolean,
    private val currentTime: Long,
    private val state: MutableIntState,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        // Every classId value reaches the same null check and the same play arguments. Only 0 is
        // matched explicitly.
        when (classId) {
            0 -> {
                // Copying the property into a local lets the compiler smart-cast it to non-null
                // after the check.
                val program = program
                if (program != null) {
                    play(
                        onPlay,
                        onError,
                        archiveEnabled,
                        liveEnabled,
                        currentTime,
                        state,
                        program
                    )
                }
            }
            else -> {
                val program2 = program
                if (program2 != null) {
                    play(
                        onPlay,
                        onError,
                        archiveEnabled,
                        liveEnabled,
                        currentTime,
                        state,
                        program2
                    )
                }
            }
        }
    }
}
