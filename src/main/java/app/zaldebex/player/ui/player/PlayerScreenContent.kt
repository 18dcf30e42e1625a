/*
 * Draws the player's control surface as a padded column of up to four rows: an info line with the
 * title and either a live badge or a source label, a now/next EPG line for live content, a
 * progress row, and a horizontally scrolling row of command pills. The progress row depends on
 * isLive. Live content gets a read-only bar over the current programme's start and end times;
 * other content gets a seekable Slider driven by sliderValue and the position and duration in
 * milliseconds. PlayerScreenContent holds no state: every value arrives as a parameter and every
 * action leaves through a callback. It passes most callbacks and focus requesters unchanged to
 * PlayerControls, which decides which pills appear.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Subtitles

/** Corps de la surface player : ligne info, EPG, progression et commandes. */
@Composable
private fun PlayerScreenContent(
    isLive: Boolean,
    info: LivePlayerInfo,
    scrollState: ScrollState,
    title: String,
    channelName: String,
    detail: String,
    positionMs: Long,
    durationMs: Long,
    sliderValue: Float,
    pendingSeekMs: Long?,
    onSeek: (Long) -> Unit,
    onSeekFinished: (Long?) -> Unit,
    onSkip: (Long) -> Unit,
    onTogglePlay: () -> Unit,
    btnSeekBack: FocusRequester,
    onSeekBack: () -> Unit,
    onPlayPause: () -> Unit,
    btnPlayPause: FocusRequester,
    onSeekForward: () -> Unit,
    btnSeekFwd: FocusRequester,
    onCatchUpStub: () -> Unit,
    hasPrev: Boolean,
    btnCatchUp: FocusRequester,
    onPrevious: () -> Unit,
    btnAv: FocusRequester,
    onAudioVideo: () -> Unit,
    hasNext: Boolean,
    btnChannels: FocusRequester,
    onNext: () -> Unit,
    btnFavor: FocusRequester,
    onToggleFavorite: () -> Unit,
    btnGuide: FocusRequester,
    onGuide: () -> Unit,
    favorite: Boolean,
    btnRatio: FocusRequester,
    onRatio: () -> Unit,
    btnSubs: FocusRequester,
    onSubtitles: () -> Unit,
    btnSource: FocusRequester,
    onSource: () -> Unit,
) {
    // spacedBy puts 11 dp only between children that are actually emitted, so on VOD the missing
    // EPG row leaves no extra gap.
    Column(
        modifier =
            Modifier.padding(
                horizontal = 18.dp,
                vertical = 14.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(11.dp),
        horizontalAlignment = Alignment.Start,
    ) {
            // 1 — Ligne info : titre/source + état à droite
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A number is shown only for live content and only when it is above zero.
                // padStart(3) left-pads with spaces to three characters, so 7 becomes "  7", 42
                // becomes " 42", and 1234 stays as it is. When the number is null or not positive,
                // the trailing spacer is skipped too.
                info.channelNumber?.takeIf { isLive && it > 0 }?.let { n ->
                    Text(
                        text = n.toString().padStart(3),
                        style = MaterialTheme.typography.titleLarge,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Black,
                        fontSize = 25.sp,
                    )
                    Spacer(Modifier.width(12.dp))
                }
                // weight(1f) gives the title whatever width the number and the right-hand items
                // leave. A long title is therefore cut to one line with an ellipsis instead of
                // pushing those items off.
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false,
                    modifier = Modifier.weight(1f),
                )
                // The star needs both conditions, so VOD never shows it, whatever info.isFavorite
                // holds.
                if (isLive && info.isFavorite) {
                    Spacer(Modifier.width(10.dp))
                    Text("★", color = Color(0xFFFFC229), fontSize = 17.sp)
                }
                Spacer(Modifier.width(14.dp))
                if (isLive) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier
                                .size(7.dp)
                                .background(Color(0xFFFF6B5E), CircleShape),
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            "EN DIRECT",
                            color = Color(0xFFFF6B5E),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.4.sp,
                        )
                    }
                } else {
                    // Joins the two strings with a middle dot, so "A" and "B" give "A · B". If
                    // either string is empty, the separator still appears.
                    Text(
                        "$channelName · $detail",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // 2 — Ligne EPG (LIVE seulement)
            if (isLive) {
                // takeIf turns blank titles into null, so "" or "   " is handled like a missing
                // title.
                val now = info.programTitle?.takeIf { it.isNotBlank() }
                val next = info.nextProgramTitle?.takeIf { it.isNotBlank() }
                // With now "Journal" and no next, the text is "Journal". With no now and next
                // "Météo", it is "Programme indisponible  —  puis Météo".
                val epgText =
                    buildString {
                        append(now ?: "Programme indisponible")
                        if (next != null) append("  —  puis $next")
                    }
                Text(
                    epgText,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    softWrap = false,
                )
            }

            // 3 — Ligne progrès
            if (isLive) {
                val start = info.programStartMs
                val end = info.programEndMs
                // The bar appears only when both bounds are known and end is after start. This
                // also keeps the division below from dividing by zero or by a negative span.
                if (start != null && end != null && end > start) {
                    // The clock is read during composition, so the bar and the remaining minutes
                    // change only when this content recomposes.
                    val now = System.currentTimeMillis()
                    // Elapsed time is clamped to the programme span before dividing. Start 0, end
                    // 3,600,000 and now 900,000 give 0.25; any time before start gives 0, and any
                    // time after end gives 1.
                    val frac = ((now - start).coerceIn(0L, end - start)).toFloat() / (end - start)
                    // Integer division rounds the minutes down: 150,000 ms left gives 2, and
                    // 59,999 gives 0. A time past the end is clamped to 0 instead of going
                    // negative.
                    val remain = ((end - now).coerceAtLeast(0L) / 60000L).toInt()
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            formatClock(start),
                            style = MaterialTheme.typography.labelMedium,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.width(12.dp))
                        LinearProgressIndicator(
                            progress = { frac },
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .height(4.dp)
                                    .clip(RoundedCornerShape(0.dp)),
                            color = MaterialTheme.colorScheme.primary,
                            trackColor =
                                MaterialTheme.colorScheme.onSurface
                                    .copy(alpha = 0.2f),
                            strokeCap = StrokeCap.Round,
                        )
                        Spacer(Modifier.width(12.dp))
                        Text(
                            "${formatClock(end)} · reste ${remain} min",
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        formatTime(positionMs),
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(12.dp))
                    Box(modifier = Modifier.weight(1f)) {
                        // The slider is controlled: it always shows sliderValue, so the thumb
                        // moves only when the caller updates that value after onSeek. Dragging to
                        // 0.5 on a 7,200,000 ms title calls onSeek(3,600,000). Releasing calls
                        // onSeekFinished with pendingSeekMs as read at the last composition, which
                        // may be null. With durationMs at 0 or below, the slider is disabled and
                        // its key handler passes every key on.
                        Slider(
                            value = sliderValue,
                            // La fraction du slider est convertie en position absolue
                            onValueChange = { fraction -> onSeek((fraction * durationMs).toLong()) },
                            onValueChangeFinished = { onSeekFinished(pendingSeekMs) },
                            valueRange = 0f..1f,
                            enabled = durationMs > 0L,
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 34.dp)
                                    .onPreviewKeyEvent { event ->
                                        if (event.type != KeyEventType.KeyDown || durationMs <= 0L) {
                                            // Only key-down events act, so each press seeks or
                                            // toggles once and the matching key-up passes through.
                                            // With no known duration, no key is consumed.
                                            return@onPreviewKeyEvent false
                                        }
                                        // Any key not listed, such as up or down, returns false
                                        // and keeps its normal handling, which lets focus leave
                                        // the slider.
                                        when (event.key) {
                                            Key.DirectionLeft,
                                            Key.MediaRewind,
                                            -> {
                                                // Returning true consumes the key, so the slider's
                                                // own arrow handling does not also move the thumb.
                                                // Left and rewind step 10 s back; right and
                                                // fast-forward step 10 s ahead.
                                                onSkip(-10_000L)
                                                true
                                            }
                                            Key.DirectionRight,
                                            Key.MediaFastForward,
                                            -> {
                                                onSkip(10_000L)
                                                true
                                            }
                                            Key.DirectionCenter,
                                            Key.Enter,
                                            Key.NumPadEnter,
                                            Key.Spacebar,
                                            Key.MediaPlayPause,
                                            Key.MediaPlay,
                                            Key.MediaPause,
                                            -> {
                                                // Select, Enter, Space and the media play keys all
                                                // toggle playback instead of reaching the slider.
                                                onTogglePlay()
                                                true
                                            }
                                            else -> false
                                        }
                                    },
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    val right =
                        buildString {
                            // With no known duration, only the formatted duration is shown.
                            // Otherwise the remainder is clamped: duration 600,000 and position
                            // 150,000 give 450,000, and a position past the end gives 0.
                            append(formatTime(durationMs))
                            if (durationMs > 0L) {
                                val remain = (durationMs - positionMs).coerceAtLeast(0L)
                                append(" · reste ${formatTime(remain)}")
                            }
                        }
                    Text(
                        right,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }

            // 4 — Rangée de commandes défilante
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    PlayerControls(
                        isLive = isLive,
                        btnSeekBack = btnSeekBack,
                        onSeekBack = onSeekBack,
                        onPlayPause = onPlayPause,
                        btnPlayPause = btnPlayPause,
                        onSeekForward = onSeekForward,
                        btnSeekFwd = btnSeekFwd,
                        onCatchUpStub = onCatchUpStub,
                        hasPrev = hasPrev,
                        btnCatchUp = btnCatchUp,
                        onPrevious = onPrevious,
                        btnAv = btnAv,
                        onAudioVideo = onAudioVideo,
                        hasNext = hasNext,
                        btnChannels = btnChannels,
                        onNext = onNext,
                        btnFavor = btnFavor,
                        onToggleFavorite = onToggleFavorite,
                        info = info,
                        btnGuide = btnGuide,
                        onGuide = onGuide,
                        favorite = favorite,
                        zoomLabel = detail,
                        btnRatio = btnRatio,
                        onRatio = onRatio,
                        btnSubs = btnSubs,
                        onSubtitles = onSubtitles,
                        btnSource = btnSource,
                        onSource = onSource,
                    )
                },
            )
        }
}

