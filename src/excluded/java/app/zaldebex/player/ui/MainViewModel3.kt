/*
 * Suspend helpers for a TV interface that time UI updates: they wait frames before requesting
 * focus, pause before writing Compose state, scroll lists and send channel guide requests. They
 * hold no state of their own; callers pass in the state, scroll and focus objects they act on.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.player.WgmChannelGuide
import app.zaldebex.player.ui.settings.TvSettingsRows
import app.zaldebex.player.utils.ActivationManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activation check runs on the IO dispatcher. The launch in viewModelScope means the
 * activation is not cancelled along with the calling coroutine.
 */
suspend fun MainViewModel.activateAndLaunchGuide(manager: ActivationManager) {
        val activated = withContext(Dispatchers.IO) { checkActivation() }
        if (!activated) return
        viewModelScope.launch { manager.activate(viewModel = this@activateAndLaunchGuide, onComplete = {}) }
    }

suspend fun focusWhenReady(requester: androidx.compose.ui.focus.FocusRequester, initialized: Int?) {
            if (initialized == null) {
        // Waits two frames before requesting focus, and only when initialized is null.
        withFrameNanos { }; withFrameNanos { }; requester.requestFocusSafely()
    }
        }

suspend fun scrollToDayOffset(state: androidx.compose.foundation.lazy.LazyListState, selectedIndex: MutableIntState) {
            // Keeps two items above the selection. For example, index 5 scrolls to item 3, and
            // index 1 is clamped to 0.
            state.animateScrollToItem((selectedIndex.intValue - 2).coerceAtLeast(0))
        }

/**
 * Setting null first means observers see a change even when the same stream is assigned again.
 */
suspend fun showLiveStream(state: MutableState<LiveStream?>, stream: LiveStream?) { state.value = null; delay(700); state.value = stream }

suspend fun showTvHomeLive(state: MutableState<Boolean>, title: String?) {
        // A null or blank title returns before the delay, so the state is left unchanged.
        if (title.isNullOrBlank()) return
        delay(1200)
        state.value = true
    }

/**
 * With a null guide, no requests are sent, but the 300 ms delay still runs.
 */
suspend fun requestChannelGuide(numbers: List<Int>, guide: WgmChannelGuide?) { delay(300); numbers.forEach { guide?.request?.invoke(it) } }

suspend fun focusSeries(series: SeriesInfo?, requester: androidx.compose.ui.focus.FocusRequester) {
            if (series == null) return
            withFrameNanos { }
            requester.requestFocusSafely()
        }

suspend fun scrollSettingsRows(state: androidx.compose.foundation.ScrollState, rows: TvSettingsRows?) {
            if (rows == null || !rows.focused) return
            val visible = rows.ordered()
            val cursor = rows.cursor
            // Only a cursor on the first or last visible row scrolls. Middle rows keep the current
            // offset.
            if (cursor == visible.firstOrNull()) state.animateScrollTo(0)
            else if (cursor == visible.lastOrNull()) state.animateScrollTo(state.maxValue)
        }

suspend fun focusMovie(movie: MovieInfo?, requester: androidx.compose.ui.focus.FocusRequester) {
            if (movie == null) return
            withFrameNanos { }
            requester.requestFocusSafely()
        }

suspend fun PointerInputScope.detectTapsInvoking(onTap: State<() -> Unit>) {
            // Reading onTap.value at tap time calls the latest lambda without restarting tap
            // detection.
            detectTapGestures(onTap = { onTap.value() })
        }
