/*
 * Holds a live stream, its catch-up items, the day index and the key, click, back and retry
 * callbacks, and renders TvCatchupC with them when invoked as a (Composer, Int) callback.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.zaldebex.player.data.model.LiveStream

private class TvCatchupContent(
    private val stream: LiveStream,
    private val items: List<*>,
    private val onItemClick: (Int) -> Unit,
    private val catchupEnabled: Boolean,
    private val dayIndex: Int,
    private val onDayChange: (Int) -> Unit,
    private val onProgramKey: (Int) -> Boolean,
    private val onListKey: (Int) -> Boolean,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, Int: Int) {
        // Flags come from the constant 1, so the incoming Int never changes them.
        TvCatchupC(
            stream,
            items,
            onItemClick,
            catchupEnabled,
            dayIndex,
            onDayChange,
            onProgramKey,
            onListKey,
            onBack,
            onRetry,
            composer,
            updateChangedFlags(1),
        )
    }
}
