/*
 * Draws a television home screen in Compose: a header with a clock, a hero card for the
 * last-watched channel with its current programme, a row of channel cards, a row of category
 * chips, and a right-hand rail of content tiles and shortcut buttons. TvHomeC reads the
 * LocalTvHomeLive and LocalWgmHomeLive composition locals along with its parameters, then passes
 * each piece to a smaller composable. Remote-control focus is linked through FocusRequesters. The
 * hero's Watch button takes initial focus, moving right from the hero reaches the Live TV tile,
 * and moving left from a shortcut returns to Watch. Each focusable composable keeps its own
 * focused flag, set by onFocusChanged, which drives its colours and borders.
 */
package app.zaldebex.player.ui.main

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.R
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.channels.ChannelVideoPreview
import com.bumptech.glide.request.RequestOptions
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Home data provided by the host screen; null when none is available. */
val LocalTvHomeLive = staticCompositionLocalOf<TvHomeLive?> { null }

/**
 * Shared palette. HomeInk is used for text and icons drawn on white or cyan fills, which appear
 * when an item is focused or is a primary button; HomeText and HomeMuted are used on the dark
 * panels.
 */
val HomeBackground = Color(0xFF07111F)
val HomePanel = Color(0xFF0F2236)
val HomePanelBorder = Color.White.copy(alpha = 0.08f)
val HomeChip = Color(0xFF13304A)
val HomeFocusFill = Color(0xFF1B3A57)
val HomeCyan = Color(0xFF22D3EE)
val HomeInk = Color(0xFF07111F)
val HomeText = Color(0xFFEAF3FA)
val HomeSoft = Color(0xFFC7D6E3)
val HomeMuted = Color(0xFF9DB3C7)
val HomeLive = Color(0xFFEF4444)

/** Fallback colours for channels without a logo. */
val ChannelColors = listOf(
    Color(0xFF22D3EE),
    Color(0xFF60A5FA),
    Color(0xFFFBBF24),
    Color(0xFF34D399),
    Color(0xFFF472B6),
    Color(0xFFA78BFA),
)

/**
 * Fills all available space, paints HomeBackground and places content inside that box; TvHomeC and
 * TvScaled720 both wrap their screens in it.
 */
@Composable
fun HomeScaled(content: @Composable () -> Unit) {
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(HomeBackground),
    ) {
        content()
    }
}

/**
 * Shows the logo at the left, with the time and a short weekday/day/month label pushed to the
 * right edge.
 */
