/*
 * When classId is 0, passes an Int to requestPrograms and returns Unit; otherwise decodes a
 * string, falling back to the input or an empty string.
 */
package app.zaldebex.player.ui.main

class TvHomeLambda10(private val live: WgmHomeLive?, private val classId: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (classId) {
        0 -> {
            live?.requestPrograms?.invoke(p1 as Int)
            Unit
        }
        else -> live?.decode?.invoke(p1 as String?) ?: (p1 as String? ?: "")
    }
}
