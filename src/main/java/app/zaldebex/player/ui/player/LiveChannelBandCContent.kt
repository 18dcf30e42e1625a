/*
 * Draws a bottom overlay with three rows: a header of chips and a position counter, a strip of up
 * to five BandCards, and a key legend. The strip is a window over channels that follows
 * selectedIndex. For each shown channel, programs, icon and number are read through the nullable
 * lambdas of LocalWgmChannelGuide. The guide's request lambda is called for those channels only
 * after the window has stayed put for 300 ms. The formatter and timestamp are remembered, so every
 * card gets the same instances across recompositions.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.main.WholeChipsRow
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun BoxScope.LiveChannelBandC(
    channels: List<String>,
    categories: List<Boolean>,
    selectedIndex: Int,
    chipLabels: List<String>,
    channelIndex: Int,
    loading: Boolean,
    onChannelSelect: (Int) -> Unit,
    onBandToggle: (Int) -> Unit
) {
    // When no guide is provided, nothing is requested and every card gets null programs, icon and
    // number.
    val guide = LocalWgmChannelGuide.current
    // Times use a 24-hour pattern in the default locale, for example 21:05.
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.getDefault()) }
    // This is captured on first composition and handed to every card as now.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Up to five cards around the selected channel
    val firstVisible = (selectedIndex - 2).coerceIn(0, (channels.size - 5).coerceAtLeast(0))
    // This holds at most five indices, and fewer only when channels.size is under five. For
    // example, 3 channels give 0..2.
    val visibleIndices = (firstVisible until minOf(channels.size, firstVisible + 5)).toList()
    // The guide rows of the cards shown are asked for once the window has settled.
    LaunchedEffect(firstVisible, channels.size, guide) {
        // A key change cancels this effect while it waits and starts it again, so fast scrolling
        // requests only the window it stops on.
        delay(300)
        // The list matches the keys, because firstVisible and channels.size are both effect keys.
        visibleIndices.forEach { guide?.request?.invoke(it) }
    }

    Column(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(330.dp)
            .background(TvC.Background.copy(alpha = 0.92f))
            .padding(start = 40.dp, top = 20.dp, end = 40.dp, bottom = 18.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            WholeChipsRow(
                Modifier.weight(1f),
                8.dp,
                (channelIndex - 2).coerceAtLeast(0),
                channelIndex
            ) {
                chipLabels.forEachIndexed { index, label ->
                    Text(label, color = if (index == channelIndex) Color.White else TvC.Muted, fontSize = 13.sp)
                }
            }
            Spacer(Modifier.width(16.dp))
            // The floor makes a selectedIndex of -1 read "1 / n" instead of "0 / n".
            if (channels.isNotEmpty()) {
                Text(
                    text = "${(selectedIndex + 1).coerceAtLeast(1)} / ${channels.size}",
                    color = TvC.Muted,
                    fontSize = 13.sp
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // With no channels, the strip shows a spinner while loading and the empty-group
            // message otherwise.
            if (channels.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    if (loading) {
                        CircularProgressIndicator(color = TvC.Cyan)
                    } else {
                        Text("Aucune chaîne dans ce groupe", color = TvC.Muted, fontSize = 15.sp)
                    }
                }
            } else {
                visibleIndices.forEach { index ->
                    val programs = guide?.programs?.invoke(index)
                    val iconUrl = guide?.icon?.invoke(index)
                    val channelNumber = guide?.number?.invoke(index)
                    // Keyed on onChannelSelect so cards get the same lambda until it changes.
                    val onClick = remember<(Int) -> Unit>(onChannelSelect) {
                        { channel -> onChannelSelect(channel) }
                    }
                    BandCard(
                        index = index,
                        title = channels[index],
                        selected = categories.getOrNull(index) == true,
                        current = index == selectedIndex,
                        programs = programs,
                        iconUrl = iconUrl,
                        channelNumber = channelNumber,
                        onClick = onClick,
                        now = now.longValue,
                        timeFormat = timeFormat,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Fill the remaining slots so cards keep their width
                repeat(5 - visibleIndices.size) {
                    // With 3 channels, two spacers are added, so each card keeps one fifth of the
                    // row's width.
                    Spacer(Modifier.weight(1f))
                }
            }
        }

        // Key legend
        Row(
            horizontalArrangement = Arrangement.spacedBy(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("◀ ▶ chaîne", color = TvC.Muted, fontSize = 12.sp)
            Text("▲ ▼ groupe", color = TvC.Muted, fontSize = 12.sp)
            Text("OK regarder", color = TvC.Muted, fontSize = 12.sp)
            Text("OK maintenu favori", color = TvC.Muted, fontSize = 12.sp)
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This dot uses TvC.Star, the same color BandCard uses for a card's title initial.
                Box(Modifier.size(6.dp).clip(CircleShape).background(TvC.Star))
                Spacer(Modifier.width(5.dp))
                Text("Rattrapage", color = TvC.Muted, fontSize = 12.sp)
            }
            Text("RETOUR fermer", color = TvC.Muted, fontSize = 12.sp)
        }
    }
}
