package app.zaldebex.player.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.graphics.vector.ImageVector

/** A single menu entry. Its value is observable state and can be compared
 *  against [selected]. */
class MenuRow(
    val id: String,
    val label: String,
    val icon: ImageVector,
    /** Cycling entries: (value, label). */
    val options: List<Pair<String, String>>,
    val selected: String,
    val shownWhen: () -> Boolean = { true },
) {
    // neverEqualPolicy makes every write notify readers, even when the same string is written
    // again.
    private val valueState = mutableStateOf(selected, neverEqualPolicy())

    /** The entry is shown and its value differs from [selected]. */
    val changed: Boolean get() = shownWhen() && current != selected

    var current: String
        get() = valueState.value
        private set(v) { valueState.value = v }

    fun currentLabel(): String =
        options.firstOrNull { it.first == current }?.second ?: current

    fun shift(delta: Int) {
        // A value missing from the list counts as index 0.
        val i = options.indexOfFirst { it.first == current }.coerceAtLeast(0)
        // Wraps around: with 3 values, index 2 shifted by 1 gives 0, and index 0 shifted by -1
        // gives 2. An empty list throws ArithmeticException.
        current = options[(options.size + i + delta) % options.size].first
    }
}
