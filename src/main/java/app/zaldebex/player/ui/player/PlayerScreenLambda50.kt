/*
 * Builds the rows of a track-choice list for the player, one row per track in the given media3
 * track groups, and runs as a composable with a ColumnScope receiver. Each row shows a French
 * language name, an optional label and a details line, and calls back with its group and track
 * index when chosen. A shared boolean ref hands the focus requester to exactly one row, the first
 * one emitted. For subtitle lists it adds a final row that turns subtitles off; this row takes the
 * focus when there are no groups.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.media3.common.C
import androidx.media3.common.Tracks
import app.zaldebex.player.ui.WgmChoiceRow
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The caller owns focusPending, and this class changes it; onSelect gets the group and the index
 * of the track inside that group, not an index across the whole list.
 */
internal class PlayerScreenLambda50(
    private val list: ArrayList<Tracks.Group>,
    private val trackType: Int,
    private val requester: FocusRequester,
    private val onDisableSubtitles: () -> Unit,
    private val focusPending: Ref.BooleanRef,
    private val onSelect: (Tracks.Group, Int) -> Unit
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        for (group in list) {
            for (i in 0 until group.length) {
                val format = group.mediaTrackGroup.getFormat(i)
                // The language code is turned into a name in French, so "en" gives "anglais" and
                // then "Anglais"; if there is no code or the name is blank, the row shows "Langue
                // inconnue".
                var languageName = format.language
                    ?.let { code -> Locale(code).getDisplayLanguage(Locale.FRENCH) }
                    ?.takeIf { it.isNotBlank() }
                    ?.replaceFirstChar { it.uppercase(Locale.ROOT) }
                    ?: "Langue inconnue"
                // Only the first row shown after the dialog opens takes the focus
                val requestFocus = focusPending.element
                // Clearing the flag here means every later row sees false, and so does any later
                // call that shares the same ref, unless the caller sets it back to true.
                focusPending.element = false
                // A non-blank label is appended to the language, for example "Anglais ·
                // Commentaire".
                format.label?.takeIf { it.isNotBlank() }?.let { label ->
                    languageName = "$languageName · $label"
                }
                val details = buildString {
                    // Only the MIME subtype is kept and uppercased, so "audio/eac3" becomes
                    // "EAC3".
                    append(format.sampleMimeType?.substringAfter("/")?.uppercase() ?: "Format inconnu")
                    // media3 uses a negative value when the channel count is unknown, so the count
                    // is only shown when it is positive, as in "EAC3 · 6 canaux".
                    if (trackType == C.TRACK_TYPE_AUDIO && format.channelCount > 0) {
                        append(" · ${format.channelCount} canaux")
                    }
                }
                val rowModifier = if (requestFocus) Modifier.focusRequester(requester) else Modifier
                WgmChoiceRow(
                    languageName,
                    { onSelect(group, i) },
                    rowModifier,
                    details,
                    group.isTrackSelected(i)
                )
            }
        }
        // This checks for an empty group list, not for zero tracks, so groups that all have length
        // zero show no rows and no message.
        if (list.isEmpty()) {
            Text(
                text = "Aucune piste disponible",
                color = Color.White.copy(alpha = 0.7f)
            )
        }
        // The option to turn off subtitles is only added for text tracks, and it always comes
        // after the track rows.
        if (trackType == C.TRACK_TYPE_TEXT) {
            WgmChoiceRow(
                "Désactiver les sous-titres",
                onDisableSubtitles,
                if (list.isEmpty()) {
                    Modifier.focusRequester(requester)  // Focus on disable option if no tracks
                } else Modifier,
                isDestructive = true
            )
        }
    }
}
