/*
 * Provides the building blocks of the TV guide and the catch-up screens: the day lists and their
 * labels, the actions behind a chosen day or a programme's reminder, and the chips, buttons and
 * cells the guide draws. Programme times are kept in epoch seconds and are shown in the device's
 * time zone. selectDay moves three shared states in a set order: the day index, then the cursor,
 * then the window start that is derived from the cursor. Each guide row keeps its own clock from
 * rememberGuideNow, and reads that clock's value when it lays out its cells.
 */
package app.zaldebex.player.ui.epg

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Alarm
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.vod.onTap
import app.zaldebex.player.utils.Reminders
import app.zaldebex.player.wgmGuideText
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Day offsets of the guide's day chips, a week back to a week ahead; [C_TODAY] is today's index. */
val C_DAYS: List<Int> = (-7..7).toList()

/** Index of today (offset 0) in [C_DAYS] and in the catch-up day lists. */
const val C_TODAY = 7

/** Day offsets of the catch-up day lists: the archive's week back to today (index [C_TODAY]). */
val TvDayOffsets: List<Int> = (-7..0).toList()

/** The catch-up day carousel's offsets, the same days as [TvDayOffsets]. */
val CatchupDaysC: List<Int> = TvDayOffsets

/** Programme start in epoch seconds; 0 when missing or not numeric. */
fun EpgProgram.cStart(): Long = startTimestamp?.toLongOrNull() ?: 0L

/** Programme end in epoch seconds; 0 when missing or not numeric. */
fun EpgProgram.cStop(): Long = stopTimestamp?.toLongOrNull() ?: 0L

/** Hier / Aujourd'hui / Demain, else the short French weekday and day of month ("Lun. 3"). */
fun guideDayLabel(dayOffset: Int, nowSeconds: Long): String = when (dayOffset) {
    -1 -> "Hier"
    0 -> "Aujourd\u2019hui"
    1 -> "Demain"
    else -> {
        // Uses the device's time zone, so day boundaries follow local time.
        val calendar = Calendar.getInstance()
        // The guide keeps epoch seconds, but Calendar takes milliseconds.
        calendar.timeInMillis = nowSeconds * 1000L
        // For example, an offset of -3 moves the calendar three days back, so the label names that
        // day's weekday and day of month.
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset)
        val formatted = SimpleDateFormat("EEE d", Locale.FRANCE).format(calendar.time)
        // French short weekdays are formatted in lower case, so only the first character is raised
        // to title case. An empty result is returned as it is.
        if (formatted.isNotEmpty()) formatted[0].titlecase(Locale.FRANCE) + formatted.substring(1) else formatted
    }
}

/**
 * Selects the guide day at [index]: the focus time moves by whole days from now and the window
 * starts on the half hour before it. A past day on a channel with an archive opens its catch-up
 * for that day instead.
 */
fun selectDay(
    channel: LiveStream?,
    onOpenCatchup: (LiveStream, Int) -> Unit,
    dayIndex: MutableIntState,
    now: MutableLongState,
    cursorTime: MutableLongState,
    windowStart: MutableLongState,
    index: Int,
) {
    // The index must lie between 0 and 14, the bounds of C_DAYS. For example, index 7 (C_TODAY)
    // gives offset 0, and index 5 gives offset -2.
    val offset = C_DAYS[index]
    // A null tvArchive counts as 0. When catch-up opens, dayIndex and the cursor are left
    // unchanged, so the guide stays on its current day.
    if (offset < 0 && channel != null && (channel.tvArchive ?: 0) > 0) {
        onOpenCatchup(channel, index)
        return
    }
    dayIndex.intValue = index
    // For example, offset -2 moves the cursor 172,800 seconds before the current time, which keeps
    // the same time of day two days earlier.
    cursorTime.longValue = now.longValue + offset * 86_400L
    // This value is taken from cursorTime after the previous line has moved it, so this line must
    // stay after that one.
    windowStart.longValue = cursorTime.halfHourFloor().longValue
}

/**
 * Sets or cancels the reminder of [program] on [stream] and tells so in a notice. Nothing happens
 * without a numeric start or an active playlist.
 */
fun toggleGuideReminder(context: Context, playlistId: Int?, stream: LiveStream, program: EpgProgram) {
    // This reads the raw timestamp rather than cStart(), so a missing or non-numeric start ends
    // here instead of setting a reminder at 0.
    val start = program.startTimestamp?.toLongOrNull() ?: return
    // Without a current playlist, no reminder is toggled and no notice is shown.
    playlistId ?: return
    // The title is decoded first and then passed through wgmGuideText. A blank result falls back
    // to "Programme", both in the reminder and in the notice.
    val cleanTitle = wgmGuideText(MainViewModel.decodeEpgText(program.title)).ifBlank { "Programme" }
    // The returned flag tells whether the reminder now exists, and that flag picks which notice is
    // shown.
    val added = Reminders.toggle(
        context, Reminders.Reminder(playlistId, stream.streamId, stream.categoryId, stream.name, cleanTitle, start),
    )
    // Start times are epoch seconds, shown on a 24-hour clock in the device's time zone.
    val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(start * 1000L))
    AppNotice.show(context, if (added) "Rappel enregistré : « $cleanTitle » à $time." else "Rappel annulé.", false)
}

/** "Now" in epoch seconds for the guide, refreshed every 30 s. */
@Composable
fun rememberGuideNow(): MutableLongState {
    // Integer division drops the milliseconds, so the initial value is whole seconds.
    val now = remember { mutableLongStateOf(System.currentTimeMillis() / 1000) }
    // The effect is keyed on the remembered state object, which does not change between
    // recompositions. The updater therefore starts once, and is cancelled when the caller leaves
    // the composition.
    LaunchedEffect(now) { TvGuideCNowUpdater(now, 0)() }
    return now
}