/**
 * Command pills of the player surface. Its parameters keep PlayerScreenContent's names, which
 * fill it in order: channels (live) or −10 s / play / +10 s (VOD), audio and subtitles when
 * hasNext, catch-up on a live channel that has it, format and infos when favorite.
 */
@Composable
fun PlayerControls(
    isLive: Boolean,
    btnSeekBack: FocusRequester,
    onSeekBack: () -> Unit,
    onPlayPause: () -> Unit,
    btnPlayPause: FocusRequester,
    onSeekForward: () -> Unit,
    btnSeekFwd: FocusRequester,
    onCatchUpStub: () -> Unit,
    hasPrev: Boolean,
    btnCatchUp: FocusRequester,
    onPrevious: () -> Unit,
    btnAv: FocusRequester,
    onAudioVideo: () -> Unit,
    hasNext: Boolean,
    btnChannels: FocusRequester,
    onNext: () -> Unit,
    btnFavor: FocusRequester,
    onToggleFavorite: () -> Unit,
    info: LivePlayerInfo,
    btnGuide: FocusRequester,
    onGuide: () -> Unit,
    favorite: Boolean,
    zoomLabel: String,
    btnRatio: FocusRequester,
    onRatio: () -> Unit,
    btnSubs: FocusRequester,
    onSubtitles: () -> Unit,
    btnSource: FocusRequester,
    onSource: () -> Unit,
) {
    // One shared focus callback goes to every pill.
    val onFocused = onPlayPause
    // Live content shows channel and favourite pills; everything else shows back, play or pause
    // and forward pills, the play pill following the playing state (hasPrev).
    if (isLive) {
        // Pill wiring follows argument position, not parameter names. The channels pill takes
        // btnSeekBack and onSeekBack, and the favourite pill takes btnPlayPause and onSeekForward,
        // so callers must pass those actions in these slots.
        PlayerBarPill(Icons.Filled.FormatListBulleted, "Chaînes", btnSeekBack, onSeekBack, onFocused, RemoteKey.BLUE)
        PlayerBarPill(Icons.Filled.Star, "Favori", btnPlayPause, onSeekForward, onFocused, RemoteKey.YELLOW)
    } else {
        // On VOD, the −10 s pill uses btnSeekFwd and onCatchUpStub, the play pill uses btnCatchUp
        // and onPrevious, and the +10 s pill uses btnAv and onAudioVideo.
        PlayerBarPill(Icons.Filled.SkipPrevious, "−10 s", btnSeekFwd, onCatchUpStub, onFocused)
        // When hasPrev is true, the pill shows the Pause icon and label; when false, it shows the
        // PlayArrow icon with "Lire".
        PlayerBarPill(if (hasPrev) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (hasPrev) "Pause" else "Lire", btnCatchUp, onPrevious, onFocused)
        PlayerBarPill(Icons.Filled.SkipNext, "+10 s", btnAv, onAudioVideo, onFocused)
    }
    // Audio uses the btnChannels/onNext slots and subtitles use btnFavor/onToggleFavorite. They
    // are tied to the RED and GREEN remote keys, as channels and favourite are to BLUE and YELLOW.
    if (hasNext) {
        PlayerBarPill(Icons.Filled.Audiotrack, "Audio", btnChannels, onNext, onFocused, RemoteKey.RED)
        PlayerBarPill(Icons.Filled.Subtitles, "Sous-titres", btnFavor, onToggleFavorite, onFocused, RemoteKey.GREEN)
    }
    // Catch-up is offered only when the content is live and the channel has it.
    if (isLive && info.canCatchup) {
        // VOD never reaches this pill, whatever canCatchup holds. It uses the btnGuide and onGuide
        // slots.
        PlayerBarPill(Icons.Filled.Replay, "Rattrapage", btnGuide, onGuide, onFocused)
    }
    // The aspect-ratio pill takes its label from zoomLabel rather than fixed text.
    if (favorite) {
        // Format uses btnRatio/onRatio and Infos uses btnSubs/onSubtitles. The format label is the
        // same detail string shown after the channel name on VOD. With every flag set, a live
        // screen shows seven pills, and a VOD screen shows at most seven and never catch-up.
        PlayerBarPill(Icons.Filled.AspectRatio, zoomLabel, btnRatio, onRatio, onFocused)
        PlayerBarPill(Icons.Default.Info, "Infos", btnSubs, onSubtitles, onFocused)
    }
}
