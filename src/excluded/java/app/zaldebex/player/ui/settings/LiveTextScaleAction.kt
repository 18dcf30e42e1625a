/*
 * Zero-argument callback that turns the current live overlay text scale into a new one and passes
 * it to onScale. classId chooses between nextLiveOverlayTextScale and a fixed step table.
 */
package app.zaldebex.player.ui.settings

private class LiveTextScaleAction(
    private val onScale: (Float) -> Unit,
    private val scale: Float,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> onScale(nextLiveOverlayTextScale(scale))
            1 -> onScale(nextLiveOverlayTextScale(scale))
            // The thresholds sit between the table values to absorb float drift. Starting at 1.00,
            // the values go 0.90, 1.30, 1.15 and then back to 1.00.
            2 ->
                onScale(
                    when {
                        scale < 0.95f -> 1.30f
                        scale < 1.08f -> 0.90f
                        scale < 1.22f -> 1.00f
                        else -> 1.15f
                    },
                )
            else -> onScale(nextLiveOverlayTextScale(scale))
        }
    }
}
