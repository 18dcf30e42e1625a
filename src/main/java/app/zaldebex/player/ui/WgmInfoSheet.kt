package app.zaldebex.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Information sheet: [kicker] over the title, a row of meta chips (a red dot first when [live]),
 * then one label/value line per [lines] entry, and a close button.
 */
@Composable
fun WgmInfoSheet(
    title: String,
    onDismiss: () -> Unit,
    kicker: String,
    meta: List<String> = emptyList(),
    live: Boolean = false,
    lines: List<InfoLine> = emptyList(),
) {
    WgmDialog(
        title = title,
        onDismiss = onDismiss,
        subtitle = kicker,
        width = 560.dp,
        actions = { WgmDialogButton("Fermer", onDismiss) },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            if (live) Box(Modifier.size(8.dp).background(Color(0xFFEF4444), CircleShape))
            meta.forEach { chip ->
                Text(
                    chip,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .background(Color.White.copy(alpha = 0.1f), RoundedCornerShape(8.dp))
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                )
            }
        }
        lines.forEach { line ->
            Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Text(line.label, color = Color.White.copy(alpha = 0.6f), fontSize = 14.sp, modifier = Modifier.weight(1f))
                Text(line.value, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
