package app.zaldebex.player.ui.epg

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.onTap
import app.zaldebex.player.ui.vod.tvZone
import app.zaldebex.player.wgmGuideText
import coil.compose.AsyncImage
import java.util.Calendar

/** Programme start in epoch seconds. */
fun startS(program: EpgProgram): Long = program.cStart()

/** Programme end in epoch seconds. */
fun stopS(program: EpgProgram): Long = program.cStop()

/** Epoch seconds as HH:mm in the device's time zone. */
fun clockC(seconds: Long): String =
    java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(java.util.Date(seconds * 1000L))

/** On air at [now]. */
fun live(program: EpgProgram, now: Long): Boolean = startS(program) <= now && now < stopS(program)

/** Finished by [now] and kept in an archive ([catchupEnabled]). */
fun playable(program: EpgProgram, catchupEnabled: Boolean, now: Long): Boolean = catchupEnabled && stopS(program) in 1..now

/** A finished programme plays from the archive, one on air plays live; a coming one never plays. */
fun isPlayable(program: EpgProgram, archiveEnabled: Boolean, liveEnabled: Boolean, now: Long): Boolean =
    (liveEnabled && live(program, now)) || playable(program, archiveEnabled, now)

/**
 * OK on a programme: a playable one plays (live when on air), after the details cursor goes back
 * to its first button; any other programme is only picked.
 */
fun play(
    onPlay: (EpgProgram, Boolean) -> Unit, onPick: (EpgProgram) -> Unit, archiveEnabled: Boolean, liveEnabled: Boolean,
    now: Long, detailsCursor: MutableIntState, program: EpgProgram,
) {
    if (!isPlayable(program, archiveEnabled, liveEnabled, now)) {
        onPick(program)
        return
    }
    detailsCursor.intValue = 0
    onPlay(program, live(program, now))
}

/** Opens [category]'s channels, the cursor on the selected channel when it is one of them. */
fun openCategory(
    catchupChannels: List<LiveStream>, selectedCategoryId: MutableState<String?>, selectedChannelId: Int?,
    channelCursor: MutableIntState, showingChannels: MutableState<Boolean>, category: Category,
) {
    selectedCategoryId.value = category.categoryId
    channelCursor.intValue = catchupChannels.filter { it.categoryId == category.categoryId }
        .indexOfFirst { it.streamId == selectedChannelId }.coerceAtLeast(0)
    showingChannels.value = true
}

/** Back from a category's channels to the categories, the cursor on that category. */
fun tvCatchupBrowserBackToCategories(
    categories: List<Category>, selectedCategoryId: MutableState<String?>, categoryCursor: MutableIntState,
    showingChannels: MutableState<Boolean>,
) {
    categoryCursor.intValue = categories.indexOfFirst { it.categoryId == selectedCategoryId.value }.coerceAtLeast(0)
    showingChannels.value = false
}

/** Start of the local day [dayOffset] days from [now], in epoch seconds. */
internal fun dayStart(now: Long, dayOffset: Int): Long = Calendar.getInstance().run {
    timeInMillis = now * 1000L
    set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    add(Calendar.DAY_OF_YEAR, dayOffset)
    timeInMillis / 1000L
}

/** A row of a D-pad list: [active] is the cursor of the focused list, [cursor] its place otherwise. */
@Composable
fun CursorRow(active: Boolean, cursor: Boolean, verticalPadding: Float, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
            .background(
                if (active) MaterialTheme.colorScheme.primaryContainer
                else if (cursor) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent,
            )
            .tvCursorButton(active).onTap(onClick),
    ) {
        TvCatchupRowContent(verticalPadding, content).invoke()
    }
}