@Composable
fun HomeHeader() {
    // Holds the clock in milliseconds. It refreshes only every 20 seconds, so the HH:mm shown can
    // trail the real minute by up to 20 s.
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }
    // The effect is keyed on Unit, so the loop starts once when the header enters composition and
    // is cancelled when the header leaves it.
    LaunchedEffect(Unit) { while (true) { delay(20_000); now = System.currentTimeMillis() } }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // requiredHeight ignores the 48dp row limit, so this 82dp box overflows the row and stays
        // centred, spilling (82 − 48) / 2 = 17dp above and below.
        Box(modifier = Modifier.width(320.dp).requiredHeight(82.dp)) {
            Image(
                painterResource(R.drawable.zaldebex_logo_uhd),
                contentDescription = "ZALDEBEX",
                modifier = Modifier.width(210.dp).height(82.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // The weighted spacer takes all leftover width, which pushes the time and date to the
        // right end.
        Spacer(Modifier.weight(1f))
        // Formats with the French locale in 24-hour form, from the same now value as the date
        // label next to it.
        Text(
            SimpleDateFormat("HH:mm", Locale.FRANCE).format(Date(now)),
            color = HomeText,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // The leading space separates the date from the time, because the row has no spacing
        // arrangement.
        Text(
            " ${SimpleDateFormat("EEE d MMM", Locale.FRANCE).format(Date(now))}",
            color = HomeMuted,
            fontSize = 14.sp,
        )
    }
}

/**
 * Fixed heading shown above the channel cards row.
 */
@Composable
fun SectionTitle() {
    Text(
        "Les plus regardées",
        color = HomeText,
        fontSize = 15.sp,
        fontWeight = FontWeight.ExtraBold,
    )
}

/**
 * Lays children out in a single row, separated by [spacing], and shows only those that fit
 * whole in the available width, starting at [start]; while [index] is a valid child index the
 * row moves just enough to keep that child in view (WholeChipsMeasurePolicy).
 */
@Composable
fun WholeChipsRow(
    modifier: Modifier,
    spacing: Dp,
    start: Int = 0,
    index: Int = -1,
    content: @Composable () -> Unit,
) {
    // The window start is kept across measures, so the row only moves when index leaves it.
    val window = remember { intArrayOf(start) }
    // The policy is rebuilt when spacing, start or index changes. The window array is remembered
    // without keys, so the same instance is reused across rebuilds.
    val measurePolicy = remember(spacing, start, index) { WholeChipsMeasurePolicy(spacing, index, window, start) }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

/**
 * Hero panel for one channel. It loads that channel's EPG, works out which programme is airing now
 * and which comes next, and shows either a video preview or the logo beside the programme details
 * and action buttons. The panel draws a white outline whenever any element inside it has focus.
 */
@Composable
fun HeroCard(
    liveChannel: LiveStream?,
    programs: List<EpgProgram>?,
    onLoadEpg: (LiveStream) -> Unit,
    decodeB64: (String?) -> String,
    watchRef: FocusRequester,
    triggerRef: FocusRequester,
    onWatch: () -> Unit,
    onWatchProgram: (EpgProgram?) -> Unit,
    previewUrl: String?,
    modifier: Modifier,
) {
    // Keyed on streamId, so EPG loading runs once per channel change and not on every
    // recomposition. With no channel, nothing is requested.
    LaunchedEffect(liveChannel?.streamId) {
        if (liveChannel != null) onLoadEpg(liveChannel)
    }
    // Because the state is keyed on previewUrl, it resets to false when the URL changes. The
    // effect below sets it to true after composition, so a new preview appears one frame after the
    // logo or placeholder.
    var showPreview by remember(previewUrl) { mutableStateOf(false) }
    LaunchedEffect(previewUrl) {
        if (!previewUrl.isNullOrBlank()) showPreview = true
    }
    // tileFocused tracks only the tile itself through isFocused. heroFocused uses hasFocus, so it
    // is also true while the Watch or Replay button is focused.
    var tileFocused by remember { mutableStateOf(false) }
    var heroFocused by remember { mutableStateOf(false) }
    // Read once per composition, not on a timer; the current-programme match and the progress bar
    // advance only when the card recomposes.
    val nowSec = System.currentTimeMillis() / 1000L
    // Programme airing now; listings without valid timestamps are skipped.
    val nowProg = programs?.firstOrNull {
        val start = it.startTimestamp?.toLongOrNull() ?: return@firstOrNull false
        val stop = it.stopTimestamp?.toLongOrNull() ?: return@firstOrNull false
        start <= nowSec && nowSec < stop
    }
    // Next is simply the following entry in list order, found through indexOf, which returns the
    // first equal element. When the current programme is last in the list, getOrNull gives null.
    val nextProg = if (nowProg != null) programs?.getOrNull(programs.indexOf(nowProg) + 1) else null
    val timeFmt = SimpleDateFormat("HH:mm", Locale.FRANCE)
    val hasPreview = !previewUrl.isNullOrBlank()
    // Clip comes before background and border, so both follow the 22dp rounded shape.
    // onFocusChanged sits above the children, so focus on any of them reaches heroFocused.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(HomePanel)
            .border(if (heroFocused) 3.dp else 1.dp, if (heroFocused) Color.White else HomePanelBorder, RoundedCornerShape(22.dp))
            .onFocusChanged { heroFocused = it.hasFocus }
            .padding(26.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // With a preview, width is derived from the filled height at 16:9
        // (matchHeightConstraintsFirst). Without one, the tile is a fixed 300dp wide. Right from
        // the tile goes to the Watch button, and clicking it does the same as Watch.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .then(if (hasPreview) Modifier.aspectRatio(16f / 9f, matchHeightConstraintsFirst = true) else Modifier.width(300.dp))
                .clip(RoundedCornerShape(16.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF2A4F73), HomeFocusFill, Color(0xFF12283F))))
                .border(3.dp, if (tileFocused) Color.White else Color.Transparent, RoundedCornerShape(16.dp))
                .focusProperties { right = watchRef }
                .onFocusChanged { tileFocused = it.isFocused }
                .clickable(onClick = onWatch),
            contentAlignment = Alignment.Center,
        ) {
            // Priority order: live preview with an overlaid badge, then the remote logo, then a
            // coloured placeholder with initials or a TV icon.
            if (showPreview && !previewUrl.isNullOrBlank()) {
                ChannelVideoPreview(previewUrl)
                Text(
                    "EN DIRECT",
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(10.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(HomeLive)
                        .padding(horizontal = 8.dp, vertical = 3.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            } else if (!liveChannel?.streamIcon.isNullOrBlank()) {
                // The padding keeps the logo clear of the tile's rounded corners and its 3dp focus
                // border.
                SharpLogo(liveChannel?.streamIcon, Modifier.fillMaxSize().padding(horizontal = 28.dp, vertical = 22.dp))
            } else {
                // Reached when the channel is null or has no icon. ChannelLogo then draws a 96dp
                // square in the second fallback colour, with 30sp initials.
                ChannelLogo(liveChannel, ChannelColors[1], 96.dp, 30)
            }
        }
        Column(modifier = Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // Shown only without a preview, because the preview already draws its own EN DIRECT
            // badge over the video.
            if (liveChannel != null && !hasPreview) {
                Text(
                    "EN DIRECT",
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(HomeLive)
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                )
            }
            // Next to a preview the text column is narrower, so the name uses a smaller font and
            // may wrap to two lines instead of one.
            Text(
                liveChannel?.name ?: "Live TV",
                color = HomeText,
                fontSize = if (hasPreview) 24.sp else 30.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = 28.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (hasPreview) 2 else 1,
            )
            // Branches in order: no channel, a programme airing now, EPG not yet delivered
            // (programs is null), or EPG delivered with no current match.
            if (liveChannel == null) {
                Text("Choisissez une chaîne : elle s’affichera ici.", color = HomeSoft, fontSize = 17.sp)
            } else if (nowProg != null) {
                // The non-null asserts hold because nowProg was only chosen after both timestamps
                // parsed as Long.
                val start = nowProg.startTimestamp!!.toLong()
                val stop = nowProg.stopTimestamp!!.toLong()
                // Timestamps are in seconds and are multiplied by 1000 for Date. Titles pass
                // through decodeB64, and a blank result falls back to "Programme".
                Text(
                    "${decodeB64(nowProg.title).ifBlank { "Programme" }} · ${timeFmt.format(Date(start * 1000))} – ${timeFmt.format(Date(stop * 1000))}",
                    color = HomeSoft, fontSize = 17.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
                // Progress bar of the current programme
                val frac = ((nowSec - start).toFloat() / (stop - start)).coerceIn(0f, 1f)
                // Outer bar is the track and the inner bar fills frac of its width. Example: start
                // 1000, stop 2000, now 1250 gives 0.25, a quarter of the track. coerceIn keeps the
                // fill between empty and full.
                Box(modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)).background(HomeChip)) {
                    Box(modifier = Modifier.fillMaxWidth(frac).fillMaxHeight().background(HomeCyan))
                }
                // Next-programme line appears only when an entry follows the current one.
                if (nextProg != null) {
                    Text(
                        "Ensuite : ${decodeB64(nextProg.title).ifBlank { "Programme" }}",
                        color = HomeMuted, fontSize = 14.sp, overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                }
            } else if (programs == null) {
                // programs is null here, meaning the EPG for this channel has not been delivered
                // yet.
                Text("Programme en cours de chargement…", color = HomeMuted, fontSize = 15.sp)
            } else {
                // EPG was delivered, but no entry covers the current time or the list is empty.
                Text("Aucune information de programme", color = HomeMuted, fontSize = 15.sp)
            }
            // The weighted spacer pushes the action buttons to the bottom of the text column.
            Spacer(Modifier.weight(1f))
            // Restart needs a channel, a programme airing now and a positive tvArchive value; a
            // null tvArchive counts as 0.
            val canReplay = liveChannel != null && nowProg != null &&
                ((liveChannel.tvArchive ?: 0) > 0)
            // The preview takes more width, so the buttons stack full-width in a column; otherwise
            // they sit side by side.
            if (hasPreview) {
                // Next to the preview the actions are stacked.
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Watch holds watchRef, which TvHomeC also asks to focus on start. Moving
                    // right leaves the hero for triggerRef.
                    PillButton(
                        icon = Icons.Filled.PlayArrow,
                        text = "Regarder",
                        primary = true,
                        requester = watchRef,
                        focusModifier = Modifier.focusProperties { right = triggerRef },
                        modifier = Modifier.fillMaxWidth(),
                        onClick = onWatch,
                    )
                    // Restarts the current programme through onWatchProgram. Right also jumps to
                    // triggerRef, because nothing sits beside it in this stacked layout.
                    if (canReplay) PillButton(
                        icon = Icons.Filled.Replay,
                        text = "Depuis le début",
                        primary = false,
                        focusModifier = Modifier.focusProperties { right = triggerRef },
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onWatchProgram(nowProg) },
                    )
                }
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    PillButton(
                        icon = Icons.Filled.PlayArrow,
                        text = "Regarder",
                        primary = true,
                        requester = watchRef,
                        focusModifier = Modifier.focusProperties {
                            // In the side-by-side layout, right moves to the Restart button when
                            // it exists (default search) and otherwise jumps straight to
                            // triggerRef.
                            right = if (canReplay) FocusRequester.Default else triggerRef
                        },
                        onClick = onWatch,
                    )
                    if (canReplay) PillButton(
                        icon = Icons.Filled.Replay,
                        text = "Depuis le début",
                        primary = false,
                        focusModifier = Modifier.focusProperties { right = triggerRef },
                        onClick = { onWatchProgram(nowProg) },
                    )
                }
            }
        }
    }
}

