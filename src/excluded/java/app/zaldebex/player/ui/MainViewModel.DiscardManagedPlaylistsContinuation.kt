/*
 * Keeps discardManagedPlaylists's place across suspensions. Resuming stores the value it was
 * given, sets label's sign bit and re-enters discardManagedPlaylists with this same object.
 */
package app.zaldebex.player.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl

class DiscardManagedPlaylistsContinuation(
    val viewModel: MainViewModel,
    impl: ContinuationImpl,
) : kotlin.coroutines.jvm.internal.ContinuationImpl(impl) {
    var label: Int = 0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        return viewModel.discardManagedPlaylists(this)
    }
}
