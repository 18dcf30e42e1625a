/*
 * Thin composable wrapper that forwards a block's position, width, label and status flags
 * unchanged to GuideCBlock.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

@Composable
internal fun TvGuideBlockContent(x: Dp, width: Dp, text: String, selected: Boolean, live: Boolean, past: Boolean, arch: Boolean, playable: Boolean) {
    GuideCBlock(
        x = x, width = width, text = text, selected = selected,
        live = live, past = past, arch = arch, playable = playable,
    )
}
