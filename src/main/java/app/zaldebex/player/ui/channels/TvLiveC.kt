/*
 * Builds the full live browser and the row and header pieces it uses. TvLiveC keeps its state in
 * remembered values: chipCursor and channelCursor index categories and streams, while settledId
 * and previewId record which channel was reported and may play a preview. Each focusable zone
 * (chip row, list, full-screen button) records itself in lastZone and arms its ConfirmLatch when
 * it gains focus; OK goes through the latch, other keys through that zone's own handler. The root
 * preview handler sees every key first, and effects keyed on the cursors keep the lists scrolled
 * and the channel reported.
 */
package app.zaldebex.player.ui.channels

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/** "⭐ Favoris" reads "★ Favoris" and "🕒 Récents" reads "Récents"; other names are kept. */
internal fun liveGroupName(name: String): String {
    // Each prefix is removed only together with its trailing space, and the second removal runs on
    // the result of the first.
    val plain = name.removePrefix("\u2b50 ").removePrefix("\ud83d\udd52 ")
    // The test reads the original name, because plain has already lost the prefix being tested
    // for.
    return if (name.startsWith("\u2b50")) "\u2605 $plain" else plain
}

/** Share of [program] already aired at [nowSeconds], 0 when its bounds are missing or reversed. */
private fun programProgress(program: EpgProgram?, nowSeconds: Long): Float {
    // A missing or unparsable start gives 0 at once; past this line program is known to be
    // non-null.
    val start = program?.startTimestamp?.toLongOrNull() ?: return 0f
    val end = program.stopTimestamp?.toLongOrNull() ?: return 0f
    // A zero or negative length would divide by zero or give a negative share, so it gives 0
    // instead.
    if (end <= start) return 0f
    // Example: start 1000, end 4600, now 2800 gives 1800 / 3600 = 0.5; now 5000 gives about 1.11,
    // which is capped at 1, and a time before the start is raised to 0.
    return ((nowSeconds - start).toFloat() / (end - start)).coerceIn(0f, 1f)
}

/**
 * The gesture detector is keyed on onClick, so a new lambda restarts it and a tap always calls the
 * latest callback.
 */
private fun Modifier.onTapInvoke(onClick: () -> Unit): Modifier =
    pointerInput(onClick) { detectTapGestures { onClick() } }

/** "RETOUR" pill at the start of a screen header. */
@Composable
fun BackHint() {
    // Purely a visual hint with no click or focus; back itself is handled by the caller's back
    // handling.
    Row(
        Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(TvC.Chip)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, modifier = Modifier.size(16.dp), tint = TvC.Soft)
        Spacer(Modifier.width(6.dp))
        Text("RETOUR", color = TvC.Soft, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}

/** Group shown in a header: its name, cyan while the groups have focus, and an optional count. */
@Composable
fun HeaderGroupLabel(title: String, subtitle: String?, selected: Boolean, modifier: Modifier = Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // The weight with fill = false lets a long title shrink and end in an ellipsis so the
        // count stays visible, without stretching a short title.
        Text(
            title,
            Modifier.weight(1f, fill = false),
            color = if (selected) TvC.Cyan else TvC.Text,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (subtitle != null) {
            Spacer(Modifier.width(10.dp))
            Text(subtitle, color = TvC.Muted, fontSize = 14.sp, maxLines = 1)
        }
    }
}

/** One channel of the full browser's list; [isSelected] marks the channel last played. */
@Composable
fun LiveCRow(
    stream: LiveStream,
    program: EpgProgram?,
    readableText: (String?) -> String,
    isFavorite: Boolean,
    isSelected: Boolean,
    isFocused: Boolean,
    nowMillis: Long,
    onClick: () -> Unit,
) {
    // One shape is shared by clip and border so the outline follows the rounded corners.
    val shape = RoundedCornerShape(12.dp)
    // Border priority: a focused row gets a thick cyan outline, otherwise the last played channel
    // is outlined in the live colour, otherwise the plain border.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (isFocused) TvC.FocusFill else TvC.Panel)
            .border(if (isFocused) 2.dp else 1.dp, if (isFocused) TvC.Cyan else if (isSelected) TvC.Live else TvC.PanelBorder, shape)
            .onTapInvoke(onClick),
    ) {
        // Sets the default text and icon colour for everything drawn inside the row.
        CompositionLocalProvider(LocalContentColor provides TvC.Text) {
            ChannelItemContent(
                stream,
                if (isFocused) TvC.Cyan else TvC.Muted,
                isFavorite,
                programProgress(program, nowMillis / 1000L),
                program,
                readableText,
            ).Content()
        }
    }
}

