/*
 * Draws the details of one live channel and a modal with its current programme. LiveDetailsPanel
 * is stateless: the caller supplies the channel, its current programme, the programme list, the
 * button cursor and all callbacks, and the panel derives only the next programme from the list and
 * the clock. Buttons react to taps through onClick, while remote keys act through focusedButton,
 * which only draws a ring, so key handling lives with the caller. ProgramInfoDialog owns one
 * FocusRequester and moves focus to its close button once it is shown.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.requestFocusSafely
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/** Ring drawn around the details button that the key cursor is on. */
private fun Modifier.tvButton(focusedButton: Int, index: Int): Modifier =
    if (focusedButton == index) border(3.dp, Color.White, RoundedCornerShape(20.dp)) else this

/**
 * Details of the focused channel: preview (or its logo), the programme now and the one after, and
 * the buttons 0 Regarder, 1 favourite, 2 Guide, 3 [catchupLabel] (only for archived channels).
 * [focusedButton] is the key cursor, -1 while the panel has no focus.
 */
@Composable
fun LiveDetailsPanel(
    stream: LiveStream?,
    program: EpgProgram?,
    programs: List<EpgProgram>,
    catchupLabel: String?,
    favorite: Boolean,
    onToggleFavorite: () -> Unit,
    onOpen: () -> Unit,
    onGuide: () -> Unit,
    programTime: (EpgProgram) -> String,
    previewUrl: String?,
    showDescription: Boolean,
    focusedButton: Int,
) {
    // Without a channel only the placeholder is composed and the rest of the panel is skipped.
    if (stream == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Sélectionnez une chaîne", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        return
    }
    // Earliest programme starting after now (epoch seconds); unparsable starts never qualify.
    val now = System.currentTimeMillis() / 1000L
    // Example: now 1000 with starts "900", "1200", "1100" and null keeps "1200" and "1100" and
    // picks "1100"; if no start lies ahead, next is null.
    val next = programs
        .filter { (it.startTimestamp?.toLongOrNull() ?: 0L) > now }
        .minByOrNull { it.startTimestamp?.toLongOrNull() ?: Long.MAX_VALUE }
    // The same decoder is handed to every readableEpgText call below.
    val decode: (String?) -> String = MainViewModel::decodeEpgText
    Column(Modifier.fillMaxSize().padding(14.dp)) {
        // Both branches fill a full-width 16:9 box, so the text below sits at the same height with
        // or without a preview.
        if (!previewUrl.isNullOrBlank()) {
            ChannelVideoPreview(previewUrl)
        } else {
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(16f / 9f)
                    .clip(RoundedCornerShape(9.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant),
                contentAlignment = Alignment.Center,
            ) {
                // The logo is scaled with Fit, so it is letterboxed inside the box rather than
                // cropped.
                GlideImage(
                    imageModel = { stream.streamIcon },
                    modifier = Modifier.fillMaxSize(),
                    imageOptions = ImageOptions(contentScale = ContentScale.Fit),
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // Long names stop after two lines.
        Text(stream.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, maxLines = 2)
        Spacer(Modifier.height(12.dp))
        Text("MAINTENANT", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        // A null programme or a title that decodes to blank shows the fallback text.
        Text(
            readableEpgText(program?.title, decode).ifBlank { "Programme non disponible" },
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
        )
        // With no programme this line is an empty string rather than being left out, so the layout
        // keeps its height.
        Text(
            program?.let(programTime).orEmpty(),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // The description is decoded even when it is hidden; it is shown only when the caller
        // allows it and it is non-blank.
        val description = readableEpgText(program?.description, decode)
        if (showDescription && description.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(description, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall, maxLines = 4)
        }
        Spacer(Modifier.height(12.dp))
        Text("ENSUITE", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
        // next comes from the whole list, not from program, so it can be shown while the current
        // programme is missing.
        Text(
            readableEpgText(next?.title, decode).ifBlank { "Consultez le guide TV" },
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 2,
        )
        // The weighted spacer takes the leftover height and pins the button row to the bottom of
        // the panel.
        Spacer(Modifier.weight(1f))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The indices passed to tvButton (0 to 3) are the values the caller's focusedButton
            // uses for each button.
            Button(onClick = onOpen, modifier = Modifier.weight(1f).tvButton(focusedButton, 0)) { Text("Regarder") }
            // The icon switches with favorite; the toggle itself is left to onToggleFavorite.
            OutlinedIconButton(onClick = onToggleFavorite, modifier = Modifier.tvButton(focusedButton, 1)) {
                Icon(if (favorite) Icons.Filled.Star else Icons.Outlined.StarOutline, contentDescription = "Favori")
            }
            TextButton(onClick = onGuide, modifier = Modifier.tvButton(focusedButton, 2)) { Text("Guide") }
        }
        // Catch-up has no click of its own here: the panel's key handler runs it.
        if ((stream.tvArchive ?: 0) > 0 && catchupLabel != null) {
            // Index 3 exists only when the channel has an archive (null counts as 0) and a label
            // was given; otherwise there is no fourth target to ring.
            Text(
                catchupLabel,
                Modifier.align(Alignment.CenterHorizontally).tvButton(focusedButton, 3).padding(horizontal = 16.dp, vertical = 8.dp),
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
}

/** The focused channel's current programme in full; [onDismiss] closes it. */
@Composable
fun ProgramInfoDialog(
    stream: LiveStream?,
    program: EpgProgram?,
    programTime: (EpgProgram) -> String,
    onDismiss: () -> Unit,
) {
    // Remembered so the same requester survives recomposition and the launch effect below targets
    // the composed button.
    val closeFocus = remember { FocusRequester() }
    val decode: (String?) -> String = MainViewModel::decodeEpgText
    // Tapping outside or pressing back also closes the dialog through onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier
                .widthIn(max = 560.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(TvC.Panel)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Without a channel the heading falls back to a generic title.
            Text(stream?.name ?: "Live TV", color = TvC.Text, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
            Text(
                readableEpgText(program?.title, decode).ifBlank { "Programme non disponible" },
                color = TvC.Cyan,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // The time line appears only when a programme exists; programTime is never called with
            // null.
            if (program != null) Text(programTime(program), color = TvC.Soft, fontSize = 14.sp)
            val description = readableEpgText(program?.description, decode)
            // A longer description is cut at eight lines.
            if (description.isNotBlank()) Text(description, color = TvC.Soft, fontSize = 14.sp, maxLines = 8)
            // The close button carries the requester, so it is the focus target once the dialog
            // opens.
            Button(onClick = onDismiss, modifier = Modifier.align(Alignment.End).focusRequester(closeFocus)) { Text("Fermer") }
        }
    }
    // Keyed on Unit, this runs once each time the dialog enters composition, so focus starts on
    // the close button and OK closes it from the remote.
    LaunchedEffect(Unit) { closeFocus.requestFocusSafely() }
}
