/*
 * Bundles several zero-argument UI callbacks into one class: the constructor captures five untyped
 * values plus an integer, and invoke casts the five values to the types its branch expects before
 * running it. The branches start catch-up playback and open the player, return a catch-up browser
 * to its categories, apply a pending seek, handle centre and back presses on the player, change
 * sort order, and open a selected item. Most branches change Compose state holders they were
 * given, so those objects are shared with the composable that built the action. A classId paired
 * with the wrong values fails with a ClassCastException at the first cast.
 */
package app.zaldebex.player

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.epg.tvCatchupBrowserBackToCategories
import app.zaldebex.player.ui.player.playerScreenSeekTo

/**
 * Action with five captured values; [classId] selects which screen's handler runs.
 */
class ActivityAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val classId: Int,
) : () -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Every branch returns Unit except 5, which returns true so a key handler can treat the
        // press as consumed.
        when (classId) {
            0 -> {
                val vm = first as MainViewModel
                val stream = second as LiveStream
                val program = third as EpgProgram
                val context = fourth as Context
                val navController = fifth as NavHostController
                // A null result means playback couldn't start, and the branch shows a notice; only
                // a non-null result carries the url used to build the route.
                val started = vm.startCatchupPlayback(stream, program)
                if (started != null) {
                    // Uri.encode escapes the stream URL so characters such as ? or & can't break
                    // the query argument, and launchSingleTop keeps a second player from stacking
                    // on one already on top.
                    navController.navigate("player?url=" + Uri.encode(started.url)) {
                        launchSingleTop = true
                    }
                } else {
                    AppNotice.show(
                        context,
                        "Le début de ce programme n’est pas disponible.",
                        false,
                    )
                }
                return Unit
            }

            1 -> {
                val firstRightRequester = first as FocusRequester
                // The four state holders go to the back-to-categories helper first, so focus is
                // requested only after that state has changed.
                tvCatchupBrowserBackToCategories(
                    second as List<*>,
                    third as MutableState<*>,
                    fourth as MutableIntState,
                    fifth as MutableState<*>,
                )
                firstRightRequester.requestFocusSafely()
                return Unit
            }

            2 -> {
                val pendingSeekCount = first as MutableIntState
                val pendingSeekTargetMs = second as MutableState<Long?>
                val player = third as ExoPlayer
                val onSeek = fourth as () -> Unit
                val seekPositionMs = fifth as MutableLongState
                // Seeks only while the count is above zero and a target is set: a count of 2 with
                // a target of 90000 seeks to 90000 ms, while a count of 0 or a null target does
                // nothing.
                if (pendingSeekCount.intValue > 0) {
                    val target = pendingSeekTargetMs.value
                    if (target != null) {
                        playerScreenSeekTo(player, onSeek, seekPositionMs, pendingSeekTargetMs, target, false)
                    }
                }
                return Unit
            }

            3 -> {
                val scrubArmedForPause = first as MutableState<Boolean>
                val transportControlsVisible = second as MutableState<Boolean>
                val seekModeActive = third as MutableState<Boolean>
                val controlsVisible = fourth as MutableState<Boolean>
                val onTogglePlayPause = fifth as State<() -> Unit>
                // A press made while a scrub is armed disarms it, hides the transport controls,
                // leaves seek mode and keeps the general controls shown, without toggling
                // playback; any other press toggles play/pause.
                if (scrubArmedForPause.value) {
                    scrubArmedForPause.value = false
                    transportControlsVisible.value = false
                    seekModeActive.value = false
                    controlsVisible.value = true
                } else {
                    onTogglePlayPause.value()
                }
                return Unit
            }

            4 -> {
                val overlayEnabled = first as State<Boolean>
                val onBack = second as State<() -> Unit>
                val overlayVisible = third as MutableState<Boolean>
                val selectedIndex = fourth as MutableIntState
                val menuVisible = fifth as MutableState<Boolean>
                // With the overlay disabled, back goes straight to onBack; otherwise it shows the
                // overlay with no item selected (-1) and the menu closed.
                if (!overlayEnabled.value) {
                    onBack.value()
                } else {
                    overlayVisible.value = true
                    selectedIndex.intValue = -1
                    menuVisible.value = false
                }
                return Unit
            }

            5 -> {
                val tvCenterActivationLastDownMs = first as MutableLongState
                val scrubArmedForPause = second as MutableState<Boolean>
                val transportControlsVisible = third as MutableState<Boolean>
                val controlsShowRequest = fourth as MutableIntState
                val onTogglePlayPause = fifth as State<() -> Unit>
                // elapsedRealtime is monotonic, so wall-clock changes can't upset the debounce.
                val now = SystemClock.elapsedRealtime()
                // Presses arriving within 700 ms of the last handled one are ignored but still consumed.
                if (now - tvCenterActivationLastDownMs.longValue >= 700L) {
                    // Only handled presses update the timestamp: after a press at 1000 ms, a press
                    // at 1500 ms is dropped and one at 1700 ms is handled, both measured from
                    // 1000.
                    tvCenterActivationLastDownMs.longValue = now
                    if (scrubArmedForPause.value) {
                        scrubArmedForPause.value = false
                        transportControlsVisible.value = false
                        // Incrementing gives the counter a new value on every handled press, so
                        // anything watching it sees a change each time.
                        controlsShowRequest.intValue = controlsShowRequest.intValue + 1
                    } else {
                        onTogglePlayPause.value()
                    }
                }
                return true
            }

            6 -> {
                val set = first as ListenerSet<*>
                val onSortChange = second as (String) -> Unit
                val currentSort = third as String?
                val selectedTab = fourth as MutableIntState
                val sortMenuVisible = fifth as MutableState<Boolean>
                // On tab 0 the press opens the sort menu instead of changing the sort.
                if (selectedTab.intValue == 0) {
                    sortMenuVisible.value = true
                } else if (set.throwsWhenUsingWrongThread) {
                    // Cycles recent -> title -> rating -> recent.
                    var nextSort = "recent"
                    // Any value other than recent or title, null included, wraps to recent.
                    if (currentSort == "recent") {
                        nextSort = "title"
                    } else if (currentSort == "title") {
                        nextSort = "rating"
                    }
                    onSortChange(nextSort)
                }
                return Unit
            }

            else -> {
                val item = first
                val tabs = second as List<*>
                val set = third as ListenerSet<*>
                val onOpen = fourth as (Any?) -> Unit
                val selectedTab = fifth as MutableIntState
                // A null item does nothing. Otherwise the tab name at the selected index picks the
                // handler; an out-of-range index gives null from getOrNull, which falls through to
                // onOpen.
                if (item != null) {
                    if (tabs.getOrNull(selectedTab.intValue) as String? == "favorite") {
                        (set.queuedEvents as (Any?) -> Unit)(item)
                    } else {
                        onOpen(item)
                    }
                }
                return Unit
            }
        }
    }
}
