/*
 * Responds to an invocation in one of two ways, depending on which column of the catch-up browser
 * has focus. When focusColumn is true it takes the channel at channelIndex from liveChList, calls
 * onChannelSelected only if that channel differs from activeChannelId, and then requests focus
 * through focusRequester. Otherwise it takes the category at categoryIndex from catList and passes
 * it, with the list of entries and the shared state holders, to TvCatchupBrowser$openCategory. An
 * index outside either list makes getOrNull return null, and the call then does nothing.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream

import kotlin.collections.CollectionsKt
import kotlin.collections.MapsKt__MapsJVMKt

class TvCatchupBrowserKtExternalSyntheticLambda14(
    private val channelIndex: MutableIntState,
    private val categoryIndex: MutableIntState,
    private val focusColumn: MutableState<Boolean>,
    private val filterQuery: MutableState<String?>,
    private val focusRequester: FocusRequester,
    private val activeChannelId: Int?,
    private val liveChList: List<*>,
    private val catList: List<*>,
    private val entries: List<*>,
    private val onChannelSelected: (LiveStream) -> Unit
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (focusColumn.value) {
            val channel = CollectionsKt.getOrNull((channelIndex as ParcelableSnapshotMutableIntState).intValue, liveChList) as LiveStream?
            if (channel != null) {
                val channelId = channel.streamId
                // A null activeChannelId treats every channel as new. With an active id of 5,
                // choosing channel 5 skips the callback but still requests focus, while choosing
                // channel 7 calls it.
                if (activeChannelId == null || channelId != activeChannelId) {
                    onChannelSelected.invoke(channel)
                }
                MapsKt__MapsJVMKt.requestFocusSafely(focusRequester)
            }
        } else {
            val category = CollectionsKt.getOrNull((categoryIndex as ParcelableSnapshotMutableIntState).intValue, catList) as Category?
            if (category != null) {
                TvCatchupBrowserKt.`TvCatchupBrowser$openCategory`(entries, filterQuery, activeChannelId, channelIndex, focusColumn, category)
            }
        }
        return Unit
    }
}