/** A category row of the catch-up lists. */
@Composable
fun GroupRow(label: String, selected: Boolean, focused: Boolean, onClick: () -> Unit) {
    CursorRow(focused, selected, 10f, onClick) {
        Text(label, color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            fontWeight = if (focused || selected) FontWeight.Bold else FontWeight.Normal, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * The catch-up browser: channels with an archive by category on the left, the programmes of the
 * picked channel for a day of the archive's week in the middle (archived ones only, or all), the
 * picked programme's details and preview on the right.
 *
 * [serviceId] is the archive address of the programme picked last ([onProgramClick]), which the
 * details panel previews (blank: none); [title] the channel's name; [canCatchup] whether it has an
 * archive; [categoryFilter] the category opened when no channel is selected; [catchupDays] the
 * day's index in [TvDayOffsets]. OK plays through [onPlay] (with true for a programme on air); red
 * and yellow go back to live TV in the opened category ([onBackToLiveTv]); green is the next day.
 */
@Composable
fun TvCatchupBrowser(
    serviceId: String,
    title: String,
    programs: List<EpgProgram>,
    isLoading: Boolean,
    canCatchup: Boolean,
    onProgramClick: (EpgProgram) -> Unit,
    categories: List<Category>,
    channels: List<LiveStream>,
    selectedChannelId: Int?,
    onChannelSelect: (Int) -> Unit,
    categoryFilter: String,
    catchupDays: Int,
    onPlay: (EpgProgram, Boolean) -> Unit,
    onCategorySelect: (String) -> Unit,
    onSegmentSelect: (String) -> Unit,
    onBackToLiveTv: (String) -> Unit,
    onExit: () -> Unit,
) {
    val now = rememberGuideNow()
    val selectedCategoryId = remember { mutableStateOf<String?>(categoryFilter.ifBlank { null }) }
    val showingChannels = remember { mutableStateOf(false) }
    val categoryCursor = remember { mutableIntStateOf(0) }
    val channelCursor = remember { mutableIntStateOf(0) }
    val selectedDay = remember { mutableIntStateOf(C_TODAY) }
    val programFilter = remember { mutableStateOf("all") }
    val programCursor = remember { mutableIntStateOf(0) }
    val detailsCursor = remember { mutableIntStateOf(0) }
    val toolCursor = remember { mutableIntStateOf(C_TODAY) }
    val placed = remember { mutableStateOf(false) }
    var sourcesFocused by remember { mutableStateOf(false) }
    var programsFocused by remember { mutableStateOf(false) }
    var toolsFocused by remember { mutableStateOf(false) }
    var previewOn by remember { mutableStateOf(false) }
    val sourcesFocus = remember { FocusRequester() }
    val programsFocus = remember { FocusRequester() }
    val toolsFocus = remember { FocusRequester() }
    val detailsFocus = remember { FocusRequester() }
    val latches = remember { List(3) { ConfirmLatch() } }
    val programsState = rememberLazyListState()
    val toolsState = rememberLazyListState()
    val titleOf: (String?) -> String = { wgmGuideText(MainViewModel.decodeEpgText(it)) }

    LaunchedEffect(catchupDays) { tvCatchupDayClamp(catchupDays, selectedDay) }
    LaunchedEffect(canCatchup) { tvCatchupFilterEffect(canCatchup, programFilter) }
    LaunchedEffect(categories, channels, selectedChannelId) {
        tvCatchupBrowserFocusEffect(true, programsFocus, categories, sourcesFocus, channels, placed, selectedChannelId,
            selectedCategoryId, channelCursor, showingChannels)
    }

    val categoryChannels = channels.filter { it.categoryId == selectedCategoryId.value }
    val from = dayStart(now.longValue, TvDayOffsets[selectedDay.intValue.coerceIn(TvDayOffsets.indices)])
    val dayPrograms = programs.filter { startS(it) in from until from + 86_400L }
        .filter { programFilter.value == "all" || playable(it, canCatchup, now.longValue) }
    val program = dayPrograms.getOrNull(programCursor.intValue)
    // A new channel, day, filter or list puts the cursor on the programme on air, else the first.
    LaunchedEffect(selectedChannelId, selectedDay.intValue, programFilter.value, dayPrograms.size) {
        syncProgramCursor(dayPrograms, null, now.longValue, programCursor)
    }
    LaunchedEffect(program) {
        previewOn = false
        program?.let(onProgramClick)
    }
    LaunchedEffect(toolCursor.intValue) { toolsState.scrollToItem((toolCursor.intValue - 2).coerceAtLeast(0)) }
    LaunchedEffect(programCursor.intValue) { if (dayPrograms.isNotEmpty()) programsState.scrollToItem((programCursor.intValue - 3).coerceAtLeast(0)) }

    // Back from a category's channels goes to the categories; otherwise it leaves.
    BackHandler { if (showingChannels.value) tvCatchupBrowserBackToCategories(categories, selectedCategoryId, categoryCursor, showingChannels) else onExit() }
    val dayKeys = TvCatchupDayKeys({ onBackToLiveTv(selectedCategoryId.value.orEmpty()) }, selectedDay.intValue) { selectedDay.intValue = it }
    val toolCount = TvDayOffsets.size + 2

    Row(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).onKeyEvent { event ->
        val native = event.nativeKeyEvent
        native.action == KeyEvent.ACTION_DOWN && native.repeatCount == 0 && dayKeys(native.keyCode)
    }) {
        // Left: categories, or the opened category's channels.
        Column(
            Modifier.width(250.dp).fillMaxHeight().tvZone(sourcesFocus, latches[0], { sourcesFocused = it }, null, {
                if (showingChannels.value) {
                    val channel = categoryChannels.getOrNull(channelCursor.intValue)
                    if (channel != null) {
                        TvCatchupSelectAction(channelCursor.intValue, { onChannelSelect(it.streamId) }, channel, channelCursor).invoke()
                        programsFocus.requestFocusSafely()
                    }
                } else {
                    categories.getOrNull(categoryCursor.intValue)?.let {
                        openCategory(channels, selectedCategoryId, selectedChannelId, channelCursor, showingChannels, it)
                        onCategorySelect(it.categoryId)
                    }
                }
            }) { code, repeat ->
                val cursor = if (showingChannels.value) channelCursor else categoryCursor
                val last = if (showingChannels.value) categoryChannels.lastIndex else categories.lastIndex
                when (code) {
                    KeyEvent.KEYCODE_DPAD_UP -> { if (cursor.intValue > 0) cursor.intValue -= 1; true }
                    KeyEvent.KEYCODE_DPAD_DOWN -> { if (cursor.intValue < last) cursor.intValue += 1; true }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (showingChannels.value && repeat == 0) {
                            tvCatchupBrowserBackToCategories(categories, selectedCategoryId, categoryCursor, showingChannels)
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> { if (repeat == 0) programsFocus.requestFocusSafely(); true }
                    else -> false
                }
            }.padding(14.dp),
        ) {
            Text("RATTRAPAGE", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(12.dp))
            if (categories.isEmpty()) {
                Text("Aucune chaîne avec rattrapage détectée.", color = MaterialTheme.colorScheme.onSurfaceVariant)
            } else if (showingChannels.value) {
                val name = categories.firstOrNull { it.categoryId == selectedCategoryId.value }?.categoryName.orEmpty()
                Text("\u2039  $name", Modifier.onTap {
                    tvCatchupBrowserBackToCategories(categories, selectedCategoryId, categoryCursor, showingChannels)
                }, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, maxLines = 1,
                    overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.labelMedium)
                Spacer(Modifier.height(6.dp))
                LazyColumn(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    itemsIndexed(categoryChannels) { i, channel ->
                        CursorRow(sourcesFocused && i == channelCursor.intValue, channel.streamId == selectedChannelId, 10f,
                            TvCatchupSelectAction(i, { onChannelSelect(it.streamId) }, channel, channelCursor)) {
                            Text(channel.name, maxLines = 1, overflow = TextOverflow.Ellipsis,
                                fontWeight = if (channel.streamId == selectedChannelId) FontWeight.Bold else FontWeight.Normal)
                        }
                    }
                }
            } else {
                Text("CATÉGORIES", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelMedium)
                Spacer(Modifier.height(6.dp))
                LazyColumn(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    itemsIndexed(categories) { i, category ->
                        GroupRow(category.categoryName, category.categoryId == selectedCategoryId.value,
                            sourcesFocused && i == categoryCursor.intValue) {
                            categoryCursor.intValue = i
                            openCategory(channels, selectedCategoryId, selectedChannelId, channelCursor, showingChannels, category)
                            onCategorySelect(category.categoryId)
                        }
                    }
                }
            }
        }
        // Middle: the days and the filter, then the day's programmes.
        Column(Modifier.weight(1f).fillMaxHeight().padding(vertical = 14.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, maxLines = 1)
            Spacer(Modifier.height(8.dp))
            LazyRow(
                Modifier.fillMaxWidth().tvZone(toolsFocus, latches[1], { toolsFocused = it; if (it) toolCursor.intValue = selectedDay.intValue }, null, {
                    val i = toolCursor.intValue
                    if (i < TvDayOffsets.size) {
                        selectedDay.intValue = i
                    } else {
                        programFilter.value = if (i == TvDayOffsets.size) "archived" else "all"
                        onSegmentSelect(programFilter.value)
                    }
                }) { code, repeat ->
                    when (code) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (toolCursor.intValue > 0) toolCursor.intValue -= 1 else if (repeat == 0) sourcesFocus.requestFocusSafely()
                            true
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> { if (toolCursor.intValue < toolCount - 1) toolCursor.intValue += 1; true }
                        KeyEvent.KEYCODE_DPAD_DOWN -> { if (repeat == 0) programsFocus.requestFocusSafely(); true }
                        KeyEvent.KEYCODE_DPAD_UP -> true
                        else -> false
                    }
                },
                state = toolsState,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                itemsIndexed(TvDayOffsets) { i, offset ->
                    Pill(guideDayLabel(offset, now.longValue), toolsFocused && toolCursor.intValue == i, i == selectedDay.intValue) {
                        selectedDay.intValue = i
                    }
                }
                itemsIndexed(listOf("archived" to "Archivés", "all" to "Tous")) { k, (key, label) ->
                    Pill(label, toolsFocused && toolCursor.intValue == TvDayOffsets.size + k, programFilter.value == key) {
                        programFilter.value = key
                        onSegmentSelect(key)
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            val programKeys = TvCatchupKeyHandler(dayPrograms, toolsFocus, program != null, detailsFocus, programCursor, true,
                sourcesFocus, detailsCursor)
            Box(
                Modifier.weight(1f).fillMaxWidth().testTag("catchup_programs").tvZone(programsFocus, latches[2],
                    { programsFocused = it }, null,
                    { program?.let { play(onPlay, onProgramClick, canCatchup, true, now.longValue, detailsCursor, it) } },
                ) { code, repeat -> programKeys(code, repeat) },
            ) {
                when {
                    isLoading && programs.isEmpty() -> Text("Chargement\u2026", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    selectedChannelId == null -> Text("Choisissez une chaîne.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    dayPrograms.isEmpty() -> Text("Aucun programme pour ce jour.", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    else -> LazyColumn(state = programsState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        itemsIndexed(dayPrograms) { i, p ->
                            CursorRow(programsFocused && i == programCursor.intValue, i == programCursor.intValue, 14f, {
                                programCursor.intValue = i
                                play(onPlay, onProgramClick, canCatchup, true, now.longValue, detailsCursor, p)
                            }) {
                                TvCatchupProgramCell(p, titleOf, canCatchup, true, now.longValue).invoke(this)
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                KeyLegend(Color(0xFFEF4444), "Direct")
                KeyLegend(Color(0xFF22C55E), "Jour suivant")
            }
        }
        // Right: the picked programme.
        if (program != null) {
            val channel = channels.firstOrNull { it.streamId == selectedChannelId }
            val watch = TvCatchupPlayAction(program, onPlay, onProgramClick, canCatchup, true, now.longValue, detailsCursor, 0)
            CatchupDetailsPanel(
                channelName = title, channelLogo = channel?.streamIcon, program = program,
                onPlayUrl = { watch() }, previewUrl = serviceId.takeIf { previewOn && it.isNotBlank() },
                canWatch = isPlayable(program, canCatchup, true, now.longValue), onWatchCatchup = watch,
                onPreviewSelected = { previewOn = true },
                modifier = Modifier.width(300.dp).padding(14.dp).focusRequester(detailsFocus), watchElapsedSeconds = null,
            )
        }
    }
}

/**
 * The picked programme of the catch-up: its preview (or the channel's logo), channel, title,
 * times and description, with "Regarder" when it can be played and "Aperçu" to preview it; a
 * running preview can go full screen ([onPlayUrl]).
 */
@Composable
fun CatchupDetailsV2Panel(
    program: EpgProgram, previewUrl: String?, onPlayUrl: (String) -> Unit, channelName: String, canWatch: Boolean,
    onPreviewSelected: () -> Unit, watchElapsedSeconds: Int?, onWatchCatchup: () -> Unit, channelLogo: String?,
) {
    Column(Modifier.fillMaxSize().padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(RoundedCornerShape(8.dp)).background(Color.Black),
            contentAlignment = Alignment.Center) {
            if (previewUrl != null) {
                CatchupVideoPreview(previewUrl)
            } else if (!channelLogo.isNullOrBlank()) {
                AsyncImage(model = channelLogo, contentDescription = channelName, modifier = Modifier.fillMaxSize().padding(24.dp))
            } else {
                Text("APERÇU", color = Color(0xFF7FA0BC), style = MaterialTheme.typography.labelSmall)
            }
        }
        Text(channelName, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium, maxLines = 1)
        Text(wgmGuideText(MainViewModel.decodeEpgText(program.title)).ifBlank { "Sans titre" },
            style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text("${formatEpgTime(program, false)} \u2013 ${formatEpgTime(program, true)}", style = MaterialTheme.typography.bodySmall)
        watchElapsedSeconds?.let { Text("Déjà vu : ${it / 60} min", style = MaterialTheme.typography.bodySmall) }
        Text(wgmGuideText(MainViewModel.decodeEpgText(program.description)), Modifier.weight(1f, fill = false),
            color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall, maxLines = 6,
            overflow = TextOverflow.Ellipsis)
        if (canWatch) {
            Button(onClick = onWatchCatchup, modifier = tvGuideFocus(Modifier)) { Text("Regarder") }
            if (previewUrl == null) TextButton(onClick = onPreviewSelected, modifier = tvGuideFocus(Modifier)) { Text("Aperçu") }
            else TextButton(onClick = { onPlayUrl(previewUrl) }, modifier = tvGuideFocus(Modifier)) { Text("Plein écran") }
        } else {
            Text("Pas disponible en rattrapage.", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}
