package app.zaldebex.player.ui.main

import app.zaldebex.player.data.model.EpgProgram

/**
 * The Live tab's programme callbacks, bundled into one object.
 */
class WgmHomeLive(
	val programs: (Int) -> List<EpgProgram>?,
	val requestPrograms: (Int) -> Unit,
	val decode: (String?) -> String,
)
