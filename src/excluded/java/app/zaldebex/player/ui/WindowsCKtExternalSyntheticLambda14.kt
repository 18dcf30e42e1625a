/*
 * Turns two captured values and a variant number into a no-argument action, and on invoke the
 * variant decides how both values are cast and used. The actions include history and favorite
 * callbacks, release download, back navigation, preference toggling and ExoPlayer play/pause. A
 * value that does not match the type its variant expects fails with a ClassCastException only when
 * invoked, not when the object is built.
 */
package app.zaldebex.player.ui

import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import app.zaldebex.player.Screen
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.player.SystemTrack
import app.zaldebex.player.utils.ZaldebexRelease
import kotlin.collections.requestFocusSafely
import kotlinx.coroutines.launch

class WindowsCKtExternalSyntheticLambda14(
    private val first: Any?,
    private val variant: Int,
    private val second: Any?,
) : Function0<Unit> {

    /**
     * Stores the same fields as the primary constructor, but takes the variant first and types the
     * second value as a one-argument function.
     */
    constructor(variant: Int, first: Any?, function: Function1<*, *>?) : this(first, variant, function)

    // variant picks which captured lambda body runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val item = first as WatchHistoryItem?
                if (item != null) {
                    (second as (WatchHistoryItem) -> Any?).invoke(item)
                }
            }
            1 -> {
                val movie = first as Movie?
                val model = second as MainViewModel
                if (movie != null) {
                    model.toggleFavorite(movie)
                }
            }
            2 -> {
                val model = first as MainViewModel
                val function = second as () -> Any?
                model.playFromStart = true
                function.invoke()
            }
            3 -> {
                val model = first as MainViewModel
                val release = second as ZaldebexRelease
                // The earlier update error is cleared first, then the download runs in
                // viewModelScope so it is cancelled with the view model and does not block the
                // caller.
                model.clearUpdateError()
                model.viewModelScope.launch {
                    model.downloadAndInstall(release)
                }
            }
            4 -> {
                val controller = first as NavHostController
                val options = second as NavOptions?
                if (!controller.popBackStack()) {
                    controller.navigate(Screen.Home.route, options)
                }
            }
            5 -> {
                // The callback runs only when the Int is null; a non-null value does nothing.
                val integer = first as Int?
                if (integer == null) {
                    (second as () -> Any?).invoke()
                }
            }
            6 -> {
                val s = first as String?
                (second as MutableState<String?>).value = s
            }
            7 -> {
                val list = first as List<*>
                // getOrNull keeps an out-of-range selection, such as index 5 in a three-item list,
                // from throwing; the Triple's third element is the action to run.
                val orNull = list.getOrNull((second as MutableIntState).intValue) as Triple<*, *, *>?
                if (orNull != null) {
                    val third = orNull.third as (() -> Any?)?
                    third?.invoke()
                }
            }
            8 -> {
                val requester = first as FocusRequester
                (second as MutableState<Boolean>).value = false
                requester.requestFocusSafely()
            }
            9 -> {
                val function = second as (Boolean) -> Any?
                val function1 = first as () -> Any?
                function.invoke(true)
                function1.invoke()
            }
            10 -> {
                val function = first as () -> Any?
                val player = second as ExoPlayer
                // The callback runs before the play state flips, and playWhenReady is set opposite
                // to isPlaying, so a paused or buffering player is told to play.
                function.invoke()
                if (player.isPlaying) {
                    player.playWhenReady = false
                } else {
                    player.playWhenReady = true
                }
            }
            11 -> {
                (second as (Int) -> Any?).invoke((first as SystemTrack).index)
            }
            12 -> {
                val preferences = first as SharedPreferences
                val state = second as MutableState<Boolean>
                // The state is flipped first and the new value saved under recall_direct; apply
                // updates the preferences in memory at once and writes to disk in the background.
                state.value = !state.value
                preferences.edit().putBoolean("recall_direct", state.value).apply()
            }
            13 -> {
                val list = first as List<*>
                val orNull = list.getOrNull((second as MutableIntState).intValue) as Triple<*, *, *>?
                if (orNull != null) {
                    val third = orNull.third as (() -> Any?)?
                    third?.invoke()
                }
            }
            14 -> {
                val set = second as ListenerSet<*>
                if (first != null) {
                    (set.queuedEvents as (Any) -> Any?).invoke(first)
                }
            }
            else -> {
                val function = second as (Any) -> Any?
                if (first != null) {
                    function.invoke(first)
                }
            }
        }
    }
}
