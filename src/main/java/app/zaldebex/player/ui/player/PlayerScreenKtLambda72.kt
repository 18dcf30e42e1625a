/*
 * Seeks to a position fixed when the callback was built; a null position makes the call do
 * nothing, and later changes to the caller's value are not seen.
 */
package app.zaldebex.player.ui.player

class PlayerScreenKtLambda72(
    val seekTo: Long?,
    val onSeekTo: Function1<Long, Unit>,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        val position = seekTo
        when (classId) {
            0 -> if (position != null) {
                onSeekTo(position)
            }
            else -> if (position != null) {
                onSeekTo(position)
            }
        }
    }
}
