/*
 * Supplies composable legend labels. classId 0 hands the colour and the text to the guide's
 * KeyLegend, and classId 1 hands them to the catch-up screen's LegendKey. classId 2 draws the text
 * itself as small, bold, coloured text. The two-argument constructor always selects 2, while the
 * four-argument one takes classId from the caller and ignores its first Int.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils

// classId selects which of the merged lambda bodies this instance runs
class LegendLambda private constructor(
    val classId: Int,
    val color: Long,
    val text: String,
) : Function2<Composer, Int, Unit> {

    constructor(color: Long, text: String) : this(2, color, text)

    constructor(unused: Int, classId: Int, color: Long, text: String) : this(classId, color, text)

    override fun invoke(p0: Composer, p1: Int) {
        val composer = p0 as ComposerImpl
        when (classId) {
            // Neither delegate consults p1; each receives its own changed flags.
            0 -> TvGuideCKt.KeyLegend_Iv8Zu3U(Updater.updateChangedFlags(55), color, composer, text)
            1 -> TvCatchupCKt.LegendKey_Iv8Zu3U(Updater.updateChangedFlags(55), color, composer, text)
            else -> if ((p1 and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Draws the text in the given colour at 10 sp, in bold, padded by 5 horizontally
                // and 2 vertically.
                TextKt.Text__4IGK_g(
                    text,
                    OffsetKt.padding_VpY3zN4(Modifier.Companion, 5.0f, 2.0f),
                    color,
                    NavUtils.getSp(10),
                    null, FontWeight.Bold, null, 0L, null, 0L, 0, false, 1, 0, null,
                    composer, 199728, 3072, 122832
                )
            }
        }
    }
}