/**
 * The full live browser: header (back hint, count, current group, typed number, clock), the group
 * chips, the channel list, and beside it the preview, the programme now with "Plein écran" and the
 * next three programmes. Focus zones: chips ([initialFocus]), list, full-screen button. Long OK on
 * a channel toggles its favourite; colour keys run filter/guide/catch-up/favourite, INFO shows the
 * programme, digits pick a channel by number.
 */
@Composable
fun TvLiveC(
    streams: List<LiveStream>,
    categories: List<Category>,
    selectedCategoryId: String?,
    selectedStreamId: Int?,
    focusedPrograms: List<EpgProgram>,
    programsByStreamId: Map<Int, EpgProgram>,
    totalStreams: Int?,
    initialFocus: FocusRequester,
    isFavorite: (Int) -> Boolean,
    onToggleFavorite: (LiveStream) -> Unit,
    onOpenCategory: (String?) -> Unit,
    onFocusedStream: (LiveStream) -> Unit,
    onItemClick: (LiveStream) -> Unit,
    onOpenGuide: (LiveStream) -> Unit,
    onCatchup: (LiveStream) -> Unit,
    onBack: (() -> Unit)?,
    catchupLabel: (LiveStream) -> String?,
    programTime: (EpgProgram) -> String,
    previewUrl: (LiveStream) -> String? = { null },
) {
    // Requesters for the list and full-screen zones; the chip row uses initialFocus from the
    // caller.
    val listFocus = remember { FocusRequester() }
    val fullscreenFocus = remember { FocusRequester() }
    // One latch per zone, each armed when its zone gains focus and then asked first about every
    // key that zone receives.
    val chipsLatch = remember { ConfirmLatch() }
    val listLatch = remember { ConfirmLatch() }
    val fullscreenLatch = remember { ConfirmLatch() }
    // These mirror the focus state of each zone; comparing them with the new state tells a real
    // gain of focus from a repeated callback.
    val chipsFocused = remember { mutableStateOf(false) }
    val listFocused = remember { mutableStateOf(false) }
    val fullscreenFocused = remember { mutableStateOf(false) }
    // Zone that gets focus back after the quick menu or the programme dialog closes
    val lastZone = remember { mutableStateOf(listFocus) }
    // Index into categories; it drives the chip highlight only while the chips have focus and is
    // reset to the current group whenever they gain it.
    val chipCursor = remember { mutableIntStateOf(0) }
    // Index into streams; it can point past the end after streams change, which makes channel null
    // below.
    val channelCursor = remember { mutableIntStateOf(0) }
    val positionedGroup = remember { mutableStateOf<String?>(null) }
    // Id of the channel last reported through onFocusedStream; the catch-up label and the upcoming
    // programmes are shown only when it matches the cursor's channel.
    val settledId = remember { mutableStateOf<Int?>(null) }
    // Passed to ChannelSettleEffect; the side column plays a preview only for the channel whose id
    // equals it.
    val previewId = remember { mutableStateOf<Int?>(null) }
    // Shared by every open path here and by the typed-number effect, all of which open only
    // through tvLiveCOpen or with this same flag.
    val isOpening = remember { mutableStateOf(false) }
    // Digits typed so far; the root key handler receives it, the header shows it, and the
    // typed-number effect restarts on each change.
    val typedNumber = remember { mutableStateOf("") }
    val showInfo = remember { mutableStateOf(false) }
    // A counter rather than a flag, so every close is a new value even when the dialog is opened
    // and closed repeatedly.
    val infoClosed = remember { mutableIntStateOf(0) }
    // Milliseconds, refreshed by the clock loop; it drives the header clock, the row progress bars
    // and the upcoming filter.
    val now = remember { mutableLongStateOf(System.currentTimeMillis()) }
    // Remembered so the formatter is built once rather than on every recomposition.
    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.FRANCE) }
    val chipsState = rememberLazyListState()
    val listState = rememberLazyListState()
    val decode: (String?) -> String = MainViewModel::decodeEpgText

    // indexOfFirst returns -1 when no category has the selected id, and that is raised to 0 so the
    // chip cursor starts on the first chip.
    val selectedIndex = categories.indexOfFirst { it.categoryId == selectedCategoryId }.coerceAtLeast(0)
    // Null while the list is empty or the cursor is past its end; every action below checks for
    // that.
    val channel = streams.getOrNull(channelCursor.intValue)
    val program = channel?.let { programsByStreamId[it.streamId] }
    // Every open in this screen goes through this wrapper, so an unreported channel is reported
    // before it is opened and only one open runs while isOpening is set.
    val open: (LiveStream) -> Unit = { stream -> tvLiveCOpen(onFocusedStream, onItemClick, isOpening, settledId, stream) }

    // The effect object is rebuilt on each composition, but the LaunchedEffect below restarts only
    // when streams or the selected category change.
    val cursorEffect = StreamCursorEffect(streams, selectedCategoryId.orEmpty(), positionedGroup, selectedStreamId, channelCursor, 0)
    LaunchedEffect(streams, selectedCategoryId) { cursorEffect(this) }
    val settleEffect = ChannelSettleEffect(channel, onFocusedStream, settledId, previewId)
    // Keyed on the channel id, so moving the cursor cancels the running effect and starts a new
    // one for the new channel.
    LaunchedEffect(channel?.streamId) { settleEffect(this) }
    // Restarts on every digit typed and whenever the list changes.
    LaunchedEffect(typedNumber.value, streams) {
        settleTypedNumberToOpen(streams, typedNumber, onFocusedStream, isOpening, onItemClick, settledId)
    }
    // Runs again each time the cursor moves or the list changes.
    LaunchedEffect(channelCursor.intValue, streams) { keepCursorVisible(streams, listState, channelCursor) }
    // Also restarts when the chips gain or lose focus, since that decides whether the highlighted
    // chip matters.
    LaunchedEffect(chipCursor.intValue, chipsFocused.value, selectedIndex, categories) {
        keepGroupVisibleWhenFocused(categories, chipsState, selectedIndex, chipsFocused, chipCursor)
    }
    // The first update comes 20 s after entry; the loop ends when the screen leaves composition
    // and its coroutine is cancelled.
    LaunchedEffect(Unit) {
        while (true) {
            delay(20_000L)
            now.longValue = System.currentTimeMillis()
        }
    }
    ChannelsFocusLoop(listFocus, { false }, { chipsFocused.value }, { listFocused.value }, { fullscreenFocused.value })
    LastZoneFocusRestore(lastZone)
    InfoClosedFocusRestore(lastZone, infoClosed)
    // Back is captured only when onBack is given; otherwise the key goes to the enclosing
    // handlers.
    BackHandler(enabled = onBack != null) { onBack?.invoke() }

    // Used as a preview handler on the root, so it sees every key before the focused zone's own
    // handler, and a key it consumes never reaches that zone.
    val rootKeys = ChannelKeyHandler(initialFocus, channel, onOpenGuide, onCatchup, onToggleFavorite, showInfo, typedNumber)

    // A group is reloaded only when it differs from the current one, while focus moves to the list
    // in both cases.
    fun openHighlightedGroup() {
        categories.getOrNull(chipCursor.intValue)?.let { if (it.categoryId != selectedCategoryId) onOpenCategory(it.categoryId) }
        listFocus.requestFocusSafely()
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(TvC.Background)
            .padding(horizontal = 40.dp, vertical = 22.dp)
            .onPreviewKeyEvent(rootKeys),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(Modifier.fillMaxWidth().height(44.dp), verticalAlignment = Alignment.CenterVertically) {
            BackHint()
            Spacer(Modifier.width(16.dp))
            Text("Live TV", color = TvC.Text, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            Spacer(Modifier.width(16.dp))
            // The count is formatted with French grouping, so thousands are separated as in
            // French; without a total the text is empty.
            Text(totalStreams?.let { String.format(Locale.FRANCE, "%,d chaînes", it) }.orEmpty(), color = TvC.Muted, fontSize = 14.sp)
            // The highlighted chip while browsing the groups, otherwise the current group.
            val shownGroup = (if (chipsFocused.value) categories.getOrNull(chipCursor.intValue) else null)
                ?: categories.firstOrNull { it.categoryId == selectedCategoryId }
            Box(Modifier.weight(1f).padding(start = 18.dp, end = 16.dp)) {
                if (shownGroup != null) {
                    // The count is shown only for the loaded group with at least one channel, so
                    // browsing other chips shows names alone.
                    val count = if (shownGroup.categoryId == selectedCategoryId && streams.isNotEmpty()) "${streams.size} chaînes" else null
                    HeaderGroupLabel(liveGroupName(shownGroup.categoryName), count, chipsFocused.value)
                }
            }
            // The typed number shows only while digits are pending.
            if (typedNumber.value.isNotBlank()) {
                Text("Chaîne ${typedNumber.value}", color = TvC.Cyan, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(16.dp))
            }
            Text(timeFormat.format(Date(now.longValue)), color = TvC.Text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }

        // The whole chip row is one focus target; single chips are not focusable, and the
        // highlight follows chipCursor instead.
        LazyRow(
            state = chipsState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier
                .fillMaxWidth()
                .height(40.dp)
                .focusRequester(initialFocus)
                .onFocusChanged { state ->
                    val gained = state.isFocused && !chipsFocused.value
                    chipsFocused.value = state.isFocused
                    if (gained) {
                        // Entering the chips starts from the current group.
                        chipCursor.intValue = selectedIndex
                        lastZone.value = initialFocus
                        chipsLatch.arm()
                    }
                }
                .onKeyEvent { event ->
                    val native = event.nativeKeyEvent
                    // OK keys go to the latch first; a null long action means only the short press
                    // does anything, which opens the highlighted group.
                    if (chipsLatch.handle(native, null) { openHighlightedGroup() }) return@onKeyEvent true
                    // Key-up events not taken by the latch pass on.
                    if (native.action != KeyEvent.ACTION_DOWN) return@onKeyEvent false
                    when (native.keyCode) {
                        // At either end the cursor stays put, but the key is still consumed so
                        // focus does not leave the row sideways.
                        KeyEvent.KEYCODE_DPAD_LEFT -> { if (chipCursor.intValue > 0) chipCursor.intValue--; true }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> { if (chipCursor.intValue < categories.lastIndex) chipCursor.intValue++; true }
                        // DOWN opens the highlighted group and moves focus to the list, just as a
                        // short OK does.
                        KeyEvent.KEYCODE_DPAD_DOWN -> { openHighlightedGroup(); true }
                        // There is nothing above the chips, so UP is swallowed.
                        KeyEvent.KEYCODE_DPAD_UP -> true
                        else -> false
                    }
                }
                .focusable(),
        ) {
            itemsIndexed(categories) { index, category ->
                val highlighted = chipsFocused.value && index == chipCursor.intValue
                // active marks the loaded group and highlighted marks the chip cursor while the
                // row has focus; highlighted wins the colours when both are true.
                val active = category.categoryId == selectedCategoryId
                Text(
                    liveGroupName(category.categoryName),
                    Modifier
                        .clip(RoundedCornerShape(18.dp))
                        .background(if (highlighted) Color.White else if (active) TvC.FocusFill else TvC.Chip)
                        .onTapInvoke {
                            chipCursor.intValue = index
                            onOpenCategory(category.categoryId)
                        }
                        .padding(horizontal = 14.dp, vertical = 9.dp),
                    color = if (highlighted) TvC.Ink else if (active) TvC.Cyan else TvC.Soft,
                    fontSize = 14.sp,
                    fontWeight = if (active || highlighted) FontWeight.Bold else FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }

        BoxWithConstraints(Modifier.fillMaxWidth().weight(1f)) {
            // The side column keeps a 16:9 preview within the available height.
            val sideWidth = minOf(maxWidth - 486.dp, (maxHeight - 205.dp) * (16f / 9f)).coerceAtLeast(0.dp)
            // The list gets the rest after the 16 dp gap that the Row's spacing inserts.
            val listWidth = maxWidth - 16.dp - sideWidth
            Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Like the chips, the list is one focus target; rows are not focusable, and the
                // focused look follows channelCursor while the list has focus.
                Box(
                    Modifier
                        .width(listWidth)
                        .fillMaxHeight()
                        .focusRequester(listFocus)
                        .onFocusChanged { state ->
                            val gained = state.isFocused && !listFocused.value
                            listFocused.value = state.isFocused
                            if (gained) {
                                lastZone.value = listFocus
                                listLatch.arm()
                            }
                        }
                        .onKeyEvent { event ->
                            val native = event.nativeKeyEvent
                            // A long OK toggles the favourite, a short one opens the channel.
                            if (listLatch.handle(native, { channel?.let(onToggleFavorite) }) { channel?.let(open) }) return@onKeyEvent true
                            if (native.action != KeyEvent.ACTION_DOWN) return@onKeyEvent false
                            // -1 for an empty list, which is why the page keys check last first:
                            // otherwise a jump down would be capped at -1.
                            val last = streams.lastIndex
                            when (native.keyCode) {
                                // Page and channel keys jump seven channels at a time.
                                KeyEvent.KEYCODE_PAGE_UP, KeyEvent.KEYCODE_CHANNEL_UP -> {
                                    // Example: cursor 3 with page up goes to 0; cursor 18 with
                                    // page down and last 20 goes to 20.
                                    if (last >= 0) channelCursor.intValue = (channelCursor.intValue - 7).coerceAtLeast(0)
                                    true
                                }
                                KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                                    if (last >= 0) channelCursor.intValue = (channelCursor.intValue + 7).coerceAtMost(last)
                                    true
                                }
                                KeyEvent.KEYCODE_DPAD_UP -> {
                                    // From the first channel, UP hands focus back to the chips.
                                    if (channelCursor.intValue > 0) channelCursor.intValue-- else initialFocus.requestFocusSafely()
                                    true
                                }
                                KeyEvent.KEYCODE_DPAD_DOWN -> {
                                    // On the last channel DOWN is consumed and the cursor stays.
                                    if (channelCursor.intValue < last) channelCursor.intValue++
                                    true
                                }
                                // LEFT is swallowed so focus cannot leave the list to the left.
                                KeyEvent.KEYCODE_DPAD_LEFT -> true
                                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                    // Without a channel under the cursor there is nothing to play
                                    // full screen, so focus stays in the list.
                                    if (channel != null) fullscreenFocus.requestFocusSafely()
                                    true
                                }
                                else -> false
                            }
                        }
                        .focusable(),
                ) {
                    // An empty list shows a spinner rather than an empty message.
                    if (streams.isEmpty()) {
                        CircularProgressIndicator(Modifier.align(Alignment.Center), color = TvC.Cyan)
                    } else {
                        LazyColumn(
                            state = listState,
                            contentPadding = PaddingValues(3.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // A tap first moves the cursor to the row, so the side column and the
                            // settle effect follow the tapped channel, and then opens it.
                            itemsIndexed(streams) { index, stream ->
                                LiveCRow(
                                    stream,
                                    programsByStreamId[stream.streamId],
                                    decode,
                                    isFavorite(stream.streamId),
                                    stream.streamId == selectedStreamId,
                                    listFocused.value && index == channelCursor.intValue,
                                    now.longValue,
                                ) {
                                    channelCursor.intValue = index
                                    open(stream)
                                }
                            }
                        }
                    }
                }

                // The side column is sized by sideWidth and collapses to zero width when the space
                // runs out.
                Column(Modifier.width(sideWidth).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .clip(RoundedCornerShape(20.dp))
                            .background(TvC.FocusFill),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Only the channel that stayed under the cursor long enough plays.
                        val url = channel?.takeIf { it.streamId == previewId.value }?.let(previewUrl)
                        // The logo stands in whenever the preview is not playing, including while
                        // the channel has not yet matched previewId.
                        val icon = channel?.streamIcon
                        if (!url.isNullOrBlank()) {
                            ChannelVideoPreview(url)
                        } else if (!icon.isNullOrBlank()) {
                            GlideImage(
                                imageModel = { icon },
                                modifier = Modifier.size(150.dp),
                                imageOptions = ImageOptions(contentScale = ContentScale.Fit),
                            )
                        } else {
                            Text("APERÇU VIDÉO", color = Color(0xFF7FA0BC), fontSize = 12.sp, letterSpacing = 2.sp)
                        }
                    }

                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(TvC.Panel)
                            .padding(horizontal = 22.dp, vertical = 14.dp),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        Column(Modifier.weight(1f)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    "EN DIRECT",
                                    Modifier.clip(RoundedCornerShape(9.dp)).background(TvC.Live).padding(horizontal = 9.dp, vertical = 3.dp),
                                    color = Color.White,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                )
                                // The catch-up label waits until the channel has settled.
                                channel?.takeIf { it.streamId == settledId.value }?.let(catchupLabel)?.let {
                                    Spacer(Modifier.width(8.dp))
                                    Text(it, color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                }
                            }
                            Spacer(Modifier.height(8.dp))
                            val title = readableEpgText(program?.title, decode)
                            // Example: channel "A" and title "B" give "A · B"; a blank title is
                            // dropped, and with neither part the fallback below shows.
                            val heading = listOfNotNull(channel?.name, title.ifBlank { null }).joinToString(" \u00b7 ")
                            Text(
                                heading.ifBlank { "Live TV" },
                                color = TvC.Text,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.ExtraBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            // Without a programme the line shows the unavailable text and
                            // programTime is not called.
                            Text(
                                program?.let(programTime) ?: "Programme non disponible",
                                color = TvC.Soft,
                                fontSize = 14.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                        }
                        Spacer(Modifier.width(16.dp))
                        // The button is the third focus zone, reached by RIGHT from the list; a
                        // tap and a short OK both open the cursor's channel.
                        Row(
                            Modifier
                                .height(40.dp)
                                .clip(RoundedCornerShape(20.dp))
                                .background(if (fullscreenFocused.value) TvC.Cyan else Color.White)
                                .border(if (fullscreenFocused.value) 3.dp else 0.dp, Color.White, RoundedCornerShape(20.dp))
                                .focusRequester(fullscreenFocus)
                                .onFocusChanged { state ->
                                    val gained = state.isFocused && !fullscreenFocused.value
                                    // Same transition test as the other zones, so the latch is
                                    // armed once per gain of focus.
                                    fullscreenFocused.value = state.isFocused
                                    if (gained) {
                                        lastZone.value = fullscreenFocus
                                        fullscreenLatch.arm()
                                    }
                                }
                                .onKeyEvent { event ->
                                    val native = event.nativeKeyEvent
                                    // Only the short press is wired here; with no channel the
                                    // press is consumed and does nothing.
                                    if (fullscreenLatch.handle(native, null) { channel?.let(open) }) return@onKeyEvent true
                                    // LEFT returns focus to the list; other keys pass on.
                                    if (native.action == KeyEvent.ACTION_DOWN && native.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                        listFocus.requestFocusSafely()
                                        true
                                    } else {
                                        false
                                    }
                                }
                                .focusable()
                                .onTapInvoke { channel?.let(open) }
                                .padding(horizontal = 18.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp), tint = TvC.Ink)
                            Spacer(Modifier.width(4.dp))
                            Text("Plein \u00e9cran", color = TvC.Ink, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                        }
                    }

                    // The next three programmes, once the focused channel's guide has come in.
                    val upcoming = if (channel != null && settledId.value == channel.streamId) {
                        // The programme list uses seconds while the clock is in milliseconds.
                        val nowSeconds = now.longValue / 1000L
                        // As in the details panel, a missing or unparsable start never counts as
                        // upcoming, and at most three programmes are kept.
                        focusedPrograms
                            .filter { (it.startTimestamp?.toLongOrNull() ?: 0L) > nowSeconds }
                            .sortedWith(ProgramStartComparator)
                            .take(3)
                    } else {
                        emptyList()
                    }
                    Row(Modifier.fillMaxWidth().height(60.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Three slots are always laid out so their widths stay fixed; empty ones
                        // stay blank except the first, which shows that nothing is known.
                        for (i in 0 until 3) {
                            val item = upcoming.getOrNull(i)
                            Column(
                                Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(TvC.Panel)
                                    .padding(horizontal = 12.dp, vertical = 6.dp),
                                verticalArrangement = Arrangement.Center,
                            ) {
                                if (item != null) {
                                    // The start is in seconds, hence ×1000 for Date; an unparsable
                                    // start shows an empty time.
                                    val start = item.startTimestamp?.toLongOrNull()?.let { timeFormat.format(Date(it * 1000L)) }.orEmpty()
                                    Text(start, color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    Text(
                                        readableEpgText(item.title, decode).ifBlank { "Programme" },
                                        color = TvC.Text,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1,
                                    )
                                } else if (i == 0) {
                                    Text("Ensuite", color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                                    Text("Aucune information", color = TvC.Muted, fontSize = 14.sp, maxLines = 1)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // The dialog reads the same channel and programme as the side column.
    if (showInfo.value) {
        ProgramInfoDialog(channel, program, programTime) {
            // Closing hides the dialog and bumps infoClosed, which is passed with lastZone to
            // InfoClosedFocusRestore.
            showInfo.value = false
            infoClosed.intValue++
        }
    }
}
