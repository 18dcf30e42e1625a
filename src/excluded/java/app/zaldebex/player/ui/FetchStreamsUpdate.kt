/*
 * Suspend callbacks that publish a fetched live stream list to MainViewModel, ordered by
 * MainViewModel.inLiveOrder with the qualitySort flag, plus one that returns focus to a video
 * view. Publishing happens only when the playlist and live category captured at request time are
 * still current. LiveStreamsUpdate also resets the EPG map to empty, while LiveStreamsReorder
 * leaves it as it is. Both clear loading only inside the guard, so a stale result leaves the flag
 * unchanged. FetchStreamsUpdate reads its MutableState values when it runs, not when it is built.
 */
package app.zaldebex.player.ui

import android.widget.VideoView

import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.LiveStream

import kotlinx.coroutines.CoroutineScope

class LiveStreamsUpdate(
    private val model: MainViewModel,
    private val playlistAtRequest: Int?,
    private val categoryId: String?,
    private val result: List<LiveStream>,
    private val qualitySort: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.currentPlaylistId.value == playlistAtRequest && model.selectedLiveCategoryId == categoryId) {
            model.streams = MainViewModel.inLiveOrder(result, qualitySort)
            // The EPG map is emptied together with the new list.
            model.currentEpgMap = emptyMap()
            model.setLoading(false)
        }
    }
}

class LiveStreamsReorder(
    private val model: MainViewModel,
    private val playlistAtRequest: Int?,
    private val categoryId: String?,
    private val result: List<LiveStream>,
    private val qualitySort: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (model.currentPlaylistId.value == playlistAtRequest && model.selectedLiveCategoryId == categoryId) {
            model.streams = MainViewModel.inLiveOrder(result, qualitySort)
            model.setLoading(false)
        }
    }
}

class FetchStreamsUpdate(
    private val wasReapplied: Boolean,
    private val ownerRef: MutableState<Boolean>,
    private val playlistRef: MutableState<Boolean>,
    private val categoryRef: MutableState<Boolean>,
    private val resultRef: MutableState<VideoView?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // gives the focus back to the video view
        if (!wasReapplied && (!ownerRef.value || !playlistRef.value || categoryRef.value)) {
            // With ?., a null view makes this a no-op.
            resultRef.value?.requestFocus()
        }
    }
}
