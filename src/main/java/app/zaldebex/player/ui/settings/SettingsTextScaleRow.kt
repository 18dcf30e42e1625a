/*
 * Draws one stateless settings row for the live overlay text scale: an icon, a title with the
 * current-scale label, and decrease and increase buttons. The buttons report textScale minus or
 * plus 0.1 through onTextScaleChange. The caller must store that value and recompose with it.
 * Focus targets come from TvSettingsRows.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Remove
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp

@Composable
fun SettingsTextScaleRow(
    textScale: Float,
    onTextScaleChange: (Float) -> Unit,
    rows: TvSettingsRows
) {
    Row(
        modifier = Modifier.padding(horizontal = 18.dp, vertical = if (isDenseTv()) 3.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Rounded.Tune,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.primary
        )
        Spacer(Modifier.width(18.dp))
        // The weighted column takes all leftover width, pushing both buttons to the row's end.
        Column(Modifier.weight(1f)) {
            Text("Taille texte TV direct", style = MaterialTheme.typography.titleMedium)
            Text(
                liveOverlayTextScaleLabel(textScale),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        OutlinedButton(
            onClick = { onTextScaleChange(textScale - 0.1f) },
            modifier = Modifier
                .focusProperties {
                    // Right is overridden only when rows.first holds a real requester; otherwise
                    // Compose's default focus search stays in effect.
                    if (rows.first != FocusRequester.Default) right = rows.first
                    // Each button gets its own upward target, index 1 here and index 2 on the
                    // increase button.
                    up = rows.rowFor(1)
                }
        ) {
            // The icon has no description because the following "A-" text labels the button.
            Icon(Icons.Rounded.Remove, contentDescription = null, modifier = Modifier.size(18.dp))
            Text("A-", modifier = Modifier.padding(start = 6.dp))
        }
        Spacer(Modifier.width(8.dp))
        Button(
            onClick = { onTextScaleChange(textScale + 0.1f) },
            modifier = Modifier
                .focusProperties {
                    if (rows.first != FocusRequester.Default) right = rows.first
                    // Same right rule as the decrease button, but up resolves through index 2.
                    up = rows.rowFor(2)
                }
        ) {
            Icon(Icons.Rounded.Add, contentDescription = null, modifier = Modifier.size(18.dp))
            Text("A+", modifier = Modifier.padding(start = 6.dp))
        }
    }
}
