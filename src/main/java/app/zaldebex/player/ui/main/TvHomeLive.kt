package app.zaldebex.player.ui.main

import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * The Live tab's last channel and callbacks, bundled into one object.
 */
class TvHomeLive(
	val lastChannel: LiveStream?,
	val startOver: (LiveStream, EpgProgram?) -> Unit,
	val playFromStart: () -> Unit,
	val removeContinue: (WatchHistoryItem) -> Unit,
	val previewUrl: (LiveStream) -> String?,
)
