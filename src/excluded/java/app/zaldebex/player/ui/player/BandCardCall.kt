/*
 * Draws one channel card for the channel band. A card counts as focused when it is either selected
 * or current. An unfocused card shows a header row with the title's initial, the title and an
 * optional channel number, followed by compact program badges from packEpgBadges. A focused card
 * drops the header and shows one feed row for each entry that focusEpgEntriesForChannel returns. A
 * null or empty program list shows the same fallback text in both states.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.main.TvC
import java.text.SimpleDateFormat

@Composable
fun BandCard(
    index: Int,
    title: String,
    selected: Boolean,
    current: Boolean,
    programs: List<WgmEpgProgram>?,
    iconUrl: String?,
    channelNumber: Int?,
    onClick: (Int) -> Unit,
    now: Long,
    timeFormat: SimpleDateFormat,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(7.dp)
    // This one flag decides the modifier chain, whether the header row is shown, which program
    // layout is used and the alpha of the fallback text.
    val showFocus = selected || current
    // This is null when programs is null or empty, or when the first program has no identifier. It
    // is passed only as resetKey, so it changes whenever the leading program's title changes.
    val programKey = programs?.firstOrNull()?.epgIdentifier?.title

    // focusIndexFeedEntry is added only to focused cards. The padding comes after clickable, so
    // the padded area also takes clicks.
    Column(
        modifier = modifier
            .then(if (showFocus) focusIndexFeedEntry(key = index, resetKey = programKey) else Modifier)
            .wrapContentHeight()
            .clip(shape)
            .focusCellActive(showFocus)
            .clickable { onClick(index) }
            .padding(horizontal = 8.dp, vertical = 6.dp),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.Start
    ) {
        if (!showFocus) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    Modifier.size(13.dp).background(TvC.Panel.copy(alpha = 0.5f)),
                    contentAlignment = Alignment.Center
                ) {
                    // An empty title shows "?"; for example, "canal" shows "C".
                    Text(
                        text = title.firstOrNull()?.uppercase() ?: "?",
                        color = TvC.Star,
                        fontSize = 6.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Text(
                    text = title,
                    color = if (showFocus) Color.White else TvC.Muted,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // The number slot is left out entirely when the guide has no number, so the title
                // takes the freed width.
                if (channelNumber != null) {
                    Text(
                        text = "$channelNumber",
                        color = Color.White.copy(alpha = 0.8f),
                        fontSize = 6.sp,
                        textAlign = TextAlign.End
                    )
                }
            }
        }

        // The empty check runs before the focus check, so a focused card with no programs shows
        // the fallback at alpha 1 and an unfocused card at 0.7.
        if (programs.isNullOrEmpty()) {
            Text(
                "Aucune info",
                color = TvC.Muted.copy(alpha = if (showFocus) 1f else 0.7f),
                fontSize = 10.sp,
                maxLines = 1
            )
        } else if (showFocus) {
            // Each row's test tag combines the card index with a key built from the row position
            // and that row's focus item.
            focusEpgEntriesForChannel(index, programs, timeFormat).forEachIndexed { rowIndex, entry ->
                EpgBadgeFeed(
                    trailItems = entry.trailItems,
                    focusItem = entry.focusItem,
                    timeLabel = entry.timeLabel,
                    trailSide = FocusTrailFeedSide.Limited(entry.visibleTrailLimit),
                    modifier = Modifier.testTag(focusFeedInstanceRowTag(index, epgRowKey(rowIndex, entry.focusItem)))
                )
            }
        } else {
            // Unfocused badges get no trail. Their key is the lowercased program title, so titles
            // that differ only in case share a key.
            packEpgBadges(index, programs, now, timeFormat).forEach { badge ->
                EpgBadgeFeed(
                    trailItems = emptyList(),
                    focusItem = FocusFeedItem(
                        key = badge.programTitle.lowercase(),
                        label = badge.label,
                        isAds = badge.isAds
                    ),
                    timeLabel = badge.timeLabel,
                    trailSide = FocusTrailFeedSide(mode = TrailSideMode.None)
                )
            }
        }
    }
}
