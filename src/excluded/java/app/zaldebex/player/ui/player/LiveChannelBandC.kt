/*
 * Composes the live channel band: a window of up to five channel cards around the selected
 * channel, drawn by liveChannelBandContent at a density rescaled to the screen height. A clock
 * state in seconds and an HH:mm formatter are remembered across recompositions and handed to the
 * content. The clock goes once to tickClock, and the window's indices go to prefetchChannels. The
 * prefetch and the drawn cards both use the same cardIndices and the same channel guide from
 * LocalWgmChannelGuide.
 */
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


/**
 * As a BoxScope extension it can only be called inside a Box; focusedCard, focused, programs and
 * favorites are handed to the content unchanged.
 */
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
    // The guide comes from a composition local, so whichever ancestor provides it decides the
    // guide used by both the prefetch and the cards.
    val wgmChannelGuide = LocalWgmChannelGuide.current
    // Kept in seconds to compare directly with the EPG timestamps.
    val nowSec = remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    // Keyed on Unit, this effect starts once when the band enters composition and is cancelled
    // when it leaves, so tickClock keeps working on the same remembered state.
    LaunchedEffect(Unit) {
        app.zaldebex.player.ui.player.tickClock(
            nowSec = nowSec
        )
    }
    // Remembered so one formatter serves every recomposition; HH is the 24-hour field, so a
    // programme at 21:05 prints as 21:05 whatever the locale.
    val format = remember { SimpleDateFormat("HH:mm", Locale.FRANCE) }
    // Window of at most five cards around the selected channel
    val maxStart = (channels.size - 5).coerceAtLeast(0)
    // Keeps the selection second in the window where possible. With 20 channels, selecting 10
    // gives cards 9..13; selecting 19 clamps to 15..19; with fewer than 5 channels every channel
    // is shown; with none the list is empty.
    val start = (selectedIndex - 1).coerceIn(0, maxStart)
    // The end bound is exclusive and never past the list: with 3 channels, start is 0 and end is
    // 3, not 5.
    val end = (start + 5).coerceAtMost(channels.size)
    // The same list goes to both the prefetch and the content, so the prefetched cards are exactly
    // the drawn ones.
    val cardIndices = (start until end).toList()
    // Reruns only when the window moves or the channel count changes, not on every selection
    // inside the same window.
    LaunchedEffect(start, channels.size) {
        // cardIndices is captured when the effect launches, which is correct because it only
        // changes when start or the channel count changes.
        app.zaldebex.player.ui.player.prefetchChannels(
            cardIndices = cardIndices,
            channelGuide = wgmChannelGuide
        )
    }
    // screenHeightDp is read at the unscaled configuration, before the override below takes
    // effect.
    val configuration = LocalConfiguration.current
    // The density before rescaling; its fontScale is carried over unchanged into the new Density.
    val density = LocalDensity.current
    // Scale density to a 720dp-high reference screen
    val scale = (configuration.screenHeightDp / 720.0f).takeIf { it in 0.1f..0.99f } ?: 1.0f
    // A 540 dp high screen gives a scale of 0.75. Screens 720 dp or taller, and implausible
    // heights under 72 dp, keep a scale of 1.0.
    CompositionLocalProvider(LocalDensity provides Density(density.density * scale, density.fontScale)) {
        // Everything inside sees the scaled density, so dp and sp sizes in the content shrink by
        // the same factor: at scale 0.75 a 100 dp card takes the pixels of 75 dp.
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

