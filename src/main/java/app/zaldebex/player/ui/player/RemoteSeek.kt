/*
 * Renders parts of the player's TV interface and holds a few helpers for it. BandCard draws one
 * channel card from its title, logo, number and guide entries, and finds the program airing now to
 * show its hours and a progress bar. RecallChannelDialog reads a stored preference and either
 * switches straight to the previous channel through recallEffect or opens the RecallWindowC list.
 * SystemTrackDialog places systemTrackContent and systemTrackActions inside a WgmDialog, and both
 * dialogs move focus onto a row through requestFocusLater. The last helpers read a header line
 * from a byte stream, turn remote key repeats into a seek step, and decide whether the system live
 * player is used.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.WgmChoiceRow
import app.zaldebex.player.ui.WgmDialog
import app.zaldebex.player.ui.WgmDialogButton
import android.media.MediaPlayer
import androidx.compose.ui.focus.focusRequester
import kotlinx.coroutines.delay
import app.zaldebex.player.ui.main.TvC
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun BandCard(
    index: Int,
    title: String,
    selected: Boolean,
    current: Boolean,
    programs: List<EpgProgram>?,
    iconUrl: String?,
    channelNumber: Int?,
    onClick: (Int) -> Unit,
    now: Long,
    timeFormat: SimpleDateFormat,
    modifier: Modifier = Modifier
) {
    // selected marks a favourite, current the highlighted card; EPG times are in seconds.
    val name = title
    val isFavorite = selected
    val isSelected = current
    val logoUrl = iconUrl
    val number = channelNumber
    // Integer division drops the milliseconds, so now = 1_700_000_123_456 gives nowSec =
    // 1_700_000_123.
    val nowSec = now / 1000
    val guide = LocalWgmChannelGuide.current
    // Uses the guide's decode when a guide is provided and decode returns non-null; otherwise the
    // raw title is kept.
    val cleanTitle: (String?) -> String? = { guide?.decode?.invoke(it) ?: it }
    // Program airing at nowSec
    val epgProgram = programs?.firstOrNull { epgProgram ->
        val start = epgProgram.startTimestamp?.toLongOrNull()
        val stop = epgProgram.stopTimestamp?.toLongOrNull()
        // The interval includes its start and excludes its stop, so a program ending exactly at
        // nowSec no longer matches and the next one does. Entries with missing or non-numeric
        // timestamps are skipped, and the first match wins.
        start != null && stop != null && start <= nowSec && nowSec < stop
    }
    val titleColor = if (isSelected) TvC.Ink else Color.White
    val subtitleColor = if (isSelected) Color(4282075996L) else TvC.Muted
    val borderColor = if (isSelected) Color.White else Color.White.copy(alpha = 0.1f)

    Column(
        modifier = modifier
            .fillMaxHeight(1.0f)
            .clip(RoundedCornerShape(16.dp))
            .background(if (isSelected) Color.White else TvC.Chip)
            .border(1.dp, borderColor, RoundedCornerShape(16.dp))
            .clickable { onClick(index) }
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(7.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .clip(RoundedCornerShape(11.dp))
                    .background(if (logoUrl == null || logoUrl.isBlank()) TvC.ChannelColors[index % TvC.ChannelColors.size] else Color.White),
                contentAlignment = Alignment.Center
            ) {
                if (logoUrl != null && logoUrl.isNotBlank()) {
                    GlideImage(
                        imageModel = { logoUrl },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(3.dp),
                        imageOptions = ImageOptions(contentScale = ContentScale.Fit)
                    )
                } else {
                    // take(2) also accepts shorter titles, so a one-letter name shows one letter
                    // and an empty name shows nothing.
                    Text(
                        text = name.take(2).uppercase(Locale.ROOT),
                        color = TvC.Ink,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                }
            }
            Spacer(Modifier.width(10.dp))
            Text(
                text = (number ?: (index + 1)).toString(),
                modifier = Modifier
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (isSelected) TvC.Ink else TvC.Cyan)
                    .padding(horizontal = 9.dp, vertical = 3.dp),
                color = if (isSelected) TvC.Cyan else TvC.Ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // This weighted spacer pushes the favourite star to the right edge of the row.
            Spacer(Modifier.weight(1f))
            if (isFavorite) {
                Text(text = "★", color = TvC.Star, fontSize = 18.sp)
            }
        }
        Text(
            text = name,
            color = titleColor,
            fontSize = 19.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 23.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // The card fills its height, so this spacer pushes the program block to the bottom.
        Spacer(Modifier.weight(1f))
        // A title that is blank after decoding counts as no program.
        val programTitle = epgProgram?.let { cleanTitle(it.title) }?.takeUnless { it.isBlank() }
        if (programTitle == null) {
            // A null list means the guide has not been received yet and shows an ellipsis; an
            // empty list or no current entry shows the no-program text.
            Text(
                text = if (programs == null) "…" else "Pas de programme",
                color = subtitleColor,
                fontSize = 12.sp,
                fontStyle = FontStyle.Italic,
                maxLines = 1
            )
        } else {
            Text(
                text = programTitle,
                color = if (isSelected) Color(4279970620L) else TvC.Soft,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            val start = epgProgram?.startTimestamp?.toLongOrNull()
            val stop = epgProgram?.stopTimestamp?.toLongOrNull()
            if (start != null && stop != null) {
                Text(
                    text = "${timeFormat.format(Date(start * 1000))} – ${timeFormat.format(Date(stop * 1000))}",
                    color = subtitleColor,
                    fontSize = 11.sp
                )
                // Worked example: start 1000, stop 4600 and nowSec 2800 give 1800 / 3600 = 0.5.
                // The stop <= start check avoids dividing by zero, and coerceIn keeps a clock
                // outside the slot between empty and full.
                val progress = if (stop <= start) 0.0f else ((nowSec - start).toFloat() / (stop - start).toFloat()).coerceIn(0.0f, 1.0f)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(if (isSelected) TvC.Soft else TvC.Panel),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The cyan fill takes the progress fraction of the track's width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth(progress)
                            .fillMaxHeight(1.0f)
                            .background(TvC.Cyan)
                    )
                }
            }
        }
    }
}

@Composable
fun RecallChannelDialog(
    recalled: List<String>,
    onDismiss: () -> Unit,
    onChannel: (Int) -> Unit
) {
    val context = LocalContext.current
    // The preferences are looked up once and reused on recomposition.
    val prefs = remember {
        context.getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
    }
    // Read once per time the dialog enters composition; when the value is absent it defaults to
    // the list window.
    val recallDirect = remember { prefs.getBoolean("recall_direct", false) }
    if (recallDirect) {
        // Keyed on Unit, so the jump runs once even if the dialog recomposes.
        LaunchedEffect(Unit) {
            recallEffect(
                recalled = recalled,
                onChannel = onChannel,
                onDismiss = onDismiss
            )
        }
    } else {
        RecallWindowC(recalled, onDismiss, onChannel)
    }
}

@Composable
fun SystemTrackDialog(
    title: String,
    tracks: List<SystemTrack>,
    trackIndex: Int,
    audio: Boolean,
    trackId: String,
    onSelect: (Int?) -> Unit,
    onDismiss: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        requestFocusLater(focusRequester = focusRequester)
    }
    WgmDialog(
        title = title,
        onDismiss = onDismiss,
        text = "Choisissez la piste à utiliser pour ce programme.",
        width = 520.dp,
        actions = { systemTrackActions(onDismiss = onDismiss) }
    ) {
        systemTrackContent(
            tracks = tracks,
            audio = audio,
            focusRequester = focusRequester,
            onSelect = onSelect,
            trackId = trackId,
            trackIndex = trackIndex
        )
    }
}

// Direct recall: the previous channel is entry 1 (entry 0 is the one playing).
suspend fun recallEffect(recalled: List<String>, onChannel: (Int) -> Unit, onDismiss: () -> Unit) {
    // With one entry or none, there is no earlier channel, so nothing is switched, yet the dialog
    // is still closed.
    if (recalled.size > 1) onChannel(1)
    onDismiss()
}

/** Recall window: the last channels watched, most recent first; the playing one is marked. */
@Composable
fun RecallWindowC(recalled: List<String>, onDismiss: () -> Unit, onChannel: (Int) -> Unit) {
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { requestFocusLater(focusRequester) }
    WgmDialog(
        title = "Chaînes récentes",
        onDismiss = onDismiss,
        subtitle = if (recalled.isEmpty()) "Aucune chaîne récente." else null,
        width = 520.dp,
    ) {
        recalled.forEachIndexed { index, title ->
            WgmChoiceRow(
                title,
                {
                    // The row's position is passed back, so the caller must read it against the
                    // same recalled list.
                    onChannel(index)
                    onDismiss()
                },
                if (index == minOf(1, recalled.lastIndex)) Modifier.focusRequester(focusRequester) else Modifier,
                if (index == 0) "En cours" else null,
                index == 0,
            )
        }
    }
}

