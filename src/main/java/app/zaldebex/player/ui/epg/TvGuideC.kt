/*
 * Builds the TV guide as four focus zones: categories, the focused programme's action buttons, the
 * day chips and the channel grid. The enter function tracks which zone is active. A focus time
 * (cursor) and a row index together pick the focused channel and programme, and that programme
 * decides the action list; the list's first entry is what OK on the grid runs. The two-hour window
 * follows the focus time, rows are requested from the caller as they scroll into view, and colour
 * keys are caught on the outer box when the focused zone lets them pass. Times are epoch seconds
 * throughout, as clock converts them to milliseconds.
 */
package app.zaldebex.player.ui.epg

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.AlarmOff
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.tvZone
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The TV guide: the live categories on the left; above the grid the focused programme with its
 * actions and the day chips; the grid shows [streams] against a two-hour window. D-pad moves
 * through the rows (page keys by six) and the programmes of a row (back to 6 h before now). OK
 * plays a live programme, replays an archived one or sets/cancels the reminder of a coming one; a
 * long OK or the red key opens the programme panel. Green goes to the next day, yellow opens the
 * focused channel's catch-up for the selected day, blue toggles the channel as a favourite.
 */
@Composable
fun TvGuideC(
    streams: List<LiveStream>,
    selectedCategoryId: String?,
    onCategorySelected: (Category) -> Unit,
    categories: List<Category>,
    guideRows: Map<Int, List<EpgProgram>>,
    onRequestRow: (Int) -> Unit,
    onToggleFavorite: (LiveStream) -> Unit,
    onPlayLive: (LiveStream) -> Unit,
    isReminderSet: (LiveStream, EpgProgram) -> Boolean,
    onToggleReminder: (LiveStream, EpgProgram) -> Unit,
    onOpenCatchup: (LiveStream, Int) -> Unit,
    onPlayCatchup: (LiveStream, EpgProgram) -> Unit,
    titleOf: (String?) -> String,
    focusRequester: FocusRequester,
) {
    val now = rememberGuideNow()
    // The focus time starts at now, the window on the half hour before it.
    val cursor = remember { now.focusTimesCopy() }
    val windowStart = remember { now.halfHourFloor() }
    // Two hours in seconds after the window start; the rows, the time header and the now line all
    // use this same span.
    val windowEnd = windowStart.longValue + 7200L
    val rowIndex = remember { mutableIntStateOf(0) }
    // dayIndex is the selected day, while focusedDay is only the chip under the cursor in the days
    // zone until OK or a click selects it.
    val dayIndex = remember { mutableIntStateOf(C_TODAY) }
    val focusedDay = remember { mutableIntStateOf(C_TODAY) }
    val heroIndex = remember { mutableIntStateOf(0) }
    val groupIndex = remember { mutableIntStateOf(0) }
    // Null while no zone of this screen has focus; only enter changes it.
    var zone by remember { mutableStateOf<GuideZone?>(null) }
    var panelOpen by remember { mutableStateOf(false) }
    val groupsFocus = remember { FocusRequester() }
    val heroFocus = remember { FocusRequester() }
    val daysFocus = remember { FocusRequester() }
    // One latch per zone, in the order groups, hero, days, grid.
    val latches = remember { List(4) { ConfirmLatch() } }
    val listState = rememberLazyListState()
    val daysState = rememberLazyListState()

    val stream = streams.getOrNull(rowIndex.intValue)
    val rowPrograms = stream?.let { guideRows[it.streamId] }
    // The match is half-open, so a programme ending at 21:00 and one starting at 21:00 never both
    // match a 21:00 focus time. It is null when the row is not loaded yet or has a gap there.
    val program = rowPrograms?.firstOrNull { it.cStart() <= cursor.longValue && cursor.longValue < it.cStop() }

    // A new category starts on its first row.
    LaunchedEffect(streams) {
        // Only an index past the new list's end is reset: row 12 with a new list of 5 rows goes to
        // 0, while row 3 stays.
        if (rowIndex.intValue > streams.lastIndex) rowIndex.intValue = 0
    }
    LaunchedEffect(selectedCategoryId, categories) {
        // indexOfFirst yields -1 when no category matches, and that is lifted to the first one.
        groupIndex.intValue = categories.indexOfFirst { it.categoryId == selectedCategoryId }.coerceAtLeast(0)
    }
    // The window follows the focus time when it leaves it.
    LaunchedEffect(cursor.longValue) {
        val start = windowStart.longValue
        // With a 20:00 start the window covers 20:00 up to but not including 22:00. A focus time
        // of 22:10 therefore moves the start, while 21:59 leaves it.
        if (cursor.longValue < start || cursor.longValue >= start + 7200L) {
            windowStart.longValue = cursor.halfHourFloor().longValue
        }
    }
    // Rows are loaded as they come into view, a short while after scrolling stops.
    LaunchedEffect(streams, listState) {
        // After each new first visible index and a 300 ms pause, the rows from that index on are
        // requested, up to eight of them.
        snapshotFlow { listState.firstVisibleItemIndex }.collect { first ->
            delay(300)
            // Clamping keeps subList in range: with 10 streams and a first index of 5, rows 5 to 9
            // are requested, five in all.
            val start = first.coerceAtMost(streams.size)
            streams.subList(start, (start + 8).coerceAtMost(streams.size)).forEach { onRequestRow(it.streamId) }
        }
    }
    LaunchedEffect(rowIndex.intValue) {
        val info = listState.layoutInfo.visibleItemsInfo
        val i = rowIndex.intValue
        // Scrolls only when the row is above the first visible one or at or past the last visible
        // one, which may be cut off, and then leaves two rows above it. With rows 0 to 6 visible,
        // moving to row 6 scrolls to 4. Before the first layout, visibleItemsInfo is empty and
        // nothing happens.
        if (info.isNotEmpty() && (i < info.first().index || i > info.last().index - 1)) listState.scrollToItem((i - 2).coerceAtLeast(0))
    }
    // Keeps the focused chip about fourth from the left: chip 5 scrolls to 2, and chips 0 to 3
    // stay at 0.
    LaunchedEffect(focusedDay.intValue) { daysState.scrollToItem((focusedDay.intValue - 3).coerceAtLeast(0)) }
    LaunchedEffect(Unit) {
        withFrameNanos { }
        focusRequester.requestFocusSafely()
    }
    // While the panel is closed this handler is disabled, so Back passes to whatever handles it
    // outside.
    BackHandler(enabled = panelOpen) { panelOpen = false }

    // Called from each zone's focus callback, with focused true on gain and false on loss.
    fun enter(target: GuideZone, focused: Boolean) {
        if (focused) {
            // Entering a zone resets or restores its position.
            if (zone != target && target == GuideZone.HERO) heroIndex.intValue = 0
            if (zone != target && target == GuideZone.DAYS) focusedDay.intValue = dayIndex.intValue
            zone = target
        } else if (zone == target) {
            // A loss clears the zone only if it is still the active one, so a loss that arrives
            // after another zone has claimed focus leaves that zone in place.
            zone = null
        }
    }

    // Rebuilt on every composition, so the actions always match the current row, focus time and
    // reminder state.
    val actions = guideActions(stream, program, now.longValue, dayIndex.intValue, isReminderSet, onPlayLive, onPlayCatchup,
        onToggleReminder, onOpenCatchup, onToggleFavorite)
    // OK on the grid: the programme's first action (live, replay or reminder).
    val primary: () -> Unit = { actions.firstOrNull()?.run?.invoke() }
    val gridKeys = TvGuideKeyHandler(streams, program, cursor, now, rowIndex, dayIndex, daysFocus, rowPrograms, rowIndex.intValue)

    Box(
        Modifier.fillMaxSize().background(TvC.Background).onKeyEvent { event ->
            val native = event.nativeKeyEvent
            // Colour keys act once per press, and not while the panel is open.
            if (panelOpen || native.action != KeyEvent.ACTION_DOWN || native.repeatCount != 0) return@onKeyEvent false
            when (native.keyCode) {
                KeyEvent.KEYCODE_PROG_RED -> { panelOpen = true; true }
                KeyEvent.KEYCODE_PROG_GREEN -> {
                    // At the last day, next equals the current index, so green selects the same
                    // day again.
                    val next = (dayIndex.intValue + 1).coerceAtMost(C_DAYS.lastIndex)
                    // From a past day the next step is today.
                    selectDay(stream, onOpenCatchup, dayIndex, now, cursor, windowStart, if (C_DAYS[next] < 0) C_TODAY else next)
                    true
                }
                KeyEvent.KEYCODE_PROG_YELLOW -> {
                    // The key is consumed even when the channel has no archive, so it never
                    // reaches other handlers.
                    if (stream != null && (stream.tvArchive ?: 0) > 0) onOpenCatchup(stream, dayIndex.intValue)
                    true
                }
                KeyEvent.KEYCODE_PROG_BLUE -> { stream?.let(onToggleFavorite); true }
                else -> false
            }
        },
    ) {
        Row(Modifier.fillMaxSize().padding(14.dp)) {
            // OK selects the category under the cursor and resets the row to 0. Up and Down move
            // the cursor without selecting, and Right selects and then moves focus to the grid.
            GuideGroups(categories, selectedCategoryId, groupIndex.intValue, zone == GuideZone.GROUPS,
                Modifier.width(180.dp).fillMaxHeight().tvZone(groupsFocus, latches[0], { enter(GuideZone.GROUPS, it) }, null,
                    { categories.getOrNull(groupIndex.intValue)?.let { onCategorySelected(it); rowIndex.intValue = 0 } },
                ) { code, repeat ->
                    when (code) {
                        KeyEvent.KEYCODE_DPAD_UP -> { if (groupIndex.intValue > 0) groupIndex.intValue -= 1; true }
                        KeyEvent.KEYCODE_DPAD_DOWN -> { if (groupIndex.intValue < categories.lastIndex) groupIndex.intValue += 1; true }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            // Only the first press of Right acts, so holding the key does not skip
                            // past the grid.
                            if (repeat == 0) {
                                val category = categories.getOrNull(groupIndex.intValue)
                                // Re-choosing the current category skips the callback and keeps
                                // the row position.
                                if (category != null && category.categoryId != selectedCategoryId) {
                                    onCategorySelected(category)
                                    rowIndex.intValue = 0
                                }
                                focusRequester.requestFocusSafely()
                            }
                            true
                        }
                        else -> false
                    }
                })
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f).fillMaxHeight()) {
                GuideHero(stream, program, now.longValue, titleOf, actions, heroIndex.intValue, zone == GuideZone.HERO,
                    Modifier.fillMaxWidth().tvZone(heroFocus, latches[1], { enter(GuideZone.HERO, it) }, null,
                        { actions.getOrNull(heroIndex.intValue)?.run?.invoke() },
                    ) { code, repeat ->
                        when (code) {
                            // Left and Right stop at the ends of the action list, which has no
                            // entries when no stream is focused.
                            KeyEvent.KEYCODE_DPAD_LEFT -> { if (heroIndex.intValue > 0) heroIndex.intValue -= 1; true }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> { if (heroIndex.intValue < actions.lastIndex) heroIndex.intValue += 1; true }
                            // Down moves to the day chips only on the first press of the key.
                            KeyEvent.KEYCODE_DPAD_DOWN -> { if (repeat == 0) daysFocus.requestFocusSafely(); true }
                            // Up is consumed so that focus never leaves the hero upward.
                            KeyEvent.KEYCODE_DPAD_UP -> true
                            else -> false
                        }
                    })
                Spacer(Modifier.height(8.dp))
                LazyRow(
                    Modifier.fillMaxWidth().tvZone(daysFocus, latches[2], { enter(GuideZone.DAYS, it) }, null,
                        { selectDay(stream, onOpenCatchup, dayIndex, now, cursor, windowStart, focusedDay.intValue) },
                    ) { code, repeat ->
                        when (code) {
                            // Left moves the chip cursor and, once it is at the first chip, a
                            // fresh press jumps to the categories.
                            KeyEvent.KEYCODE_DPAD_LEFT -> {
                                if (focusedDay.intValue > 0) focusedDay.intValue -= 1
                                else if (repeat == 0) groupsFocus.requestFocusSafely()
                                true
                            }
                            KeyEvent.KEYCODE_DPAD_RIGHT -> { if (focusedDay.intValue < C_DAYS.lastIndex) focusedDay.intValue += 1; true }
                            KeyEvent.KEYCODE_DPAD_UP -> { if (repeat == 0) heroFocus.requestFocusSafely(); true }
                            // Down returns to the grid; the day itself changes only through OK or
                            // a click.
                            KeyEvent.KEYCODE_DPAD_DOWN -> { if (repeat == 0) focusRequester.requestFocusSafely(); true }
                            else -> false
                        }
                    },
                    state = daysState,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    itemsIndexed(C_DAYS) { index, offset ->
                        GuideDayChip(offset, zone == GuideZone.DAYS && index == focusedDay.intValue, index == dayIndex.intValue,
                            now.longValue) { selectDay(stream, onOpenCatchup, dayIndex, now, cursor, windowStart, index) }
                    }
                }
                Spacer(Modifier.height(8.dp))
                GuideTimeHeader(windowStart.longValue)
                // A long OK opens the panel, a plain OK runs the first action, and the other keys
                // go to gridKeys.
                Box(
                    Modifier.weight(1f).fillMaxWidth().testTag("guide_grid").tvZone(focusRequester, latches[3],
                        { enter(GuideZone.GRID, it) }, { panelOpen = true }, primary,
                    ) { code, repeat -> gridKeys(code, repeat) },
                ) {
                    if (streams.isEmpty()) {
                        Text("Chargement du guide\u2026", Modifier.align(Alignment.Center), color = TvC.Muted)
                    } else {
                        LazyColumn(Modifier.fillMaxSize(), listState, verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            itemsIndexed(streams) { i, rowStream ->
                                val inGrid = zone == GuideZone.GRID && i == rowIndex.intValue
                                TvGuideRowContent(rowStream, guideRows[rowStream.streamId], windowStart.longValue, windowEnd, i,
                                    if (inGrid) program else null, inGrid && program == null, titleOf) { isReminderSet(rowStream, it) }
                            }
                        }
                        // Drawn after the list inside the same box, so the line sits on top of the
                        // rows.
                        GuideNowLine(windowStart.longValue, now.longValue)
                    }
                }
                Spacer(Modifier.height(6.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    KeyLegend(Color(0xFFEF4444), "Détails")
                    KeyLegend(Color(0xFF22C55E), "Jour suivant")
                    KeyLegend(Color(0xFFFBBF24), "Rattrapage")
                    KeyLegend(Color(0xFF3B82F6), "Favori")
                }
            }
        }
        // The panel needs a stream, so with no rows it stays hidden even after the red key.
        if (panelOpen && stream != null) {
            GuidePanel(stream, program, titleOf, Modifier.align(Alignment.Center))
        }
    }
}

