/*
 * Wraps row content in a Row with a fixed 12 dp side padding, a caller-chosen vertical padding and
 * 8 dp gaps between children, centring them vertically.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lays out a cursor row's content in a horizontally padded, vertically centred row.
 */
internal class TvCatchupRowContent(
    private val verticalPadding: Float,
    private val content: @Composable RowScope.() -> Unit
) {
    @Composable
    fun invoke() {
        // verticalPadding is a plain Float converted to dp here, so 6f gives 6 dp above and below.
        Row(
            modifier = Modifier.padding(horizontal = 12.0f.dp, vertical = verticalPadding.dp),
            horizontalArrangement = Arrangement.spacedBy(8.0f.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}
