package app.zaldebex.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.main.TvC

/**
 * The colour keys being learned, one tile each: the key's colour, its name and state; the key
 * awaited now is outlined in cyan, a learned one is marked.
 */
@Composable
fun KeyTilesC(tiles: List<KeyTileC>) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        tiles.forEach { tile ->
            val shape = RoundedCornerShape(10.dp)
            Column(
                Modifier.width(150.dp).clip(shape).background(if (tile.waiting) TvC.FocusFill else TvC.Panel)
                    .border(if (tile.waiting) 2.dp else 1.dp, if (tile.waiting) TvC.Cyan else TvC.PanelBorder, shape)
                    .padding(10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.size(14.dp).clip(CircleShape).background(Color(tile.colour)))
                    Spacer(Modifier.width(8.dp))
                    Text(tile.name, color = TvC.Text, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    if (tile.done) Text("  \u2713", color = TvC.Cyan, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(4.dp))
                Text(tile.state, color = TvC.Muted, fontSize = 11.sp, maxLines = 1)
            }
        }
    }
}
