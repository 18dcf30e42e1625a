/*
 * Compose dispose callback that clears one MainActivity hook picked by classId: the remote key
 * handler, the live recall handler together with its back-consumed flag, or the color-key learning
 * flag.
 */
package app.zaldebex.player

import androidx.compose.runtime.DisposableEffectResult

class AppNavigationDisposableEffect(
    private val activity: MainActivity?,
    private val classId: Int
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            0 -> activity?.formulerRemoteKeyHandler = null
            1 -> {
                activity?.liveRecallHandler = null
                activity?.recallBackConsumed = false
            }
            else -> activity!!.colorKeysLearning = false
        }
    }
}
