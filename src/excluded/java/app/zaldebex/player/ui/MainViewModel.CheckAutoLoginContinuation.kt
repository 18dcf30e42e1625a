/*
 * Keeps checkAutoLogin's place and its locals across suspensions. Each resume stores the value it
 * was given and calls checkAutoLogin again with this same object.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.Playlist
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CheckAutoLoginContinuation(
    val viewModel: MainViewModel,
    impl: ContinuationImpl,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(impl) {
    var label: Int = 0
    var result: Any? = null
    var intState0: Int = 0
    var intState1: Int = 0
    var intState2: Int = 0
    var longState0: Long = 0
    var longArrayState: LongArray? = null
    var playlistState: Playlist? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label so that checkAutoLogin can tell it is being resumed with this
        // object.
        label = label or Int.MIN_VALUE
        return viewModel.checkAutoLogin(this)
    }
}
