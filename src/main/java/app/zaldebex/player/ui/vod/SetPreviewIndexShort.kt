/*
 * Waits 160 ms, then copies idx into the preview index.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

internal suspend fun setPreviewIndexShort(idx: Int, previewIndex: MutableIntState) {
        // Cancellation during this wait skips the write below.
        delay(160)
        previewIndex.intValue = idx
    }
