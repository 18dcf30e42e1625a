package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream
import kotlinx.coroutines.delay

/** After the typed-number debounce: open the channel with the matching `num`. */
internal suspend fun settleTypedNumberToOpen(
    streams: List<LiveStream>,
    typedNumber: MutableState<String>,
    onChannelSettled: (LiveStream) -> Unit,
    isOpening: MutableState<Boolean>,
    onOpenChannel: (LiveStream) -> Unit,
    settledId: MutableState<Int?>,
) {
    // Nothing typed: return at once, without waiting.
    if (typedNumber.value.isBlank()) return
    // The number is read only after this wait, so digits typed during it are part of it.
    delay(1_200)
    val num = typedNumber.value.toIntOrNull()
    // Cleared before the lookup, so a number with no matching channel is dropped as well.
    typedNumber.value = ""
    streams.firstOrNull { it.num == num }?.let { stream ->
        tvLiveCOpen(onChannelSettled, onOpenChannel, isOpening, settledId, stream)
    }
}

/** After the typed-number debounce: unless an open is already in progress, open the matching
 *  channel if it differs from the settled one, and surface it as settled. */
internal suspend fun settleTypedNumberIfIdle(
    streams: List<LiveStream>,
    typedNumber: MutableState<String>,
    onChannelSettled: (LiveStream) -> Unit,
    isOpening: MutableState<Boolean>,
    onOpenChannel: (LiveStream) -> Unit,
    settledId: MutableState<Int?>,
) {
    if (typedNumber.value.isBlank()) return
    delay(1_200)
    val num = typedNumber.value.toIntOrNull()
    typedNumber.value = ""
    streams.firstOrNull { it.num == num }?.let { stream ->
        if (!isOpening.value) {
            isOpening.value = true
            // Reopening the settled channel is skipped, but it is still reported as settled below.
            if (settledId.value != stream.streamId) {
                settledId.value = stream.streamId
                onOpenChannel(stream)
            }
            onChannelSettled(stream)
        }
    }
}

/** After the typed-number debounce: hand the matching channel to the browser's open handler. */
internal suspend fun settleTypedNumberInBrowser(
    streams: List<LiveStream>,
    typedNumber: MutableState<String>,
    onChannelSettled: (LiveStream) -> Unit,
    isOpening: MutableState<Boolean>,
    onOpenChannel: (LiveStream) -> Unit,
    settledId: MutableState<Int?>,
) {
    if (typedNumber.value.isBlank()) return
    delay(1_200)
    val num = typedNumber.value.toIntOrNull()
    typedNumber.value = ""
    streams.firstOrNull { it.num == num }?.let { stream ->
        tvLiveBrowserOpen(onChannelSettled, onOpenChannel, isOpening, settledId, stream)
    }
}
