/*
 * Draws one settings row with an icon, a one-line title and a trailing area. Where the value text
 * goes depends on the flags. compact and highlighted set the padding and sizes. A non-null checked
 * turns the row into a switch row. A null checked shows subtitle as a value, either under the
 * title in compact mode or on the right otherwise.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * checked is three-state: null marks a value row, while true or false shows a switch in that
 * state.
 */
private class SettingsRowContent(
    private val compact: Boolean,
    private val highlighted: Boolean,
    private val icon: ImageVector,
    private val checked: Boolean?,
    onClick: () -> Unit,
    private val subtitle: String,
    private val title: String,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        `$composer`: Composer?,
        `$changed`: Int,
    ) {
        val horizontal = if (compact) 14.dp else 18.dp
        // highlighted wins over compact. For example, a row that is both highlighted and compact
        // gets 8.dp and not 10.dp, and a row that is neither gets 15.dp.
        val vertical = if (highlighted) 8.dp else if (compact) 10.dp else 15.dp
        Row(
            modifier =
                Modifier.padding(
                    horizontal = horizontal,
                    vertical = vertical,
                ),
            // Centrage vertical de l'icône / titre / switch.
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                // Icône décorative : le titre suffit comme libellé.
                contentDescription = null,
                modifier = Modifier.size(if (compact) 24.dp else 28.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            // The gap after the icon uses the same width as the horizontal padding, so compact
            // rows shrink evenly.
            Spacer(modifier = Modifier.width(if (compact) 14.dp else 18.dp))
            // Titre + résumé empilés.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // The Column takes the width left after the icon and the trailing item through
                // weight(1f). A long title is therefore cut with an ellipsis instead of pushing
                // the switch or value off the row.
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // Le résumé sous le titre n'apparaît qu'en mode compact, et jamais pour les
                // lignes à interrupteur.
                if (checked == null && compact) {
                    // This condition and the trailing branch below can never both hold, so
                    // subtitle is drawn at most once per row.
                    Spacer(modifier = Modifier.height(3.dp))
                    Text(
                        text = subtitle,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // There are three trailing cases: a switch for toggle rows, the value text for
            // non-compact value rows, and nothing for compact value rows.
            if (checked != null) {
                Switch(
                    // Non interactif : aucun rappel de changement.
                    checked = checked,
                    onCheckedChange = null,
                )
            } else if (!compact) {
                // Hors mode compact, la valeur s'affiche à droite de la ligne.
                Spacer(modifier = Modifier.width(12.dp))
                // The trailing value uses the title's style and is held to one line, so both sides
                // line up on a single baseline height.
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