/** One action of the guide's programme panel. */
internal class GuideAction(val label: String, val icon: ImageVector, val run: () -> Unit)

/**
 * The actions for [program] on [stream], the first being OK's on the grid: a live (or unknown)
 * programme plays live, a past one replays from the archive when the channel has one, a coming
 * one sets or cancels its reminder; then catch-up for the day and the favourite toggle.
 */
internal fun guideActions(
    stream: LiveStream?, program: EpgProgram?, now: Long, dayIndex: Int,
    isReminderSet: (LiveStream, EpgProgram) -> Boolean,
    onPlayLive: (LiveStream) -> Unit,
    onPlayCatchup: (LiveStream, EpgProgram) -> Unit,
    onToggleReminder: (LiveStream, EpgProgram) -> Unit,
    onOpenCatchup: (LiveStream, Int) -> Unit,
    onToggleFavorite: (LiveStream) -> Unit,
): List<GuideAction> {
    /**
     * Without a focused stream there are no actions: OK on the grid does nothing and the hero
     * shows no buttons.
     */
    stream ?: return emptyList()
    val archive = (stream.tvArchive ?: 0) > 0
    val list = ArrayList<GuideAction>()
    /**
     * The first matching case wins. A future programme gets the reminder action, a finished one
     * gets replay only on an archived channel, and everything else is watched live: no programme,
     * the one on air, or a finished one with no archive.
     */
    when {
        program != null && program.cStart() > now ->
            if (isReminderSet(stream, program)) list += GuideAction("Annuler le rappel", Icons.Default.AlarmOff) { onToggleReminder(stream, program) }
            else list += GuideAction("Rappel", Icons.Default.Alarm) { onToggleReminder(stream, program) }
        program != null && program.cStop() <= now && archive ->
            list += GuideAction("Revoir", Icons.Default.Replay) { onPlayCatchup(stream, program) }
        else -> list += GuideAction("Regarder", Icons.Default.PlayArrow) { onPlayLive(stream) }
    }
    /**
     * The when always adds one entry, so first() cannot fail, and this adds Regarder only when it
     * is not already first, so it appears exactly once. A finished programme on an archived
     * channel yields Revoir, Regarder, Rattrapage, Favori.
     */
    if (list.first().label != "Regarder") list += GuideAction("Regarder", Icons.Default.PlayArrow) { onPlayLive(stream) }
    /**
     * Catch-up opens on the guide's selected day, not on the focused programme's day.
     */
    if (archive) list += GuideAction("Rattrapage", Icons.Default.History) { onOpenCatchup(stream, dayIndex) }
    list += GuideAction("Favori", Icons.Default.Star) { onToggleFavorite(stream) }
    return list
}

