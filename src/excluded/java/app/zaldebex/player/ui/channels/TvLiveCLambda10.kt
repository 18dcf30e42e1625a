/*
 * Builds the live TV screen as a lambda that runs inside a BoxWithConstraints, splitting the width
 * between a channel list zone and a side column sized from the constraints. All state comes in as
 * parameters. The same MutableState objects (selection, EPG channel id, focus flags, zone flag) go
 * both to the list content and to the handlers made for the list zone and the fullscreen button,
 * so both sides share them. The side column reads the selected stream: its EPG entry by streamId,
 * a video preview when previewChannelId matches, and the next programmes when epgChannelIdState
 * matches. tvZone attaches focus and key handling in two places, the list box and the fullscreen
 * button, each with its own requester and latch.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.WindowsCLambda8
import app.zaldebex.player.ui.epg.TvGuideCLambda10
import app.zaldebex.player.ui.epg.TvGuideCLambda11
import app.zaldebex.player.ui.epg.TvGuideCLambda18
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.onTap
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.playArrow
import kotlin.tvZone

/**
 * Live TV layout: the channel list on the left, and on the right the preview,
 * the current programme panel with the fullscreen button and the next three programmes.
 */
fun TvLiveCLambda10(
    listRequester: FocusRequester,
    listLatch: ConfirmLatch,
    stream: LiveStream?,
    onStreamSelected: (LiveStream) -> Unit,
    channels: List<LiveStream>,
    channelRequester: FocusRequester,
    listFocusState: MutableState<Boolean>,
    zoneState: MutableState<Boolean>,
    onChannelFocused: (LiveStream) -> Unit,
    onChannelOpened: (LiveStream) -> Unit,
    selectionState: MutableState<Int?>,
    epgChannelIdState: MutableState<Int?>,
    fullscreenRequester: FocusRequester,
    focusedIndex: MutableIntState,
    listState: LazyListState,
    epgByStreamId: Map<Int, EpgProgram>,
    cleanTitle: (String?) -> String,
    programLabel: (EpgProgram) -> String,
    timeFormat: SimpleDateFormat,
    now: MutableLongState,
    programs: List<EpgProgram>,
    previewUrl: (LiveStream) -> String?,
    previewChannelId: MutableState<Int?>,
    fullscreenLatch: ConfirmLatch,
    fullscreenFocused: MutableState<Boolean>,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    // The side column keeps a 16:9 preview within the available height.
    val sideWidth = minOf(maxWidth - 470.dp - 16.dp, (maxHeight - 205.dp) * 1.7777778f)
    val listWidth = maxWidth - 16.dp - sideWidth

    Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        // Built once with no keys, so it keeps the requester and state objects from the first
        // composition. The handlers below are keyed on stream (and other inputs) and are rebuilt
        // when a different channel is selected.
        val listFocus = remember { TvLiveCLambda4(listRequester, listFocusState, zoneState, 1) }
        val listAction = remember(stream, onStreamSelected) { TvGuideCLambda18(stream, onStreamSelected, 3) }
        val listSecondaryAction = remember(stream) {
            TvLiveCLambda14(stream, onChannelFocused, onChannelOpened, selectionState, epgChannelIdState, 0)
        }
        // Also captures fullscreenRequester and focusedIndex. These are not keys, because they are
        // stable objects whose values are read later.
        val listKeyHandler = remember(channels, channelRequester, stream) {
            WindowsCLambda8(channels, channelRequester, stream, fullscreenRequester, focusedIndex, 4)
        }
        // The list zone takes the width left after the side column. With a 960x540dp box, the
        // width term gives 960-470-16 = 474dp for the side column and the height term gives
        // (540-205)*1.78 ≈ 596dp. The side column takes 474dp, and the list gets 960-16-474 =
        // 470dp. Because the width term subtracts 470dp, the list never falls below 470dp.
        Box(
            Modifier
                .width(listWidth)
                .fillMaxHeight()
                .tvZone(listRequester, listLatch, listFocus, listAction, listSecondaryAction, listKeyHandler)
        ) {
            // An empty channel list shows a spinner in place of the list, but the Box keeps its
            // tvZone modifier, so the zone can still hold focus.
            if (channels.isEmpty()) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = TvC.Cyan)
            } else {
                BoxWithConstraints(
                    Modifier.fillMaxSize(),
                    content = TvLiveCLambda16(
                        listState, channels, epgByStreamId, cleanTitle, programLabel, timeFormat,
                        onChannelFocused, onChannelOpened, listFocusState, focusedIndex, now,
                        selectionState, epgChannelIdState
                    )
                )
            }
        }

        // The preview height is sideWidth/1.78, so the height term in sideWidth leaves at least
        // 205dp for the programme panel, the 60dp upcoming row and the two 12dp gaps between the
        // three children.
        Column(
            Modifier.width(sideWidth).fillMaxHeight(),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Null when no stream is selected or the map has no entry for its streamId. The panel
            // below then falls back to the stream name and a "not available" line.
            val program = if (stream != null) epgByStreamId[stream.streamId] else null

            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.7777778f)
                    .clip(RoundedCornerShape(20.dp))
                    .background(TvC.FocusFill)
            ) {
                // A preview URL is requested only when previewChannelId holds this stream's id.
                // When another channel's preview is pending, this one shows the icon or label
                // instead.
                val url = if (stream != null && stream.streamId == previewChannelId.value) {
                    previewUrl(stream)
                } else {
                    null
                }
                Box(Modifier.fillMaxWidth().fillMaxHeight(), contentAlignment = Alignment.Center) {
                    // A blank URL is treated like null. The fallback order is video, then the
                    // stream icon, then the text label.
                    if (url != null && url.isNotBlank()) {
                        ChannelVideoPreview(url)
                    } else {
                        val streamIcon = stream?.streamIcon
                        if (streamIcon != null && streamIcon.isNotBlank()) {
                            // Keyed on stream, so the image model is rebuilt when the selection
                            // changes rather than showing the previous channel's icon.
                            val imageModel = remember(stream) { TvGuideCLambda11(stream, 3) }
                            GlideImage(
                                imageModel = imageModel,
                                modifier = Modifier.size(150.dp),
                                imageOptions = ImageOptions(contentScale = ContentScale.Fit)
                            )
                        } else {
                            Text(
                                "APER\u00c7U VID\u00c9O",
                                color = Color(0xFF7FA0BC),
                                fontSize = 12.sp,
                                letterSpacing = 2.sp
                            )
                        }
                    }
                }
            }

            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(TvC.Panel)
                    .padding(horizontal = 22.dp, vertical = 14.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "EN DIRECT",
                        Modifier
                            .clip(RoundedCornerShape(9.dp))
                            .background(TvC.Live)
                            .padding(horizontal = 9.dp, vertical = 3.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Spacer(Modifier.height(8.dp))
                    // cleanTitle receives null when there is no programme. Its result is trimmed
                    // before the blank test, so a whitespace-only title is dropped.
                    val title = cleanTitle(program?.title).trim()
                    // Joins the non-null parts. For example, name "News" and title "Evening" give
                    // "News · Evening". A missing stream and a blank title give an empty string,
                    // and "Live TV" is shown instead.
                    val heading = arrayOf(stream?.name, if (title.isBlank()) null else title)
                        .filterNotNull()
                        .joinToString(" \u00b7 ")
                    Text(
                        if (heading.isBlank()) "Live TV" else heading,
                        color = TvC.Text,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.ExtraBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // Timestamps are strings of epoch seconds, multiplied by 1000 for Date's
                    // milliseconds. If either is missing or not a number, the whole time range is
                    // dropped.
                    val start = program?.startTimestamp?.toLongOrNull()
                    val stop = program?.stopTimestamp?.toLongOrNull()
                    val timing = if (start != null && stop != null) {
                        timeFormat.format(Date(start * 1000L)) + " \u2013 " + timeFormat.format(Date(stop * 1000L))
                    } else {
                        null
                    }
                    Text(
                        timing ?: "Programme non disponible",
                        color = TvC.Soft,
                        fontSize = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Spacer(Modifier.width(16.dp))

                // These handlers serve the fullscreen button. Focus and key handling are built
                // once, while the action and the tap handler are keyed on stream, like the list's
                // handlers.
                val fullscreenFocus = remember { TvLiveCLambda4(fullscreenRequester, fullscreenFocused, zoneState, 2) }
                val fullscreenAction = remember(stream) {
                    TvLiveCLambda14(stream, onChannelFocused, onChannelOpened, selectionState, epgChannelIdState, 3)
                }
                // Receives the list's requester, not the fullscreen one.
                val fullscreenKeyHandler = remember { TvGuideCLambda10(listRequester, 1) }
                val fullscreenTap = remember(stream) {
                    TvLiveCLambda14(stream, onChannelFocused, onChannelOpened, selectionState, epgChannelIdState, 4)
                }
                // When fullscreenFocused is true, the pill turns cyan with a 3dp white border.
                // Otherwise it is white with no border. The border and background share the 20dp
                // shape with the clip.
                Row(
                    Modifier
                        .height(40.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(if (fullscreenFocused.value) TvC.Cyan else Color.White)
                        .border(if (fullscreenFocused.value) 3.dp else 0.dp, Color.White, RoundedCornerShape(20.dp))
                        .tvZone(fullscreenRequester, fullscreenLatch, fullscreenFocus, null, fullscreenAction, fullscreenKeyHandler)
                        .onTap(fullscreenTap)
                        .padding(horizontal = 18.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(playArrow, contentDescription = null, modifier = Modifier.size(18.dp), tint = TvC.Ink)
                    Spacer(Modifier.width(4.dp))
                    Text("Plein \u00e9cran", color = TvC.Ink, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                }
            }

            // Next three programmes of the channel whose guide is loaded.
            val upcoming = if (stream != null && epgChannelIdState.value == stream.streamId) {
                // now holds milliseconds and the programme starts hold seconds, hence the
                // division. For example, now = 1,000,000,500 ms gives 1,000,000 s. A programme
                // starting at 1,000,001 s is kept, while one starting at exactly 1,000,000 s is
                // dropped, because the test is strictly greater.
                val nowSeconds = now.longValue / 1000L
                // A missing or unparsable start counts as 0, which fails the filter for any
                // positive time. The rest are sorted by start, earliest first, and at most three
                // are kept.
                programs
                    .filter { (it.startTimestamp?.toLongOrNull() ?: 0L) > nowSeconds }
                    .sortedBy { it.startTimestamp?.toLongOrNull() ?: 0L }
                    .take(3)
            } else {
                // When the loaded guide belongs to another channel (or nothing is selected),
                // programs is ignored and no upcoming items are shown.
                emptyList()
            }

            Row(
                Modifier.fillMaxWidth().height(60.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // There are always three equal-weight panels, so the row layout stays the same
                // whether 0, 1, 2 or 3 programmes are found. Slots with no programme render as
                // empty panels.
                for (i in 0 until 3) {
                    val item = upcoming.getOrNull(i)
                    Column(
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(14.dp))
                            .background(TvC.Panel)
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        if (item != null) {
                            // A start that fails to parse shows as an empty string rather than
                            // hiding the panel.
                            val startText = item.startTimestamp?.toLongOrNull()
                                ?.let { timeFormat.format(Date(it * 1000L)) } ?: ""
                            Text(startText, color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            // A title that cleans to blank is shown as "Programme".
                            val itemTitle = cleanTitle(item.title).ifBlank { "Programme" }
                            Text(
                                itemTitle,
                                color = TvC.Text,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        } else if (i == 0) {
                            // Only the first slot shows the "Ensuite / Aucune information"
                            // placeholder when there are no upcoming programmes. The other two
                            // slots stay empty.
                            Text("Ensuite", color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                            Text("Aucune information", color = TvC.Muted, fontSize = 14.sp, maxLines = 1)
                        }
                    }
                }
            }
        }
    }
}