/**
 * Pill-shaped label chip. It turns white with dark text when focused.
 */
@Composable
fun GroupChip(label: String, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(18.dp)
    Box(
        modifier = modifier
            .height(36.dp)
            .clip(shape)
            .background(if (focused) Color.White else HomePanel)
            .border(1.dp, if (focused) Color.White else HomePanelBorder, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Uppercases with Locale.ROOT, so the result does not change with the device language.
        Text(
            label.uppercase(Locale.ROOT),
            color = if (focused) HomeInk else HomeText,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/** Channel logo loaded through Glide and scaled to fit inside its box. */
@Composable
fun SharpLogo(url: String?, modifier: Modifier) {
    // dontTransform stops Glide from applying its own transformations, leaving ContentScale.Fit to
    // size the image within the box.
    GlideImage(
        imageModel = { url },
        modifier = modifier,
        requestOptions = { RequestOptions().dontTransform() },
        imageOptions = ImageOptions(contentScale = ContentScale.Fit),
    )
}

/**
 * Channel badge. It shows the remote logo when the stream has an icon, otherwise a rounded square
 * in the fallback colour with the channel's initials, or a TV icon when the stream is null.
 */
@Composable
fun ChannelLogo(stream: LiveStream?, fallback: Color, size: Dp, fontSize: Int) {
    val icon = stream?.streamIcon
    if (!icon.isNullOrBlank()) {
        // The logo is requested at 1.6 × size, for example 64dp for a 40dp badge, but the parent's
        // constraints still cap the space it actually gets.
        SharpLogo(icon, modifier = Modifier.size(size * 1.6f))
    } else {
        // Corner radius scales with size: 96dp gives about 21.8dp and 40dp about 9.1dp.
        val shape = RoundedCornerShape(size / 4.4f)
        Box(modifier = Modifier.size(size).clip(shape).background(fallback), contentAlignment = Alignment.Center) {
            if (stream == null) {
                Icon(Icons.Filled.Tv, contentDescription = null, modifier = Modifier.size(size / 2f), tint = HomeInk)
            } else {
                // Initials of the first two words of the channel name
                val sigle = stream.name.split(' ', '|', '-', ':').filter { !it.isBlank() }.take(2).joinToString("") { it.take(1) }.uppercase(Locale.ROOT)
                // A name made only of separators gives an empty string, which is shown as "TV".
                Text(sigle.ifBlank { "TV" }, color = HomeInk, fontSize = fontSize.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}

/**
 * 84dp-tall card showing a logo over the channel name, with an optional viewer count in the
 * top-right corner.
 */
@Composable
fun ChannelCard(
    stream: LiveStream,
    viewer: Int?,
    fallback: Color,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(14.dp)
    Box(
        modifier = modifier
            .height(84.dp)
            .clip(shape)
            .background(if (focused) HomeFocusFill else HomePanel)
            .border(if (focused) 3.dp else 1.dp, if (focused) Color.White else HomePanelBorder, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
    ) {
        // The count is hidden when viewer is null or 0, so channels without watchers show no
        // badge.
        if (viewer != null && viewer > 0) {
            Text("▶ $viewer", color = HomeCyan, fontSize = 10.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.TopEnd).padding(top = 6.dp, end = 8.dp))
        }
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            // Fixes the logo slot at 40dp so the names line up across cards, whether or not each
            // channel has a logo.
            Box(modifier = Modifier.height(40.dp), contentAlignment = Alignment.Center) {
                ChannelLogo(stream, fallback, 40.dp, 14)
            }
            Spacer(Modifier.height(6.dp))
            Text(stream.name, color = HomeText, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}

/**
 * Full-width tile with an icon square and a title and subtitle. On focus, the icon square turns
 * cyan and the icon turns dark.
 */
@Composable
fun ContentTile(vector: ImageVector, title: String, subtitle: String, modifier: Modifier, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(20.dp)
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (focused) HomeFocusFill else HomePanel)
            .border(if (focused) 3.dp else 1.dp, if (focused) Color.White else HomePanelBorder, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(54.dp).clip(RoundedCornerShape(16.dp)).background(if (focused) HomeCyan else HomeChip),
            contentAlignment = Alignment.Center,
        ) {
            Icon(vector, contentDescription = null, modifier = Modifier.size(28.dp), tint = if (focused) HomeInk else HomeCyan)
        }
        Spacer(Modifier.width(16.dp))
        Column {
            Text(title, color = HomeText, fontSize = 21.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
            Text(subtitle, color = HomeMuted, fontSize = 13.sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
        }
    }
}

/**
 * Outline button for the shortcut rail. When enabled is false it stays drawn, with dimmed text,
 * but its click is disabled.
 */
@Composable
fun ShortcutButton(
    icon: ImageVector,
    requester: FocusRequester?,
    text: String,
    enabled: Boolean = true,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    // Moving left leaves the button towards the given requester.
    val focusTarget = if (requester != null) Modifier.focusProperties { left = requester } else Modifier
    // focusTarget goes first in the chain, so the left-exit rule applies to the focusable node
    // that clickable creates further down.
    Row(
        modifier = modifier
            .then(focusTarget)
            .height(44.dp)
            .clip(shape)
            .background(if (focused) Color.White else Color.Transparent)
            .border(1.dp, if (focused) Color.White else Color.White.copy(alpha = 0.12f), shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = if (focused) HomeInk else HomeMuted)
        Spacer(Modifier.width(8.dp))
        // Text colour priority: focused ink, then normal text when enabled, then half-transparent
        // muted text when disabled.
        Text(text, color = if (focused) HomeInk else if (enabled) HomeText else HomeMuted.copy(alpha = 0.5f), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Rounded action button. It attaches an optional FocusRequester plus caller-supplied focus rules,
 * and its fill priority is white when focused, cyan when primary and chip colour otherwise.
 */
@Composable
fun PillButton(
    icon: ImageVector,
    text: String,
    primary: Boolean,
    requester: FocusRequester? = null,
    focusModifier: Modifier,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(22.dp)
    // The requester and focusModifier are placed before onFocusChanged and clickable, so they act
    // on the same focusable node as those modifiers.
    val base = modifier
        .height(44.dp)
        .clip(shape)
        .background(when {
            focused -> Color.White
            primary -> HomeCyan
            else -> HomeChip
        })
        .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
        .then(focusModifier)
    Row(
        modifier = base
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center,
    ) {
        // Only an unfocused secondary button needs light text; a cyan primary or any white focused
        // button needs dark ink.
        val color = if (!focused && !primary) HomeText else HomeInk
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
        Spacer(Modifier.width(6.dp))
        Text(text, color = color, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/**
 * Root home screen. It merges the host's composition-local data with its parameters, picks the
 * channel for the hero, ranks categories, opens the resume window on request and lays out the hero
 * column beside the shortcut rail.
 */
@Composable
fun TvHomeC(
    categories: List<Category>,
    channels: List<LiveStream>,
    viewers: Map<Int, Int>,
    categoryCounts: Map<String, Int>,
    categoryWatch: Map<String, Int>,
    history: List<WatchHistoryItem>,
    hasCatchup: Boolean,
    hasFavorites: Boolean,
    onLoadEpg: (LiveStream) -> Unit,
    onOpenChannel: (LiveStream) -> Unit,
    onWatchLast: () -> Unit,
    onOpenLive: () -> Unit,
    onOpenMovies: () -> Unit,
    onOpenSeries: () -> Unit,
    onOpenCatchup: () -> Unit,
    onOpenGuide: () -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenSettings: () -> Unit,
    onResume: (WatchHistoryItem) -> Unit,
    requester: FocusRequester?,
) {
    // live and wgmLive may both be null; each use below goes through a safe call, so that data is
    // simply left out.
    val live = LocalTvHomeLive.current
    val context = LocalContext.current
    val wgmLive = LocalWgmHomeLive.current
    // Falls back to the first channel when the host reports no last channel; null only when
    // channels is also empty.
    val lastChannel = live?.lastChannel ?: channels.firstOrNull()
    // Recomputed only when the history list changes, and capped at five entries for the resume
    // window.
    val continueItems = remember(history) { tvContinueHistory(history).take(5) }
    var showContinue by remember { mutableStateOf(false) }
    // Both resume callbacks close the window before handing the item to onResume; the second one
    // asks for playback from the start first.
    if (showContinue) {
        // The fourth callback removes an item but leaves the window open, unlike the two resume
        // callbacks.
        ContinueWindowC(
            continueItems,
            { showContinue = false },
            { item -> showContinue = false; onResume(item) },
            { item -> showContinue = false; live?.playFromStart?.invoke(); onResume(item) },
            { item -> live?.removeContinue?.invoke(item) },
        )
    }
    // Categories that have channels or a watch record, busiest first.
    val topCategories = remember(categories, categoryCounts, categoryWatch) {
        // distinctBy keeps the first category per id. Example: A (10 channels, watch 2), B (0
        // channels, watch 3), C (10 channels, watch 7) sorts to C, A, B, because equal counts fall
        // back to the watch value.
        categories
            .distinctBy { it.categoryId }
            .filter { (categoryCounts[it.categoryId] ?: 0) > 0 || categoryWatch.containsKey(it.categoryId) }
            .sortedWith(
                compareByDescending<Category> { categoryCounts[it.categoryId] ?: 0 }
                    .thenByDescending { categoryWatch[it.categoryId] ?: 0 },
            )
            .take(5)
    }
    // A host-supplied requester takes priority. It becomes the hero's watchRef and the left target
    // of every shortcut button.
    val homeFocus = requester ?: remember { FocusRequester() }
    // Attached to the Live TV tile and passed to the hero as triggerRef, so moving right from the
    // hero lands here.
    val railFocus = remember { FocusRequester() }
    // Attached only to the first channel card.
    val channelsFocus = remember { FocusRequester() }
    // Attached only to the first category chip.
    val chipsFocus = remember { FocusRequester() }
    // Attached to the Reprendre shortcut.
    val shortcutsFocus = remember { FocusRequester() }
    // runCatching absorbs the exception requestFocus throws if the requester is not yet attached
    // to a focusable node.
    LaunchedEffect(homeFocus) { runCatching { homeFocus.requestFocus() } }
    HomeScaled {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            HomeHeader()
            Row(modifier = Modifier.fillMaxWidth().weight(1f), horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                Column(modifier = Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                    // EPG is fetched through wgmLive by streamId. Decoding falls back to the raw
                    // string, or to empty when that is null.
                    HeroCard(
                        lastChannel,
                        lastChannel?.let { wgmLive?.programs?.invoke(it.streamId) },
                        onLoadEpg,
                        { wgmLive?.decode?.invoke(it) ?: it.orEmpty() },
                        homeFocus,
                        railFocus,
                        onWatchLast,
                        { program -> lastChannel?.let { live?.startOver?.invoke(it, program) } },
                        lastChannel?.let { live?.previewUrl?.invoke(it) },
                        Modifier.weight(1f),
                    )
                    SectionTitle()
                    // Cards are 150dp wide with 12dp gaps, so n cards need 162n − 12 dp. A 1000dp
                    // row fits six (960 + 12 = 972dp), and the rest are not shown.
                    WholeChipsRow(Modifier.fillMaxWidth(), 12.dp) {
                        channels.forEachIndexed { index, stream ->
                            ChannelCard(
                                stream,
                                viewers[stream.streamId],
                                ChannelColors[index % ChannelColors.size],
                                Modifier.width(150.dp).then(if (index == 0) Modifier.focusRequester(channelsFocus) else Modifier),
                                { onOpenChannel(stream) },
                            )
                        }
                    }
                    // Each chip shows one ranked category, but every chip calls the same
                    // onOpenLive, with no category passed.
                    WholeChipsRow(Modifier.fillMaxWidth(), 10.dp) {
                        topCategories.forEachIndexed { index, category ->
                            GroupChip(
                                category.categoryName.orEmpty(),
                                if (index == 0) Modifier.focusRequester(chipsFocus) else Modifier,
                                onOpenLive,
                            )
                        }
                    }
                }
                // Fixed 320dp rail. The three tiles come first, then five shortcut buttons filling
                // the width.
                Column(modifier = Modifier.width(320.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Only this tile carries railFocus, which makes it the hero's right-hand
                    // destination.
                    ContentTile(Icons.Filled.LiveTv, "Live TV", "Chaînes en direct", Modifier.height(86.dp).focusRequester(railFocus), onOpenLive)
                    ContentTile(Icons.Filled.Movie, "Films", "Films à la demande", Modifier.height(86.dp), onOpenMovies)
                    ContentTile(Icons.Filled.Tv, "Séries", "Séries à la demande", Modifier.height(86.dp), onOpenSeries)
                    // Opens the resume window only when there is something to resume; otherwise a
                    // short toast says so.
                    ShortcutButton(
                        Icons.Filled.History,
                        homeFocus,
                        "Reprendre",
                        modifier = Modifier.fillMaxWidth().focusRequester(shortcutsFocus),
                        onClick = {
                            if (continueItems.isEmpty()) {
                                Toast.makeText(context, "Aucune lecture à reprendre", Toast.LENGTH_SHORT).show()
                            } else {
                                showContinue = true
                            }
                        },
                    )
                    ShortcutButton(Icons.Filled.DateRange, homeFocus, "Guide TV", modifier = Modifier.fillMaxWidth(), onClick = onOpenGuide)
                    // enabled follows hasCatchup, so without catch-up the button stays visible but
                    // its click is disabled.
                    ShortcutButton(Icons.Filled.Replay, homeFocus, "Replay", hasCatchup, Modifier.fillMaxWidth(), onOpenCatchup)
                    // Same pattern as Replay, with hasFavorites as the enabled flag.
                    ShortcutButton(Icons.Filled.Favorite, homeFocus, "Favoris", hasFavorites, Modifier.fillMaxWidth(), onOpenFavorites)
                    ShortcutButton(Icons.Filled.Settings, homeFocus, "Réglages", modifier = Modifier.fillMaxWidth(), onClick = onOpenSettings)
                }
            }
        }
    }
}

/**
 * Wraps content in the same full-screen background as HomeScaled.
 */
@Composable
fun TvScaled720(content: @Composable () -> Unit) {
    HomeScaled(content)
}
