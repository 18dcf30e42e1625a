/*
 * Starts a coroutine in scope that runs PlaybackSettingsRowsHandler with the given settings and
 * state, choosing the handler's last integer argument from classNo. The mapping is 0 to 0, 1 to 2,
 * 2 to 3 and 3 to 4, and any other value, including negatives, goes to 1. Each call returns Unit
 * at once without waiting for the coroutine.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.local.AppSettings

import kotlin.Unit
import kotlin.jvm.functions.Function0

import kotlinx.coroutines.DelayKt
import kotlinx.coroutines.internal.ContextScope

class SettingsScreenLambda15(val scope: ContextScope, val settings: AppSettings, val state: MutableState<Any?>, val classNo: Int) : Function0<Any?> {
    override fun invoke(): Any = when (classNo) {
        0 -> {
            DelayKt.`launch$default`(scope, null, null, PlaybackSettingsRowsHandler(settings, state, null, 0), 3)
            Unit
        }
        1 -> {
            DelayKt.`launch$default`(scope, null, null, PlaybackSettingsRowsHandler(settings, state, null, 2), 3)
            Unit
        }
        2 -> {
            DelayKt.`launch$default`(scope, null, null, PlaybackSettingsRowsHandler(settings, state, null, 3), 3)
            Unit
        }
        3 -> {
            DelayKt.`launch$default`(scope, null, null, PlaybackSettingsRowsHandler(settings, state, null, 4), 3)
            Unit
        }

        else -> {
            DelayKt.`launch$default`(scope, null, null, PlaybackSettingsRowsHandler(settings, state, null, 1), 3)
            Unit
        }
    }
}
