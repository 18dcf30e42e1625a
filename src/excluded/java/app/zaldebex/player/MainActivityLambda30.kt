/*
 * Wraps a MainViewModel and a selector so that one no-argument callback type can run one of
 * several view-model actions, with classId choosing the branch on each invoke. Most branches
 * change model state or launch a coroutine in viewModelScope and then return Unit. Branch 1
 * returns a Boolean, branch 2 returns the playing stream's icon or null, and the default branch
 * returns a new ActivationManager or null.
 */
package app.zaldebex.player

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.ActivationManager
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

// Shared action lambda; classId selects which view-model action runs.
class MainActivityLambda30(
    private val model: MainViewModel,
    private val classId: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        var o: Any? = null
        val unit = Unit
        when (classId) {
            0 -> {
                model.updateAvailable = null
                model.clearUpdateError()
                return unit
            }
            1 -> {
                // Consumes a pending catch-up request and reports whether one was pending.
                val value = model.wgmCatchupRequested as Boolean
                // The flag is cleared only when it was set, so a second call right after the first
                // returns false.
                if (value) {
                    model.wgmCatchupRequested = false
                }
                return value
            }
            2 -> {
                val playingLiveStreamId = model.playingLiveStreamId
                // A null id means nothing is playing, and the result is null.
                if (playingLiveStreamId != null) {
                    val intValue = playingLiveStreamId.toInt()
                    val iterator = model.streams.iterator()
                    var o1: Any? = null
                    // Linear search for the first stream whose streamId equals the playing id. For
                    // example, id 42 with streams 7 and 42 stops at the second one. If no stream
                    // matches, o1 ends as null and no icon is returned.
                    do {
                        if (!iterator.hasNext()) {
                            o1 = null
                            break
                        }
                        o1 = iterator.next()
                    } while ((o1 as LiveStream).streamId != intValue)
                    val stream = o1 as LiveStream?
                    if (stream != null) {
                        o = stream.streamIcon
                    }
                    return o
                }
                return o
            }
            3 -> {
                // The launch returns at once, so the caller gets Unit before the task runs.
                model.viewModelScope.launch { mainViewModelTask(6, model) }
                return unit
            }
            4 -> {
                model.refreshContent()
                return unit
            }
            5 -> {
                val selectedSeries: Series? = model.selectedSeries
                if (selectedSeries != null) {
                    model.toggleFavorite(selectedSeries)
                }
                return unit
            }
            6 -> {
                val s = model.liveFormatAccount()
                // When liveFormatAccount gives null, no task is launched and nothing changes.
                if (s != null) {
                    model.viewModelScope.launch { updateDnsTask(model, s, 4) }
                }
                return unit
            }
            7 -> {
                val value = model.currentPlaylistId.value as Int?
                if (value != null) {
                    val s = model.liveFormatAccount()
                    if (s != null) {
                        // Both markers are set to the current playlist id only when an account
                        // string exists, and this happens before the task is launched.
                        model.liveFormatProbedFor = value
                        model.detectedLiveHlsFor = value
                        model.viewModelScope.launch { updateDnsTask(model, s, 3) }
                    }
                }
                return unit
            }
            8 -> {
                model.playFromStart = true
                return unit
            }
            else -> {
                // This branch handles any classId outside 0 to 8, including negative values.
                val appContext = model.appContext
                return if (appContext != null) ActivationManager(appContext) else o
            }
        }
    }
}
