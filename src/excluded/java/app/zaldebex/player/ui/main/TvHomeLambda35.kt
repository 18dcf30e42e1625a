/*
 * Calls ChannelCard_cf5BqRc again for one live stream, with the captured number, color, modifier
 * and click handler, each time the composer runs it.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.zaldebex.player.data.model.LiveStream

class TvHomeLambda35(
    private val stream: LiveStream,
    private val number: Int?,
    private val color: Long,
    private val modifier: Modifier,
    private val onClick: Function0<Unit>,
    changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        // Any first argument other than a ComposerImpl throws at this cast.
        composer as ComposerImpl
        ChannelCard_cf5BqRc(stream, number, color, modifier, onClick, composer, Updater.updateChangedFlags(1))
        return Unit
    }
}