/**
 * Formats in the device's default locale and time zone, with a new formatter on each call.
 */
private fun clock(seconds: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000L))

/** The focused programme: channel, title, times, state and the action buttons. */
@Composable
private fun GuideHero(
    stream: LiveStream?, program: EpgProgram?, now: Long, titleOf: (String?) -> String,
    actions: List<GuideAction>, heroIndex: Int, focused: Boolean, modifier: Modifier,
) {
    Column(modifier.testTag("guide_hero").clip(RoundedCornerShape(12.dp)).background(TvC.Panel).padding(12.dp)) {
        Text(stream?.name ?: "", color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        if (program == null) {
            Text("Aucune information", color = TvC.Text, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(titleOf(program.title).ifBlank { "Sans titre" }, Modifier.weight(1f, fill = false), color = TvC.Text,
                    fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.width(10.dp))
                Text("${clock(program.cStart())} \u2013 ${clock(program.cStop())}", color = TvC.Soft, fontSize = 14.sp)
                // The same half-open test as the grid: at the stop second a programme already
                // counts as finished.
                val state = when {
                    program.cStart() <= now && now < program.cStop() -> "EN DIRECT"
                    program.cStop() <= now -> "TERMIN\u00c9"
                    else -> "\u00c0 VENIR"
                }
                Spacer(Modifier.width(10.dp))
                Text(state, color = if (state == "EN DIRECT") TvC.Live else TvC.Muted, fontSize = 11.sp, fontWeight = FontWeight.ExtraBold)
            }
            // The description also goes through titleOf, and two lines at most are shown here; the
            // panel shows it in full.
            Text(titleOf(program.description), color = TvC.Muted, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A button shows focus only while the hero zone is active and its index matches
            // heroIndex.
            actions.forEachIndexed { i, action ->
                GuideButton(action.label, action.icon, false, focused && i == heroIndex, action.run)
            }
        }
    }
}

/** The categories column of the guide. */
@Composable
private fun GuideGroups(categories: List<Category>, selectedId: String?, cursor: Int, focused: Boolean, modifier: Modifier) {
    Column(modifier) {
        Text("GUIDE TV", color = TvC.Text, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(8.dp))
        val state = rememberLazyListState()
        // Keeps the cursor about fourth from the top, as the other lists do.
        LaunchedEffect(cursor) { if (cursor >= 0) state.scrollToItem((cursor - 3).coerceAtLeast(0)) }
        LazyColumn(state = state, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(categories) { i, category ->
                val on = focused && i == cursor
                val selected = category.categoryId == selectedId
                // The cursor's white highlight takes precedence over the selected category's fill,
                // and appears only while this zone is focused.
                Text(
                    category.categoryName,
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
                        .background(if (on) Color.White else if (selected) TvC.FocusFill else Color.Transparent)
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                    color = if (on) TvC.Ink else if (selected) TvC.Cyan else TvC.Text,
                    fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/** The half-hour marks above the grid. */
@Composable
private fun GuideTimeHeader(windowStart: Long) {
    Row(Modifier.fillMaxWidth().height(20.dp)) {
        // The indent equals the channel column plus the 6 dp gap, so the marks line up with the
        // programme cells.
        Spacer(Modifier.width(GUIDE_CHANNEL_WIDTH + 6.dp))
        BoxWithConstraints(Modifier.weight(1f).fillMaxHeight()) {
            // Four labels at quarter widths: a 20:00 start gives 20:00, 20:30, 21:00 and 21:30 at
            // 0, 1/4, 1/2 and 3/4 of the width.
            for (k in 0 until 4) {
                Text(clock(windowStart + k * 1800L), Modifier.offset(x = maxWidth / 4f * k), color = TvC.Muted, fontSize = 11.sp)
            }
        }
    }
}

/** The "now" line across the grid, drawn only while now is inside the window. */
@Composable
private fun GuideNowLine(windowStart: Long, now: Long) {
    Row(Modifier.fillMaxSize()) {
        Spacer(Modifier.width(GUIDE_CHANNEL_WIDTH + 6.dp))
        BoxWithConstraints(Modifier.weight(1f).fillMaxHeight()) {
            // The range excludes the end, so the line is never drawn on the right edge: 45 minutes
            // in gives 2700/7200, that is 0.375 of the width.
            if (now in windowStart..<windowStart + 7200L) {
                Box(
                    Modifier.offset(x = maxWidth / 7200f * (now - windowStart).toFloat()).width(2.dp).fillMaxHeight()
                        .background(TvC.Cyan, RectangleShape),
                )
            }
        }
    }
}

/** The red key's panel: the whole description of the focused programme. */
@Composable
private fun GuidePanel(stream: LiveStream, program: EpgProgram?, titleOf: (String?) -> String, modifier: Modifier) {
    Column(
        modifier.width(520.dp).clip(RoundedCornerShape(14.dp)).background(TvC.Panel)
            .border(1.dp, TvC.Cyan, RoundedCornerShape(14.dp)).padding(20.dp),
    ) {
        Text(stream.name, color = TvC.Cyan, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        if (program == null) {
            Text("Aucune information", color = TvC.Text, fontSize = 18.sp)
        } else {
            Text(titleOf(program.title).ifBlank { "Sans titre" }, color = TvC.Text, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("${clock(program.cStart())} \u2013 ${clock(program.cStop())}", color = TvC.Soft, fontSize = 14.sp)
            Spacer(Modifier.height(8.dp))
            // A blank description shows a fallback sentence instead of an empty line.
            Text(titleOf(program.description).ifBlank { "Pas de description." }, color = TvC.Soft, fontSize = 14.sp)
        }
        Spacer(Modifier.height(10.dp))
        Text("Retour pour fermer", color = TvC.Muted, fontSize = 11.sp)
    }
}
