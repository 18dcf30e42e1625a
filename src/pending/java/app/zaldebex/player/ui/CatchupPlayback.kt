package app.zaldebex.player.ui

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * Catch-up playback of an EPG [program] on a live [stream], played from [url].
 */
data class CatchupPlayback(
    val stream: LiveStream,
    val program: EpgProgram,
    val url: String,
    val title: String,
    val imageUrl: String?,
)
