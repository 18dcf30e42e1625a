/*
 * Advances a string state to the next entry of a fixed list, wrapping at the end, then persists
 * it: when classId is 0 through RelayAccess.setMode, otherwise into the "zaldebex_server"
 * preferences followed by RelayAccess.apply.
 */
package app.zaldebex.player.ui.settings

import android.content.Context

import androidx.compose.runtime.MutableState

import app.zaldebex.player.utils.RelayAccess

// Moves the selection to the next entry of the list and stores it as relay mode or relay server.
class RelayCycleAction(
    private val list: List<String>,
    private val context: Context,
    private val state: MutableState<String>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // A value missing from the list gives indexOf -1, so the first entry is chosen;
                // with three entries, index 2 wraps to (2+1)%3 = 0.
                state.value = list[(list.indexOf(state.value) + 1) % list.size]
                RelayAccess.setMode(context, state.value)
            }
            else -> {
                state.value = list[(list.indexOf(state.value) + 1) % list.size]
                context.getSharedPreferences("zaldebex_server", Context.MODE_PRIVATE)
                    .edit()
                    .putString("relay_server", state.value)
                    .apply()
                RelayAccess.apply(context)
            }
        }
    }
}
