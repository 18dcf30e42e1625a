/*
 * Turns a fraction of the total into a seek position; e.g. a total of 1000 at 0.25 seeks to 250,
 * and toLong drops any fractional part.
 */
package app.zaldebex.player.ui.player

class PlayerScreenKtLambda71(
    val onSeekTo: Function1<Long, Unit>,
    val total: Long,
    val classId: Int
) : Function1<Float, Unit> {

    override fun invoke(fraction: Float) {
        when (classId) {
            0 -> onSeekTo((total * fraction).toLong())
            else -> onSeekTo((total * fraction).toLong())
        }
    }
}
