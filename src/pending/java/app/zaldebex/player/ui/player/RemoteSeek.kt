package app.zaldebex.player.ui.player

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import app.zaldebex.player.ui.WgmDialog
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
    name: String,
    isFavorite: Boolean,
    isSelected: Boolean,
    programs: List<EpgProgram>?,
    logoUrl: String?,
    number: Int?,
    cleanTitle: (String?) -> String?,
    nowSec: Long,
    timeFormat: SimpleDateFormat,
    modifier: Modifier
) {
    // Program airing at nowSec
    val epgProgram = programs?.firstOrNull { epgProgram ->
        val start = epgProgram.startTimestamp?.toLongOrNull()
        val stop = epgProgram.stopTimestamp?.toLongOrNull()
        // Half-open interval: a program whose stop equals nowSec is already over. Entries with
        // unparsable timestamps never match.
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
        // Takes the free height so the program block sits at the bottom of the card.
        Spacer(Modifier.weight(1f))
        // A title that cleans to blank counts as no program.
        val programTitle = epgProgram?.let { cleanTitle(it.title) }?.takeUnless { it.isBlank() }
        if (programTitle == null) {
            // A null list means the guide has not loaded yet; an empty list or no airing program
            // shows the placeholder text.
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
                // Guards against a zero or negative span before dividing. Start 1000, stop 4600
                // and now 2800 give 0.5; values outside the span clamp to 0 or 1.
                val progress = if (stop <= start) 0.0f else ((nowSec - start).toFloat() / (stop - start).toFloat()).coerceIn(0.0f, 1.0f)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(if (isSelected) TvC.Soft else TvC.Panel),
                    contentAlignment = Alignment.TopStart
                ) {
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
fun BoxScope.LiveChannelBandC(
    channels: List<EpgProgram>,
    programs: List<EpgProgram>,
    selectedIndex: Int,
    favorites: List<EpgProgram>,
    focusedCard: Int,
    focused: Boolean,
    onChannelSelected: (String?) -> String?,
    onChannelFocused: (String?) -> String?
) {
    val wgmChannelGuide = LocalWgmChannelGuide.current
    // Kept in seconds to compare directly with the EPG timestamps.
    val nowSec = remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    LaunchedEffect(Unit) {
        app.zaldebex.player.ui.player.tickClock(
            nowSec = nowSec
        )
    }
    val format = remember { SimpleDateFormat("HH:mm", Locale.FRANCE) }
    // Window of at most five cards around the selected channel
    val maxStart = (channels.size - 5).coerceAtLeast(0)
    // Keeps the selection second in the window where possible. With 20 channels, selecting 10
    // gives cards 9..13; selecting 19 clamps to 15..19; with fewer than 5 channels every channel
    // is shown; with none the list is empty.
    val start = (selectedIndex - 1).coerceIn(0, maxStart)
    val end = (start + 5).coerceAtMost(channels.size)
    val cardIndices = (start until end).toList()
    // Reruns only when the window moves or the channel count changes, not on every selection
    // inside the same window.
    LaunchedEffect(start, channels.size) {
        app.zaldebex.player.ui.player.prefetchChannels(
            cardIndices = cardIndices,
            channelGuide = wgmChannelGuide
        )
    }
    val configuration = LocalConfiguration.current
    val density = LocalDensity.current
    // Scale density to a 720dp-high reference screen
    val scale = (configuration.screenHeightDp / 720.0f).takeIf { it in 0.1f..0.99f } ?: 1.0f
    // A 540 dp high screen gives a scale of 0.75. Screens 720 dp or taller, and implausible
    // heights under 72 dp, keep a scale of 1.0.
    CompositionLocalProvider(LocalDensity provides Density(density.density * scale, density.fontScale)) {
        app.zaldebex.player.ui.player.liveChannelBandContent(
            focusedCard = focusedCard,
            channels = channels,
            selectedIndex = selectedIndex,
            favorites = favorites,
            cardIndices = cardIndices,
            focused = focused,
            programs = programs,
            channelGuide = wgmChannelGuide,
            timeFormat = format,
            nowSec = nowSec
        )
    }
}

@Composable
fun RecallChannelDialog(
    recalled: List<EpgProgram>,
    onDismiss: () -> Unit,
    onChannel: (String?) -> Unit
) {
    val context = LocalContext.current
    val prefs = remember {
        context.getSharedPreferences("remote_controls", Context.MODE_PRIVATE)
    }
    // Read once while this dialog stays composed; a change to the preference applies the next time
    // it opens.
    val recallDirect = remember { prefs.getBoolean("recall_direct", false) }
    if (recallDirect) {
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
    tracks: ArrayList<EpgProgram?>,
    trackIndex: Int,
    audio: Boolean,
    trackId: String,
    onSelect: (String?) -> Unit,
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

// Reads one ISO-8859-1 line without its line terminator; null at end of stream
fun readLine(stream: BufferedInputStream): String? {
    val buffer = ByteArrayOutputStream()
    // Caps a line at 8192 bytes; the 8193rd byte before a newline throws instead of growing the
    // buffer without bound.
    while (buffer.size() <= 8192) {
        val read = stream.read()
        if (read < 0) {
            return null
        }
        // Only LF (10) ends a line; a trailing CR is stripped, so LF and CRLF lines read the same.
        if (read == 10) {
            val line = buffer.toString("ISO-8859-1")
            return line.removeSuffix("\r")
        }
        buffer.write(read)
    }
    throw IOException("header_too_large")
}

/**
 * Odd press counts step 0 ms; only even counts past zero seek. Past 5 s held, the step is a
 * fortieth of the duration but at least 120 s: a 2 h item (7,200,000 ms) steps 180,000 ms, a 1 h
 * item (90,000 ms) is raised to 120,000 ms.
 */
internal fun remoteSeekStepMs(consecutivePress: Int, heldMs: Long, durationMs: Long): Long {
    return if (consecutivePress == 0) {
        10_000L
    } else if (consecutivePress % 2 != 0) {
        0L
    } else if (heldMs < 1_500L) {
        10_000L
    } else if (heldMs < 3_000L) {
        30_000L
    } else if (heldMs < 5_000L) {
        60_000L
    } else {
        (durationMs / 40L).coerceAtLeast(120_000L)
    }
}

internal fun useSystemLivePlayer(
    playerEngine: String,
    autoPlayerReady: Boolean,
    reloadFailed: Boolean,
    localPlayerOpen: Boolean
): Boolean = playerEngine == "system" &&
    autoPlayerReady &&
    !reloadFailed
