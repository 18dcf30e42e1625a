package app.zaldebex.player.ui.vod

import app.zaldebex.player.ui.requestFocusSafely
import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

/**
 * Handles keys for a three-column grid and returns true when the event is consumed, so callers
 * must not handle it again.
 */
internal fun <T> handleGridKey(
    event: KeyEvent,
    gridLatch: ConfirmLatch,
    entries: List<T>,
    cursor: Int,
    onCursorIndexChange: (Int) -> Unit,
    railFocusRequester: FocusRequester,
    sortFocusRequester: FocusRequester,
    onEntryClick: (T) -> Unit,
): Boolean {
        val nativeEvent = event.nativeKeyEvent
        // The shared confirm latch sees the event first and opens the entry under the cursor.
        if (gridLatch.handle(nativeEvent, null) { entries.getOrNull(cursor)?.let(onEntryClick) }) return true

        // Key-up events the latch did not take are passed on, so only key-down moves the cursor.
        if (nativeEvent.action != AndroidKeyEvent.ACTION_DOWN) return false
        val lastIdx = entries.lastIndex

        when (nativeEvent.keyCode) {
            // Page Up/Down and Channel Up/Down page by a fixed 9 entries
            // (3 rows). Clamps; no-op on an empty list.
            AndroidKeyEvent.KEYCODE_PAGE_UP, AndroidKeyEvent.KEYCODE_CHANNEL_UP -> {
                if (lastIdx >= 0) {
                    // Example: cursor 4 gives -5, which clamps to 0.
                    val p = cursor - 9
                    onCursorIndexChange(if (p >= 0) p else 0)
                }
                return true
            }
            AndroidKeyEvent.KEYCODE_PAGE_DOWN, AndroidKeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (lastIdx >= 0) {
                    val p = cursor + 9
                    onCursorIndexChange(if (p <= lastIdx) p else lastIdx)
                }
                return true
            }
        }

        return when (nativeEvent.keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                // Column 0 (cursor % 3 == 0) never wraps left into the previous row.
                if (entries.isNotEmpty() && cursor % 3 != 0) onCursorIndexChange(cursor - 1)
                else {
                    // Row start / empty → focus moves to the rail,
                    // once per press (ignored on key repeat).
                    if (nativeEvent.repeatCount == 0) railFocusRequester.requestFocusSafely()
                }
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                // Stops at column 2 and at the last entry. With 8 entries, RIGHT from 7 does
                // nothing.
                if (cursor < lastIdx && cursor % 3 != 2) onCursorIndexChange(cursor + 1)
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                if (entries.isNotEmpty() && cursor >= 3) onCursorIndexChange(cursor - 3)
                else {
                    // Top row / empty → focus moves to the sort control,
                    // once per press (ignored on key repeat).
                    if (nativeEvent.repeatCount == 0) sortFocusRequester.requestFocusSafely()
                }
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                // Not a vertical-wrap grid: DOWN into a shorter final row
                // lands on `lastIdx`; on the final row it stays put.
                val nextIdx = cursor + 3
                // Example with 8 entries (lastIdx 7): DOWN from 5 gives 8, and row 1 < row 2, so
                // it lands on 7.
                if (nextIdx <= lastIdx) onCursorIndexChange(nextIdx)
                else if (lastIdx >= 0 && cursor / 3 < lastIdx / 3) onCursorIndexChange(lastIdx)
                true
            }
            else -> false
        }
    }
