/*
 * Waits 220 ms, then copies the cursor index into the preview index.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal suspend fun setPreviewIndexLong(cursorIndex: Int, previewIndex: MutableIntState) {
        // If the coroutine is cancelled during this wait, the preview index is not written.
        delay(220)
        previewIndex.intValue = cursorIndex
    }
