package app.zaldebex.player.ui.vod

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.wgmTone

/**
 * These copy CinemaBackground and CinemaGlow but are kept separate from them.
 */
private val browserBackground = wgmTone(0xFF060B1E)
private val browserGlow = wgmTone(0xFF3B1E8C)
private val browserAccent = Color(0xFFFFC229)
private val browserInk = Color(0xFF04121B)
/**
 * Each pair is a sort key followed by its label on screen.
 */
private val cinemaSortOptions = listOf(
    "recent" to "Récent",
    "title" to "A–Z",
    "rating" to "Note",
)

/**
 * Petit badge contouré, texte blanc sur une seule ligne.
 */
@Composable
fun OutlinedBadge(text: String) {
    // The border is applied before the padding, so the padding falls inside the outline.
    Text(
        text = text,
        modifier = Modifier
            .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        maxLines = 1,
    )
}

/**
 * Le titre affiché : le titre nettoyé ([mediaCleanTitle]) moins un préfixe de code « CODE: » / « CODE | »
 * (`UHD|`, `4K: `, `EN|BR|`). Si rien d'utile ne reste après coup, le titre nettoyé est conservé.
 */
fun cinemaTitle(raw: String): String {
    val base = mediaCleanTitle(raw)
    // For example, "UHD| Dune" and "FR-CA: Dune" both become "Dune". Only one prefix is removed,
    // and a lowercase code is kept.
    val stripped = base.replace(Regex("^[-\\s]*[A-Z0-9|]{2,6}(?:-[A-Z0-9|]{1,6}){0,3}\\s*[:|]\\s*"), "")
    // A title such as "4K:" would become blank, so the cleaned title is returned.
    return stripped.ifBlank { base }
}
