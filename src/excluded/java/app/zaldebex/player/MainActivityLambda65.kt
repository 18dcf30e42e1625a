/*
 * Wraps a no-argument function and calls it once per invoke, ignoring its return value and
 * returning Unit. Every branch of the classId switch makes the same call, so the id does not
 * change what happens. The secondary constructor reorders its arguments into the primary one,
 * keeping only the function and the id.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState

/**
 * No-argument callback that forwards to [function].
 */
class MainActivityLambda65(
    private val classId: Int,
    private val function: Function0<Any?>
) : Function0<Any?> {

    // The state is accepted but not kept.
    constructor(
        function: Function0<Any?>,
        state: MutableState<*>,
        classId: Int
    ) : this(classId, function)

    override fun invoke(): Any? {
        val unit = Unit
        // The function is read into a local once before the switch, and each branch then calls it.
        val fn = this.function
        when (classId) {
            0 -> {
                // Any exception the wrapped function throws passes straight to the caller, because
                // nothing here catches it.
                fn.invoke()
                return unit
            }
            1 -> {
                fn.invoke()
                return unit
            }
            2 -> {
                fn.invoke()
                return unit
            }
            3 -> {
                fn.invoke()
                return unit
            }
            4 -> {
                fn.invoke()
                return unit
            }
            5 -> {
                fn.invoke()
                return unit
            }
            6 -> {
                fn.invoke()
                return unit
            }
            7 -> {
                fn.invoke()
                return unit
            }
            8 -> {
                fn.invoke()
                return unit
            }
            9 -> {
                fn.invoke()
                return unit
            }
            10 -> {
                fn.invoke()
                return unit
            }
            11 -> {
                fn.invoke()
                return unit
            }
            12 -> {
                fn.invoke()
                return unit
            }
            13 -> {
                fn.invoke()
                return unit
            }
            else -> {
                // Ids outside 0 to 13 behave the same as the numbered ones.
                fn.invoke()
                return unit
            }
        }
    }
}
