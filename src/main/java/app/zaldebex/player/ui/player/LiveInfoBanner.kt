/*
 * Draws the information banner shown over a live TV channel: a header with the channel logo,
 * group, title, live badge and clock, then the current programme with its time range and what
 * comes next, a progress bar, and a row of action buttons. LiveInfoBanner holds the data, focus
 * requesters and callbacks from its caller, and invoke() lays them out. A once-per-second loop
 * refreshes a shared time value, so the clock, remaining time and progress bar all update
 * together. Buttons appear or disappear according to flags on info and the constructor, and each
 * one calls back to the caller rather than changing state here.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.utils.NetworkClock
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds everything one banner render needs. Each action has a FocusRequester and a click callback
 * supplied by the caller, so the caller can move focus onto a button and handle its action.
 * onBarFocus is passed to every button as its up action.
 */
class LiveInfoBanner(
    private val modifier: Modifier,
    private val info: LivePlayerInfo,
    private val title: String,
    private val chainesFocus: FocusRequester,
    private val onChaines: () -> Unit,
    private val onBarFocus: () -> Unit,
    private val favoriFocus: FocusRequester,
    private val onFavori: () -> Unit,
    private val replayFocus: FocusRequester,
    private val onReplay: () -> Unit,
    private val hasAudio: Boolean,
    private val audioFocus: FocusRequester,
    private val onAudio: () -> Unit,
    private val subtitlesFocus: FocusRequester,
    private val onSubtitles: () -> Unit,
    private val hasAspect: Boolean,
    private val aspectLabel: String,
    private val aspectFocus: FocusRequester,
    private val onAspect: () -> Unit,
    private val infoFocus: FocusRequester,
    private val onInfo: () -> Unit,
) {
    /**
     * The banner layout is defined here. The parts that read nowMs recompose each time the ticker
     * below updates it.
     */
    @Composable
    operator fun invoke() {
        // Read once and used in two places: the logo fallback text and the prefix of the group
        // line.
        val channelNumber: Int? = info.channelNumber
        // Logo of the channel being played, when a channel guide is provided.
        val cachedIcon: String? = LocalWgmChannelGuide.current?.playingIcon?.invoke()
        // The value is remembered across recompositions and starts at the current time, so the
        // first frame already shows a valid clock and progress without waiting for the first tick.
        val nowMs: MutableLongState = remember { mutableLongStateOf(value = NetworkClock.nowMillis()) }
        // The Unit key means the loop starts once when the banner enters composition. It is
        // cancelled when the banner leaves, which ends the infinite loop.
        LaunchedEffect(Unit) {
            // Keeps the clock and the programme progress current.
            while (true) {
                // With a one-second period, the HH:mm clock changes at most about one second after
                // the minute turns.
                delay(1_000L)
                // Writing the state invalidates every reader of nowMs, which recomposes the clock,
                // remaining time and progress bar.
                nowMs.longValue = NetworkClock.nowMillis()
            }
        }
        // The background is a vertical gradient from 60% to 95% opacity, so the video shows
        // through more at the top of the banner.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .clip(shape = RoundedCornerShape(size = 20.dp))
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            TvC.Background.copy(alpha = 0.6f),
                            TvC.Background.copy(alpha = 0.95f),
                        )
                    )
                )
                .padding(start = 28.dp, top = 18.dp, end = 28.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.spacedBy(space = 12.dp),
            horizontalAlignment = Alignment.Start,
            content = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 76dp white tile holds the logo, or the channel number when no logo is
                    // available.
                    Box(
                        modifier = Modifier
                            .size(size = 76.dp)
                            .clip(shape = RoundedCornerShape(size = 16.dp))
                            .background(color = Color.White, shape = RectangleShape),
                        contentAlignment = Alignment.Center,
                        content = {
                            if (cachedIcon != null && !cachedIcon.isBlank()) {
                                // The image is used only when the guide gives a non-null,
                                // non-blank URL. Padding keeps the logo off the tile's rounded
                                // edges, and Fit scales it without cropping.
                                GlideImage(
                                    imageModel = { cachedIcon },
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(all = 8.dp),
                                    imageOptions = ImageOptions(
                                        contentScale = ContentScale.Fit
                                    )
                                )
                            } else {
                                // Only a positive number is shown. A null, zero or negative number
                                // falls back to the literal "TV".
                                Text(
                                    text = channelNumber?.takeIf { it > 0 }?.toString() ?: "TV",
                                    color = TvC.Ink,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Black
                                )
                            }
                        },
                    )
                    Spacer(Modifier.width(width = 16.dp))
                    // The weight takes whatever width the logo, badge and clock leave, so a long
                    // group name or title is cut with an ellipsis instead of pushing the clock off
                    // the row.
                    Column(
                        modifier = Modifier.weight(weight = 1f, fill = true),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            val groupLine = StringBuilder()
                            channelNumber?.takeIf { it > 0 }?.let { groupLine.append(it).append(" · ") }
                            Text(
                                text = groupLine.append("Groupe : ").append(
                                    info.groupName ?: "—"
                                ).toString(),
                                color = TvC.Muted,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            Text(
                                text = title,
                                color = TvC.Text,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.ExtraBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    )
                    Spacer(Modifier.width(width = 14.dp))
                    // The star appears only for favourite channels. The row layout is otherwise
                    // the same with or without it.
                    if (info.isFavorite) {
                        Text(
                            text = "★",
                            color = TvC.Star,
                            fontSize = 20.sp
                        )
                        Spacer(Modifier.height(height = 10.dp))
                    }
                    // The live badge is static text with fixed colours. It does not depend on any
                    // state.
                    Text(
                        text = "EN DIRECT",
                        modifier = Modifier
                            .clip(shape = RoundedCornerShape(size = 8.dp))
                            .background(
                                color = TvC.Live,
                                shape = RectangleShape
                            )
                            .padding(horizontal = 8.dp, vertical = 3.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Spacer(Modifier.width(width = 14.dp))
                    // A new formatter is made on each recomposition. It uses the device's default
                    // locale and time zone, so the clock follows local time.
                    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    // This is the only place in the header that reads nowMs.
                    Text(
                        text = simpleDateFormat.format(Date(nowMs.longValue)),
                        color = TvC.Text,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                val start: Long? = info.programStartMs
                val end: Long? = info.programEndMs
                val hasGuide: Boolean =
                    start != null && end != null && end > start
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null or blank programme title both show "Aucune information". fill = false
                    // lets the text take only the width it needs, up to its share, and then
                    // ellipsize.
                    Text(
                        text = info.programTitle?.ifBlank { "Aucune information" } ?: "Aucune information",
                        modifier = Modifier.weight(weight = 1f, fill = false),
                        color = TvC.Text,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // hasGuide is true only when both bounds exist and end is after start. It
                    // controls this time range, the end time in the "Ensuite" text, and the
                    // progress bar further down, which stays empty at 0 when it is false. Progress
                    // example: start 20:00, end 21:00 and now 20:15 give 15/60 = 0.25. Before the
                    // start the value is clamped up to 0, and after the end it is clamped down to
                    // 1, so the bar never overflows.
                    if (hasGuide) {
                        // This is whole minutes left, truncated by integer division. For example,
                        // 95 minutes 40 seconds gives 95. The non-null assertion holds because
                        // hasGuide already checked both bounds.
                        val rem: Long = (end!! - nowMs.longValue) / 60000L
                        Spacer(Modifier.width(width = 14.dp))
                        // Builds "start – end · reste X". Negative remaining time, after the
                        // programme has ended, is clamped to 0 and shows "0 min". From 60 minutes
                        // up the format changes to hours plus zero-padded minutes: 95 gives "1 h
                        // 35", 65 gives "1 h 05", and 59 stays "59 min".
                        Text(
                            text = StringBuilder().append(
                                formatClock(start!!)
                            ).append(" – ").append(
                                formatClock(end)
                            ).append(" · reste ").append(
                                if (rem.coerceAtLeast(minimumValue = 0) >= 60) "${(rem.coerceAtLeast(
                                    minimumValue = 0
                                ) / 60L)} h " + String.format(
                                    "%02d",
                                    (rem.coerceAtLeast(minimumValue = 0) % 60L)
                                ) else "${rem.coerceAtLeast(minimumValue = 0)} min"
                            ).toString(),
                            color = TvC.Muted,
                            fontSize = 14.sp,
                            maxLines = 1
                        )
                    }
                    // The flexible spacer pushes the next-programme text to the right edge of the
                    // row.
                    Spacer(Modifier.weight(weight = 1f, fill = true))
                    // A blank next title counts as missing, so no "Ensuite" text is drawn for it.
                    val next: String? = info.nextProgramTitle?.ifBlank { null }
                    if (next != null) {
                        Spacer(Modifier.width(width = 14.dp))
                        // The end time of the current programme is shown as the next programme's
                        // start. It is added only when the guide bounds are valid.
                        Text(
                            text = StringBuilder().append("Ensuite : ").append(
                                next
                            ).append(
                                if (hasGuide) " · " + formatClock(end!!) else ""
                            ).toString(),
                            color = TvC.Muted,
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
                // Share of the current programme already elapsed.
                val progress: Float = if (hasGuide) {
                    ((nowMs.longValue - start!!) / (end!! - start).toFloat()).coerceIn(
                        minimumValue = 0.0f,
                        maximumValue = 1.0f
                    )
                } else 0.0f
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(height = 6.dp)
                        .clip(shape = RoundedCornerShape(size = 3.dp))
                        .background(
                            color = TvC.Chip,
                            shape = RectangleShape
                        ),
                    content = {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(fraction = progress)
                                .fillMaxHeight()
                                .background(
                                    color = TvC.Cyan,
                                    shape = RectangleShape
                                )
                        )
                    },
                )
                Row(
                    modifier = Modifier.padding(top = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(space = 6.dp),
                    verticalAlignment = Alignment.Top,
                    content = {
                        BarButtonC(
                            icon = Icons.Default.FormatListBulleted,
                            label = "Chaînes",
                            fr = chainesFocus,
                            onClick = onChaines,
                            onUp = onBarFocus
                        )
                        BarButtonC(
                            icon = Icons.Default.Star,
                            label = "Favori",
                            fr = favoriFocus,
                            onClick = onFavori,
                            onUp = onBarFocus,
                            keyHint = RemoteKey.BLUE
                        )
                        if (info.canCatchup) {
                            // Catch-up appears only when info.canCatchup is set. It carries the
                            // yellow remote-key hint, and the favourite button carries the blue
                            // one.
                            BarButtonC(
                                icon = Icons.Default.Replay,
                                label = "Rattrapage",
                                fr = replayFocus,
                                onClick = onReplay,
                                onUp = onBarFocus,
                                keyHint = RemoteKey.YELLOW
                            )
                        }
                        val startOver = info.onStartOver
                        if (startOver != null) {
                            // The start-over button exists only when info provides a callback, and
                            // that callback is used directly as its click action.
                            BarButtonC(
                                icon = Icons.Default.SkipPrevious,
                                label = "Début",
                                fr = remember {
                                    // This requester is created and remembered here and not shared
                                    // with the caller, so unlike the other buttons the caller has
                                    // no handle to focus it.
                                    FocusRequester()
                                },
                                onClick = startOver,
                                onUp = onBarFocus
                            )
                        }
                        if (hasAudio) {
                            // The audio and subtitle buttons share the hasAudio flag, so they
                            // always appear or hide together.
                            BarButtonC(
                                icon = Icons.Default.Audiotrack,
                                label = "Audio",
                                fr = audioFocus,
                                onClick = onAudio,
                                onUp = onBarFocus
                            )
                            BarButtonC(
                                icon = Icons.Default.Subtitles,
                                label = "Sous-titres",
                                fr = subtitlesFocus,
                                onClick = onSubtitles,
                                onUp = onBarFocus
                            )
                        }
                        if (hasAspect) {
                            // The aspect button's label is the current mode, normalised to a
                            // single leading capital. For example, "ZOOM" becomes "Zoom".
                            // Locale.ROOT keeps the case mapping the same on every device
                            // language.
                            BarButtonC(
                                icon = Icons.Default.AspectRatio,
                                label = aspectLabel.lowercase(locale = Locale.ROOT).replaceFirstChar {
                                    it.uppercase(Locale.ROOT)
                                },
                                fr = aspectFocus,
                                onClick = onAspect,
                                onUp = onBarFocus
                            )
                            // The Infos button is gated by hasAspect, not by a flag of its own, so
                            // it appears only alongside the aspect button.
                            BarButtonC(
                                icon = Icons.Default.Info,
                                label = "Infos",
                                fr = infoFocus,
                                onClick = onInfo,
                                onUp = onBarFocus
                            )
                        }
                    },
                )
            },
        )
    }
}
