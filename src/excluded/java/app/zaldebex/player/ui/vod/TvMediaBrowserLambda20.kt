/*
 * A zero-argument callback that calls function with the captured index and then second with the
 * captured value; both classId branches run the same two calls in that order.
 */
package app.zaldebex.player.ui.vod

internal class TvMediaBrowserLambda20(
    private val function: (Int) -> Unit,
    private val index: Int,
    private val second: (Any?) -> Unit,
    private val value: Any?,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                function(index)
                second(value)
            }
            else -> {
                function(index)
                second(value)
            }
        }
    }
}
