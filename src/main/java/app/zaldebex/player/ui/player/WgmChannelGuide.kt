package app.zaldebex.player.ui.player

import app.zaldebex.player.data.model.EpgProgram

/**
 * The channel guide's callbacks, bundled into one object.
 *
 * Four parameters take a channel index, so swapping programs, request, icon or number still
 * compiles; keep the order callers use.
 */
class WgmChannelGuide(
	// Each reference is stored as given; none is checked for null.
	@JvmField val programs: (Int) -> List<EpgProgram>?,
	@JvmField val request: (Int) -> Unit,
	@JvmField val decode: (String?) -> String?,
	@JvmField val icon: (Int) -> String?,
	@JvmField val number: (Int) -> Int?,
	@JvmField val playingIcon: () -> String?,
)
