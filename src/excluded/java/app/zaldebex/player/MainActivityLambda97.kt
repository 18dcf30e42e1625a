/*
 * Maps an EPG program to a playback URL for the captured stream, or to null when state is false or
 * no stream is captured. A program whose stop time in epoch seconds is before now gets a catch-up
 * URL. Anything else, including missing or unparsable timestamps, gets the live URL.
 */
package app.zaldebex.player

import androidx.compose.runtime.State
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel

class MainActivityLambda97(
    private val stream: LiveStream?,
    private val state: State<Boolean>,
    private val model: MainViewModel,
    private val classId: Int
) : (EpgProgram?) -> String? {
    override fun invoke(program: EpgProgram?): String? {
        when (classId) {
            0 -> {
                // In branch 0 a null program throws NullPointerException before state is checked.
                program!!
                if (!state.value) return null
                val nonNullStream = stream ?: return null
                val start = program.startTimestamp?.toLongOrNull()
                val stop = program.stopTimestamp?.toLongOrNull()
                val nowSec = System.currentTimeMillis() / 1000L
                // Programs that have already ended are only playable from the archive
                return if (start != null && stop != null && stop < nowSec) {
                    // Branch 0 also needs tvArchive above zero, with null counted as 0; otherwise
                    // an ended program gives null rather than falling back to live.
                    if ((nonNullStream.tvArchive ?: 0) > 0) model.getCatchupUrl(nonNullStream, program) else null
                } else {
                    model.liveUrlFor(nonNullStream.streamId, nonNullStream.directSource)
                }
            }
            else -> {
                // Unlike branch 0, this branch accepts a null program, which falls through to the
                // live URL.
                if (!state.value) return null
                val nonNullStream = stream ?: return null
                val start = program?.startTimestamp?.toLongOrNull()
                val stop = program?.stopTimestamp?.toLongOrNull()
                val nowSec = System.currentTimeMillis() / 1000L
                // Example: stop 1000 with now 1500 gives 1000 < 1500, so catch-up; stop 2000 stays
                // live. start is parsed only so that both timestamps are required.
                return if (start != null && stop != null && stop < nowSec) {
                    program?.let { model.getCatchupUrl(nonNullStream, it) }
                } else {
                    model.liveUrlFor(nonNullStream.streamId, nonNullStream.directSource)
                }
            }
        }
    }
}
