package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.LiveStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Debounces channel selection.
 * Waits 300ms, then records the channel as settled and reports it; after
 * another 600ms records it as the preview channel.
 */
internal class ChannelSettleEffect(
    private val channel: LiveStream?,
    private val onChannelSettled: (LiveStream) -> Unit,
    private val settledId: MutableState<Int?>,
    private val previewId: MutableState<Int?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (channel == null) return
        // If the coroutine is cancelled during either delay, the later steps never run, so only a
        // channel held for 300ms is reported.
        delay(300)
        settledId.value = channel.streamId
        onChannelSettled(channel)
        // The preview follows 900ms after selection in total.
        delay(600)
        previewId.value = channel.streamId
    }
}
