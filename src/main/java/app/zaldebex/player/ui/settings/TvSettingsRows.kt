package app.zaldebex.player.ui.settings

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import kotlin.math.abs

/**
 * Focus bookkeeping for the settings rows: the cursor row key, the focused flag, a position per
 * row key and the actions map.
 */
class TvSettingsRows {

    /** Key of the row the cursor is on. Null until setCursor stores a key. */
    var cursor: String? by mutableStateOf(null)

    /** Whether the settings rows currently hold focus. */
    var focused: Boolean by mutableStateOf(false)

    // positions is a snapshot map, so composables reading it update when rows are added or
    // moved; actions is a plain HashMap and notifies no reader.
    val positions = SnapshotStateMap<String, Offset>()
    val actions = HashMap<String, () -> Unit>()

    /**
     * The rows follow the cursor, not Compose focus, so no row holds a requester of its own:
     * Default leaves the moves out of the text-size buttons to Compose.
     */
    val first: FocusRequester = FocusRequester.Default

    fun rowFor(index: Int): FocusRequester = FocusRequester.Default

    /**
     * Keys of positions, sorted top to bottom then left to right; a new list on each call, and
     * empty when positions is empty.
     */
    fun ordered(): List<String> =
        positions.entries.sortedWith(compareBy({ it.value.y }, { it.value.x })).map { it.key }

    fun register(key: String, action: () -> Unit) {
        actions[key] = action
    }

    fun unregister(key: String) {
        actions.remove(key)
        positions.remove(key)
    }

    fun onRowPlaced(key: String, coordinates: LayoutCoordinates) {
        positions[key] = coordinates.positionInRoot()
        // The focus may come before the rows are placed (a section opening): the cursor then
        // starts on the first row placed.
        if (focused && cursor == null) cursor = ordered().firstOrNull()
    }

    fun onFocusChanged(focused: Boolean) {
        // Gaining focus with no cursor starts at the first ordered row, or leaves it null
        // when there are no rows. An existing cursor is kept.
        if (focused && cursor == null) {
            cursor = ordered().firstOrNull()
        }
        this.focused = focused
    }

    /** OK runs the action of the row under the cursor. */
    fun press() {
        cursor?.let { actions[it] }?.invoke()
    }

    /**
     * ◀▶ step through the rows in reading order; ▲▼ go to the nearest row of the line above or
     * below. A move past the first or last row is ignored.
     */
    fun move(dx: Int, dy: Int) {
        val keys = ordered()
        val from = cursor?.let { positions[it] }
        if (from == null) {
            cursor = keys.firstOrNull()
            return
        }
        val next = if (dy != 0) {
            keys.filter { key -> positions.getValue(key).y.let { if (dy > 0) it > from.y else it < from.y } }
                .minWithOrNull(compareBy({ abs(positions.getValue(it).y - from.y) }, { abs(positions.getValue(it).x - from.x) }))
        } else {
            keys.getOrNull(keys.indexOf(cursor) + dx)
        }
        if (next != null) cursor = next
    }
}

internal val LocalTvSettingsRows: androidx.compose.runtime.ProvidableCompositionLocal<TvSettingsRows?> =
    staticCompositionLocalOf { null }

@Composable
internal fun Modifier.tvSettingsRow(key: String, onActivate: () -> Unit): Modifier {
    // Without a provided registry, the modifier comes back unchanged and no registration or focus
    // handling happens.
    val rows = LocalTvSettingsRows.current ?: return this
    // Bring the focused row into view when the cursor lands on it.
    val bringIntoView = remember { BringIntoViewRequester() }
    // Keep the latest activate action invokable from the registry without re-registering on
    // every recomposition.
    val actionState = rememberUpdatedState(onActivate)
    // Keyed on key, so a key change unregisters the old key before registering the new one.
    DisposableEffect(key) {
        rows.register(key) { actionState.value() }
        onDispose { rows.unregister(key) }
    }
    // A row counts as focused only when it holds the cursor and the registry itself has focus.
    val isFocused = rows.focused && rows.cursor == key
    LaunchedEffect(isFocused) {
        if (isFocused) bringIntoView.bringIntoView()
    }
    // Remembered per rows and key, so placement callbacks stay stable across recompositions.
    val onPlaced = remember(rows, key) {
        fun(coords: androidx.compose.ui.layout.LayoutCoordinates) {
            rows.onRowPlaced(key, coords)
        }
    }
    return this
        .onGloballyPositioned(onPlaced)
        .bringIntoViewRequester(bringIntoView)
}
