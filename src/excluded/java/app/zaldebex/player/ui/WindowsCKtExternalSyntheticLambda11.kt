/*
 * Adapts an optional Int callback and a fixed index into a no-argument action that passes that
 * index when invoked.
 */
package app.zaldebex.player.ui

class WindowsCKtExternalSyntheticLambda11(
    private val function: ((Int) -> Any?)?,
    private val index: Int,
    private val variant: Int,
) : Function0<Unit> {

    // variant picks which captured lambda body runs
    override fun invoke() {
        when (variant) {
            0 -> function!!.invoke(index)
            1 -> function!!.invoke(index)
            else -> if (function != null) {
                function.invoke(index)
            }
        }
    }
}
