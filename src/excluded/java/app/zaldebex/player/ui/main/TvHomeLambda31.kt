/*
 * Writes one argument into a single MutableState, with classId choosing how the argument is turned
 * into the stored value. Focus events become a Boolean, text is stored after an optional check or
 * cleanup, and Boolean flags are stored, clear the state or set a fixed section name. Every branch
 * returns Unit, and input that fails a check leaves the state unchanged.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import app.zaldebex.player.data.local.Playlist

class TvHomeLambda31(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function1<Any?, Any?> {
    // classId selects which of the shared lambda bodies runs
    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (classId) {
            // Branches 0–4, 12, 14, 15, 20, 21 and 27 store isFocused, so the value turns back to
            // false when focus leaves.
            0 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            1 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            2 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            3 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            4 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            5 -> { val it: Playlist = arg as Playlist
                state.value = it; return unit }
            6 -> { val it: Playlist = arg as Playlist
                state.value = it; return unit }
            7 -> { val it: String = arg as String
                // Branches 7 and 19 accept at most six characters, all digits: "12345" is stored,
                // while "1234567" or "12a" is dropped. An empty string passes both checks, so
                // clearing the field is stored.
                if (it.length <= 6 && it.all { it.isDigit() }) state.value = it; return unit }
            8 -> { arg as Boolean
                // The Boolean is cast but not read, so true and false both reset the state to
                // null.
                state.value = null; return unit }
            9 -> { val it: String = arg as String
                // Keeps letters, digits and whitespace, then upper-cases the result: "ab-12 c!"
                // becomes "AB12 C".
                state.value = it.filter { it.isLetterOrDigit() || it.isWhitespace() }.uppercase(); return unit }
            10 -> { val it: String = arg as String
                state.value = it; return unit }
            11 -> { val it: String = arg as String
                state.value = it; return unit }
            12 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            13 -> { val fs: FocusStateImpl = arg as FocusStateImpl
                // hasFocus is also true when a child of the element holds focus, unlike isFocused
                // in the other focus branches.
                state.value = fs.hasFocus; return unit }
            14 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            15 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            16 -> { val f: Boolean = arg as Boolean
                // Branches 16–18, 28 and else write their fixed name only for true, and a false
                // value keeps the previous name.
                if (f) state.value = "episodes"; return unit }
            17 -> { val f: Boolean = arg as Boolean
                if (f) state.value = "actions"; return unit }
            18 -> { val f: Boolean = arg as Boolean
                if (f) state.value = "seasons"; return unit }
            19 -> { val it: String = arg as String
                if (it.length <= 6 && it.all { it.isDigit() }) state.value = it; return unit }
            20 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            21 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            22 -> { val it: String = arg as String
                // Branches 22 and 23 use the same digit rule with a four-character limit, so
                // "1234" passes and "12345" is ignored.
                if (it.length <= 4 && it.all { it.isDigit() }) state.value = it; return unit }
            23 -> { val it: String = arg as String
                if (it.length <= 4 && it.all { it.isDigit() }) state.value = it; return unit }
            24 -> { val v: Boolean = arg as Boolean
                state.value = v; return unit }
            25 -> { val v: List<*> = arg as List<*>
                state.value = v; return unit }
            26 -> { val v: Boolean = arg as Boolean
                state.value = v; return unit }
            27 -> { state.value = (arg as FocusStateImpl).isFocused; return unit }
            28 -> { val f: Boolean = arg as Boolean
                if (f) state.value = "actions"; return unit }
            else -> { val f: Boolean = arg as Boolean
                if (f) state.value = "row"; return unit }
        }
    }
}
