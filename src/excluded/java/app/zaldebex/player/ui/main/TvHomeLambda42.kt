/*
 * Calls ChannelLogo_aM_cp0Q again for one stream with the captured color, size and index, so the
 * logo can be recomposed on its own. The lowest bit of the captured flags is set first.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import app.zaldebex.player.data.model.LiveStream

class TvHomeLambda42(
    private val stream: LiveStream,
    private val color: Long,
    private val size: Float,
    private val index: Int,
    private val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        composer as ComposerImpl
        ChannelLogo_aM_cp0Q(stream, color, size, index, composer, Updater.updateChangedFlags(changed or 1))
        return Unit
    }
}
