/*
 * Writes a fixed value into a captured Compose MutableState<Boolean?> when invoked, then returns
 * Unit. The value is hard-wired per classId. Ids 3, 4, 19, 25, 26 and 27 set null, and ids 5, 6,
 * 8, 14, 15, 17, 18, 21 and 28 set true. Every other id, including any above 28 or below 0, sets
 * false. Because Compose recomposes readers of a MutableState when it is written, invoking an
 * instance updates any UI that reads this state.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState

/**
 * No-argument callbacks that set a captured state; [classId] selects the value.
 */
class MainActivityLambda64(
    private val state: MutableState<Boolean?>,
    private val classId: Int
) : Function0<Any?> {

    /**
     * Each call writes the same constant, so calling an instance twice leaves the state as one
     * call does.
     */
    override fun invoke(): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                state.value = false
                return unit
            }
            1 -> {
                state.value = false
                return unit
            }
            2 -> {
                state.value = false
                return unit
            }
            3 -> {
                // null is a third value distinct from false, which the nullable Boolean type
                // allows.
                state.value = null
                return unit
            }
            4 -> {
                state.value = null
                return unit
            }
            5 -> {
                state.value = true
                return unit
            }
            6 -> {
                state.value = true
                return unit
            }
            7 -> {
                state.value = false
                return unit
            }
            8 -> {
                state.value = true
                return unit
            }
            9 -> {
                state.value = false
                return unit
            }
            10 -> {
                state.value = false
                return unit
            }
            11 -> {
                state.value = false
                return unit
            }
            12 -> {
                state.value = false
                return unit
            }
            13 -> {
                state.value = false
                return unit
            }
            14 -> {
                state.value = true
                return unit
            }
            15 -> {
                state.value = true
                return unit
            }
            16 -> {
                state.value = false
                return unit
            }
            17 -> {
                state.value = true
                return unit
            }
            18 -> {
                state.value = true
                return unit
            }
            19 -> {
                state.value = null
                return unit
            }
            20 -> {
                state.value = false
                return unit
            }
            21 -> {
                state.value = true
                return unit
            }
            22 -> {
                state.value = false
                return unit
            }
            23 -> {
                state.value = false
                return unit
            }
            24 -> {
                state.value = false
                return unit
            }
            25 -> {
                state.value = null
                return unit
            }
            26 -> {
                state.value = null
                return unit
            }
            27 -> {
                state.value = null
                return unit
            }
            28 -> {
                state.value = true
                return unit
            }
            else -> {
                // Ids 29 and above, and negative ids, fall here and set false.
                state.value = false
                return unit
            }
        }
    }
}
