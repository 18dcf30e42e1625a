/*
 * Maps the live browser's action row and its open requests onto caller callbacks.
 * activateDetailAction turns a cursor index into a ChannelAction and hands its label to runAction,
 * which dispatches by that label string, so the enum's labels also serve as dispatch keys. The two
 * open helpers share one guard: an isOpening flag set before any callback, plus a remembered
 * stream id that decides whether onChannelSettled runs before onOpenChannel.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.requestFocusSafely

/** Guide text as it is shown: decoded by [decode] (the provider may send it in Base64), trimmed. */
fun readableEpgText(value: String?, decode: (String?) -> String): String =
    if (value.isNullOrBlank()) "" else decode(value).trim()

/** Entries of the live browser's action row, labelled as the screen shows them. */
enum class ChannelAction(val label: String) {
    // runAction matches on these exact strings, so a caller that passes a raw label must spell it
    // the same way.
    Filter("Filtrer"),
    Guide("Guide"),
    Catchup("Rattrapage"),
    Favorite("Favoris"),
    Details("Détails"),
}

/** Runs the action under the cursor; an index past the row does nothing. */
internal fun activateDetailAction(
    actions: List<ChannelAction?>,
    index: Int,
    groups: List<String>,
    groupsFocusRequester: FocusRequester,
    channel: LiveStream?,
    onGuide: (LiveStream) -> Unit,
    onCatchup: (LiveStream) -> Unit,
    onToggleFavorite: (LiveStream) -> Unit,
    showInfo: MutableState<Boolean>,
) {
    // A negative index, an index past the end and a null entry all stop here with no effect.
    val action = actions.getOrNull(index) ?: return
    runAction(showInfo, groupsFocusRequester, channel, action.label, groups, onGuide, onCatchup, onToggleFavorite)
}

/** Runs a browser action by its label; catch-up only for a channel with an archive. */
internal fun runAction(
    showInfo: MutableState<Boolean>,
    groupsFocusRequester: FocusRequester,
    channel: LiveStream?,
    action: String,
    groups: List<String>,
    onGuide: (LiveStream) -> Unit,
    onCatchup: (LiveStream) -> Unit,
    onToggleFavorite: (LiveStream) -> Unit,
) {
    // There is no else branch, so a label that matches no ChannelAction label is ignored.
    when (action) {
        // Details only flips the dialog state and does so even when channel is null.
        ChannelAction.Details.label -> showInfo.value = true
        ChannelAction.Guide.label -> channel?.let(onGuide)
        ChannelAction.Favorite.label -> channel?.let(onToggleFavorite)
        // With no groups there is nothing to filter, so the focus request is skipped.
        ChannelAction.Filter.label -> if (groups.isNotEmpty()) groupsFocusRequester.requestFocusSafely()
        // A null tvArchive counts as 0, so such a channel is never handed to onCatchup.
        ChannelAction.Catchup.label -> channel?.takeIf { (it.tvArchive ?: 0) > 0 }?.let(onCatchup)
    }
}

/**
 * Opens [stream] once: later opens are ignored while [isOpening] is set. A channel not yet reported
 * as settled is reported first, so the guide request always precedes the player.
 */
internal fun tvLiveCOpen(
    onChannelSettled: (LiveStream) -> Unit,
    onOpenChannel: (LiveStream) -> Unit,
    isOpening: MutableState<Boolean>,
    settledId: MutableState<Int?>,
    stream: LiveStream,
) {
    if (isOpening.value) return
    // The flag is set before the callbacks run, so an open triggered from inside them stops at the
    // guard; this function only sets it and never clears it.
    isOpening.value = true
    // Example: settledId 5 and stream 7 make settledId 7, then onChannelSettled(7) runs, then
    // onOpenChannel(7); with settledId already 7 only the open runs.
    if (settledId.value != stream.streamId) {
        settledId.value = stream.streamId
        onChannelSettled(stream)
    }
    onOpenChannel(stream)
}

/** The compact browser's open: like [tvLiveCOpen], but [reportedId] is left as it is. */
internal fun tvLiveBrowserOpen(
    onChannelSettled: (LiveStream) -> Unit,
    onOpenChannel: (LiveStream) -> Unit,
    isOpening: MutableState<Boolean>,
    reportedId: MutableState<Int?>,
    stream: LiveStream,
) {
    if (isOpening.value) return
    isOpening.value = true
    // reportedId is only read here, never written, so the settle report depends entirely on how
    // the caller keeps it.
    if (reportedId.value != stream.streamId) onChannelSettled(stream)
    onOpenChannel(stream)
}