/** One programme block of a guide row, placed at [x] with [width] inside the row's time window. */
@Composable
internal fun GuideCBlock(
    x: Dp, width: Dp, text: String, selected: Boolean, live: Boolean, past: Boolean, arch: Boolean,
    playable: Boolean = false,
) {
    val shape = RoundedCornerShape(8.dp)
    // The text colour follows this priority: selected, then past, then the default.
    val fg = when {
        selected -> TvC.Ink
        past -> TvC.Muted
        else -> TvC.Text
    }
    Box(
        Modifier.offset(x = x).width(width).fillMaxHeight().padding(end = 2.dp).clip(shape)
            .background(if (selected) Color.White else if (live) TvC.FocusFill else TvC.Panel)
            .border(1.dp, if (live && !selected) TvC.Cyan else TvC.PanelBorder, shape)
            .padding(horizontal = 8.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Past programmes kept in the archive show the replay mark; coming ones a set reminder.
            if (arch) Icon(Icons.Default.Replay, "Rattrapage", Modifier.size(12.dp), tint = if (selected) TvC.Ink else TvC.Cyan)
            if (playable) Icon(Icons.Default.Alarm, "Rappel", Modifier.size(12.dp), tint = if (selected) TvC.Ink else TvC.Star)
            // The gap before the title is added only when at least one icon is shown.
            if (arch || playable) Spacer(Modifier.width(4.dp))
            Text(text, color = fg, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * One channel row of the guide: the channel cell, then its programmes between [windowStart] and
 * [windowEnd]. [programs] null means the row is not loaded yet.
 */
@Composable
internal fun GuideCRow(
    stream: LiveStream,
    programs: List<EpgProgram>?,
    windowStart: Long,
    windowEnd: Long,
    index: Int,
    selectedProgram: EpgProgram?,
    selected: Boolean,
    titleOf: (String?) -> CharSequence,
    isPlayable: (EpgProgram) -> Boolean,
) {
    // Each row runs its own 30-second clock. Its value is read below, so the row recomposes on
    // each tick.
    val now = rememberGuideNow()
    // The channel cell lights up when the row is selected or when one of its programmes is.
    val focused = selected || selectedProgram != null
    Row(Modifier.fillMaxWidth().height(44.dp), verticalAlignment = Alignment.CenterVertically) {
        Row(
            Modifier.width(GUIDE_CHANNEL_WIDTH).fillMaxHeight().clip(RoundedCornerShape(8.dp))
                .background(if (focused) TvC.FocusFill else TvC.Chip).padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When the stream has no number, its 1-based position in the list is shown instead.
            // For example, index 0 shows "1".
            Text((stream.num ?: index + 1).toString(), color = TvC.Muted, fontSize = 12.sp, modifier = Modifier.width(30.dp))
            Text(stream.name, color = TvC.Text, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.width(6.dp))
        // The programme area takes whatever width is left after the channel cell and the 6 dp
        // spacer.
        BoxWithConstraints(Modifier.weight(1f).fillMaxHeight()) {
            GuideCells(programs, windowStart, windowEnd, selected, titleOf, selectedProgram, now.longValue, stream, isPlayable)
        }
    }
}

/**
 * Every row uses this fixed width for its channel cell, so the programme areas of all rows start
 * at the same x.
 */
internal val GUIDE_CHANNEL_WIDTH = 190.dp

/** A colour-key hint of the guide's legend: a dot of the key's colour and what the key does. */
@Composable
internal fun KeyLegend(color: Color, text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(10.dp).clip(CircleShape).background(color))
        Text(text, Modifier.padding(horizontal = 5.dp, vertical = 2.dp), color = TvC.Soft, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** An action button of the guide's programme panel; [highlighted] is the D-pad cursor. */
@Composable
internal fun GuideButton(label: String, vector: ImageVector, selected: Boolean, highlighted: Boolean, onClick: () -> Unit) {
    // Icon and label turn dark whenever the button is highlighted or selected. For the background,
    // highlighted wins over selected.
    val fg = if (highlighted || selected) TvC.Ink else TvC.Text
    Row(
        Modifier.height(34.dp).clip(RoundedCornerShape(17.dp))
            .background(if (highlighted) Color.White else if (selected) TvC.Cyan else TvC.Chip)
            .onTap(onClick).padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(vector, null, Modifier.size(16.dp), tint = fg)
        Spacer(Modifier.width(6.dp))
        Text(label, color = fg, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}

/** A day chip of the guide: focused white, selected cyan, coming days dimmed. */
@Composable
internal fun GuideDayChip(dayOffset: Int, focused: Boolean, selected: Boolean, nowSeconds: Long, onClick: () -> Unit) {
    Box(
        Modifier.height(34.dp).clip(RoundedCornerShape(17.dp))
            .background(if (focused) Color.White else if (selected) TvC.Cyan else TvC.Panel)
            .onTap(onClick).padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            guideDayLabel(dayOffset, nowSeconds),
            color = if (focused || selected) TvC.Ink else if (dayOffset > 0) TvC.Text.copy(alpha = 0.55f) else TvC.Text,
            fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1,
        )
    }
}

/** A rounded choice chip: white while focused, cyan when selected. */
@Composable
fun Pill(label: String, focused: Boolean, selected: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.height(34.dp).clip(RoundedCornerShape(17.dp))
            .background(if (focused) Color.White else if (selected) TvC.Cyan else TvC.Chip)
            .onTap(onClick).padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The label is dark on both the white and the cyan backgrounds, and uses the normal text
        // colour on the plain chip.
        Text(label, color = if (focused || selected) TvC.Ink else TvC.Text, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}
