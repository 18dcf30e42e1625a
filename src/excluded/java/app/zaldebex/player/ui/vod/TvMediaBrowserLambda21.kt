/*
 * Renders one of two pieces of UI from values fixed at construction, chosen by a private classId
 * that only the constructors set. The four-argument constructor selects 0, a search entry row with
 * an icon, the query or a placeholder, and a clear icon. The constructor that also takes a changed
 * value selects 1 and hands its values unchanged to Pill. Nothing is mutable, so each composition
 * renders the same values.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.ui.epg.Pill

class TvMediaBrowserLambda21 private constructor(
    private val classId: Int,
    private val isSelected: Boolean,
    private val hasQuery: Boolean,
    private val query: String,
    private val onClick: () -> Unit,
) {
    /**
     * The changed argument is accepted and dropped; only the parameter order differs from the
     * other constructor.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(query: String, isSelected: Boolean, hasQuery: Boolean, onClick: () -> Unit, changed: Int) :
        this(1, isSelected, hasQuery, query, onClick)

    constructor(isSelected: Boolean, hasQuery: Boolean, query: String, onClick: () -> Unit) :
        this(0, isSelected, hasQuery, query, onClick)

    @Composable
    operator fun invoke() {
        // Any classId other than 0 falls to the Pill branch.
        when (classId) {
            // Search entry content: icon, query text and a clear button while a query is present.
            0 -> Row(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 9.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = if (isSelected) CursorInk else MaterialTheme.colorScheme.primary,
                )
                Spacer(modifier = Modifier.width(8.dp))
                // With hasQuery true, a query of "  tv " shows as "tv". With hasQuery false the
                // placeholder shows even if query holds text. The weight gives the text the space
                // left beside the icons, so a long query ends in an ellipsis instead of pushing
                // the clear icon out of the row.
                Text(
                    text = if (hasQuery) query.trim() else "Rechercher",
                    style = MaterialTheme.typography.labelLarge,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                    color = if (isSelected) CursorInk else MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.weight(1f, fill = true),
                )
                // The clear icon exists only while a query is present, so in this branch onClick
                // can be reached only through it.
                if (hasQuery) {
                    Icon(
                        imageVector = Icons.Filled.Close,
                        contentDescription = "Effacer la recherche",
                        modifier = Modifier
                            .size(15.dp)
                            .onTap(onClick),
                        tint = if (isSelected) CursorInk else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            else -> Pill(query, isSelected, hasQuery, onClick)
        }
    }
}
