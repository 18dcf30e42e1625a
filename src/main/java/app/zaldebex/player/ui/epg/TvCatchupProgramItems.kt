/*
 * Draws one 58 dp row per catch-up program, showing the time range, the cleaned title and either a
 * LIVE badge or a replay icon. The row at the cursor index is highlighted, and it turns white when
 * viewMode is "list". The cursor and viewMode are read inside each row, so changing them
 * recomposes the highlight. The now and catchupEnabled values are fixed when the block is built.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.main.TvC

internal class TvCatchupProgramItems(
    private val programs: List<EpgProgram>,
    private val cursor: MutableIntState,
    private val viewMode: MutableState<String>,
    private val cleanTitle: (String?) -> CharSequence,
    private val now: Long,
    private val catchupEnabled: Boolean
) : (LazyListScope) -> Unit {
    override fun invoke(content: LazyListScope) {
        // There is no key, so i is both the position in programs and the value compared with the
        // cursor.
        content.items(programs.size) { i ->
            val program = programs[i]

            // At most one row is "on". A cursor outside 0 until programs.size highlights none.
            val on = i == cursor.intValue

            // Only the exact string "list" gives the white highlight. For example, with cursor 2
            // and viewMode "list", row 2 is white with Ink text. With any other mode, row 2 gets
            // the Chip background and Text colour.
            val inList = on && viewMode.value == "list"

            val fg = if (inList) TvC.Ink else TvC.Text

            // inList is tested before on because inList implies on; reversing the order would
            // never show white.
            val bg = when {

                inList -> Color.White

                on -> TvC.Chip

                else -> Color.Transparent
            }

// Séparateur translucide entre les émissions (hors état focus/sélection).
            val rowBorder = if (inList || on) Color.Transparent else Color.White.copy(alpha = 0.06f)

            Row(
                modifier = Modifier

                    .fillMaxWidth()

                    .height(58.dp)

                    .clip(RoundedCornerShape(14.dp))

                    .background(bg, RectangleShape)

                    .border(1.dp, rowBorder, RoundedCornerShape(14.dp))

                    .padding(horizontal = 18.dp),

                verticalAlignment = Alignment.CenterVertically,
            ) {

                // The fixed 118 dp width lines up the titles across rows. With one line and no
                // ellipsis, an overlong time range is cut off.
                Text(

                    "${clockC(startS(program))} – ${clockC(stopS(program))}",

                    color = fg,

                    fontSize = 15.sp,

                    fontWeight = FontWeight.Bold,

                    maxLines = 1,

                    modifier = Modifier.width(118.dp),
                )

                Spacer(Modifier.width(8.dp))

                // A title that is blank after cleaning, including whitespace only, falls back to
                // "Sans titre". The weight gives the title all the remaining width, ending in an
                // ellipsis.
                Text(

                    cleanTitle(program.title).toString().ifBlank { "Sans titre" },

                    color = fg,

                    fontSize = 16.sp,

                    fontWeight = FontWeight.Bold,

                    maxLines = 1,

                    overflow = TextOverflow.Ellipsis,

                    modifier = Modifier.weight(1f),
                )

                // This spacer is kept even when neither the badge nor the icon follows.
                Spacer(Modifier.width(10.dp))

                // The live check comes first, so a live program never shows the replay icon, even
                // if it is also playable.
                if (live(program, now)) {

                    Text(

                        "LIVE",

                        color = Color.White,

                        fontSize = 11.sp,

                        fontWeight = FontWeight.ExtraBold,

                        modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(TvC.Live)
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                    )
                } else if (playable(program, catchupEnabled, now)) {

                    // The tint follows the row, switching to Ink on the white list highlight.
                    Icon(

                        Icons.Default.Replay,

                        contentDescription = "Rattrapage",

                        tint = if (inList) TvC.Ink else TvC.Cyan,

                        modifier = Modifier.size(22.dp),
                    )
                }
            }
        }
    }
}
