package app.zaldebex.player.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.graphics.vector.ImageVector

/** A single menu entry. Its value is observable state and can be compared
 *  against [initial]. */
class MenuRow(
    val key: String,
    val title: String,
    val icon: ImageVector,
    /** Cycling entries: (value, label). */
    val values: List<Pair<String, String>>,
    val initial: String,
    val shownWhen: () -> Boolean = { true },
) {
    // neverEqualPolicy makes every write notify readers, even when the same string is written
    // again.
    private val valueState = mutableStateOf(initial, neverEqualPolicy())

    /** The entry is shown and its value differs from [initial]. */
    val changed: Boolean get() = shownWhen() && value != initial

    var value: String
        get() = valueState.value
        private set(v) { valueState.value = v }

    fun label(): String =
        values.firstOrNull { it.first == value }?.second ?: value

    fun shift(delta: Int) {
        // A value missing from the list counts as index 0.
        val i = values.indexOfFirst { it.first == value }.coerceAtLeast(0)
        // Wraps around: with 3 values, index 2 shifted by 1 gives 0, and index 0 shifted by -1
        // gives 2. An empty list throws ArithmeticException.
        value = values[(values.size + i + delta) % values.size].first
    }
}