// Gives the dialog one frame to attach its rows before focusing.
suspend fun requestFocusLater(focusRequester: FocusRequester) {
    delay(50)
    focusRequester.requestFocusSafely()
}

@Composable
fun systemTrackActions(onDismiss: () -> Unit) {
    WgmDialogButton("Fermer", onDismiss)
}

/**
 * One row per track of the asked kind (audio, or subtitle and timed text), the selected one
 * ticked and focused; subtitles end with the row that turns them off ([trackId] is its label).
 */
@Composable
fun systemTrackContent(
    tracks: List<SystemTrack>,
    audio: Boolean,
    focusRequester: FocusRequester,
    onSelect: (Int?) -> Unit,
    trackId: String,
    trackIndex: Int,
) {
    // Subtitle mode accepts both subtitle and timed-text track types.
    val types = if (audio) setOf(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
    else setOf(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
    val shown = tracks.filter { it.type in types }
    // Position of the selected track among the shown rows; when none matches, -1 becomes 0 so the
    // first row gets focus.
    val focused = shown.indexOfFirst { it.index == trackIndex }.coerceAtLeast(0)
    if (shown.isEmpty()) {
        Text("Aucune piste disponible", color = Color.White.copy(alpha = 0.7f))
    }
    shown.forEachIndexed { i, track ->
        val language = track.language.takeUnless { it.isBlank() || it == "und" }
            ?.let { Locale(it).getDisplayLanguage(Locale.FRENCH).replaceFirstChar { c -> c.uppercase(Locale.ROOT) } }
            ?: "Piste ${i + 1}"
        WgmChoiceRow(
            language,
            { onSelect(track.index) },
            if (i == focused) Modifier.focusRequester(focusRequester) else Modifier,
            track.mime.substringAfter('/').uppercase(Locale.ROOT).ifBlank { null },
            track.index == trackIndex,
        )
    }
    if (!audio) {
        WgmChoiceRow(
            trackId,
            { onSelect(null) },
            if (shown.isEmpty()) Modifier.focusRequester(focusRequester) else Modifier,
            null,
            trackIndex < 0,
        )
    }
}

// Reads one ISO-8859-1 line without its line terminator; null at end of stream
fun readLine(stream: BufferedInputStream): String? {
    val buffer = ByteArrayOutputStream()
    // Bytes are read one at a time so nothing past the newline is consumed. A line of up to 8192
    // bytes before its newline is accepted, and the 8193rd byte makes the loop end and throw.
    while (buffer.size() <= 8192) {
        val read = stream.read()
        if (read < 0) {
            // End of stream returns null even when bytes of an unfinished line were already
            // buffered.
            return null
        }
        if (read == 10) {
            val line = buffer.toString("ISO-8859-1")
            // Only the newline byte ends a line; a CR just before it is then stripped, so CRLF and
            // LF lines read the same.
            return line.removeSuffix("\r")
        }
        buffer.write(read)
    }
    throw IOException("header_too_large")
}

internal fun remoteSeekStepMs(repeatCount: Int, holdDurationMs: Long, durationMs: Long): Long {
    // A first press always moves 10 s.
    return if (repeatCount == 0) {
        10_000L
    } else if (repeatCount % 2 != 0) {
        // Odd repeats give no step, so a held key seeks only on every other repeat event.
        0L
    } else if (holdDurationMs < 1_500L) {
        // Worked example: repeat 4 after 2 s of holding gives 30 s, and after 4 s gives 60 s.
        10_000L
    } else if (holdDurationMs < 3_000L) {
        30_000L
    } else if (holdDurationMs < 5_000L) {
        60_000L
    } else {
        (durationMs / 40L).coerceAtLeast(120_000L)
    }
}

/**
 * True only when the chosen engine is "system", the auto player is ready, the last reload did not
 * fail and no local player is open; any one of these failing keeps the other player.
 */
internal fun useSystemLivePlayer(
    playerEngine: String,
    autoPlayerReady: Boolean,
    reloadFailed: Boolean,
    localPlayerOpen: Boolean
): Boolean = playerEngine == "system" &&
    autoPlayerReady &&
    !reloadFailed &&
    !localPlayerOpen
