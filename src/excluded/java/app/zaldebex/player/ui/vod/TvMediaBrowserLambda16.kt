/*
 * A zero-argument callback that writes to a shared nullable Boolean state: classId 0 sets true, 1
 * to 8 set false, and any other id sets null.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState

internal class TvMediaBrowserLambda16(
    private val state: MutableState<Boolean?>,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> state.value = true
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = false
            4 -> state.value = false
            5 -> state.value = false
            6 -> state.value = false
            7 -> state.value = false
            8 -> state.value = false
            else -> state.value = null
        }
    }
}
