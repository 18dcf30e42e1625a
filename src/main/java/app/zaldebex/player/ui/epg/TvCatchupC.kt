/*
 * Shows one channel's archive as two focus zones side by side: a column of day pills and the
 * chosen day's programme list, with a colour-key legend below. The parent owns the selected day
 * and the programmes. The screen keeps the programme cursor, the list scroll and which zone is
 * active in remembered state. Programme keys that the local handler leaves unconsumed reach
 * onProgramKey. Focus starts on the programme list once the first frame is drawn.
 */
package app.zaldebex.player.ui.epg

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.withFrameNanos
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.tvZone
import app.zaldebex.player.wgmGuideText

/**
 * The catch-up of one channel: the archive's days on the left ([dayIndex] in [CatchupDaysC]), the
 * day's programmes ([items]) on the right, a finished one marked for replay and the one on air
 * LIVE. OK on a programme calls [onItemClick] with its index ([onRetry] when the day has none);
 * keys the lists leave go to [onListKey] (days) and [onProgramKey] (programmes).
 */
@Composable
fun TvCatchupC(
    stream: LiveStream,
    items: List<EpgProgram>,
    onItemClick: (Int) -> Unit,
    catchupEnabled: Boolean,
    dayIndex: Int,
    onDayChange: (Int) -> Unit,
    onProgramKey: (Int) -> Boolean,
    onListKey: (Int) -> Boolean,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    val now = rememberGuideNow()
    // Index into items of the highlighted programme: OK passes it to onItemClick, and each change
    // scrolls the list.
    val cursor = remember { mutableIntStateOf(0) }
    val rightIndex = remember { mutableIntStateOf(0) }
    // Holds "list" while the programme zone reports focus and "days" otherwise, so only one side
    // shows a focus mark at a time.
    val viewMode = remember { mutableStateOf("days") }
    val daysFocus = remember { FocusRequester() }
    val listFocus = remember { FocusRequester() }
    // One latch per focus zone, the days column first and the programme box second, each handed to
    // tvZone with that zone's requester.
    val latches = remember { List(2) { ConfirmLatch() } }
    val listState = rememberLazyListState()
    BackHandler(onBack = onBack)
    // A new day puts the cursor on the programme on air, else on the first.
    LaunchedEffect(items) { syncProgramCursor(items, null, now.longValue, cursor) }
    // Keeps the cursor about fourth from the top: cursor 10 scrolls item 7 to the top, while
    // cursors 0 to 3 all land on item 0. An empty day skips the scroll because no list is composed
    // then.
    LaunchedEffect(cursor.intValue) { if (items.isNotEmpty()) listState.scrollToItem((cursor.intValue - 3).coerceAtLeast(0)) }
    // Waiting for one frame lets the first layout finish, so the list's requester is attached
    // before focus is asked for.
    LaunchedEffect(Unit) {
        withFrameNanos { }
        listFocus.requestFocusSafely()
    }
    val dayKeys = TvCatchupDayListKeyHandler(dayIndex, onDayChange, listFocus, onListKey)
    val listKeys = TvCatchupKeyHandler(items, daysFocus, false, listFocus, cursor, true, daysFocus, rightIndex)

    Column(Modifier.fillMaxSize().background(TvC.Background).padding(20.dp)) {
        Text("RATTRAPAGE", color = TvC.Cyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        Text(stream.name, color = TvC.Text, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
        Spacer(Modifier.height(12.dp))
        Row(Modifier.weight(1f).fillMaxWidth()) {
            LazyColumn(
                Modifier.width(170.dp).fillMaxHeight().tvZone(daysFocus, latches[0], {}, null, { listFocus.requestFocusSafely() })
                { code, _ -> dayKeys(code, android.view.KeyEvent.ACTION_DOWN) },
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A pill shows its focus mark only while the programme zone is inactive, and its
                // selected mark whenever it is the parent's dayIndex. A click reports the pill's
                // index into CatchupDaysC, not its offset.
                itemsIndexed(CatchupDaysC) { i, offset ->
                    Pill(guideDayLabel(offset, now.longValue), viewMode.value != "list" && i == dayIndex, i == dayIndex) { onDayChange(i) }
                }
            }
            Spacer(Modifier.width(14.dp))
            // OK on an empty day asks for a reload instead of playing. A key reaches onProgramKey
            // only when listKeys returns false.
            Box(
                Modifier.weight(1f).fillMaxHeight().testTag("catchup_day").tvZone(listFocus, latches[1],
                    { viewMode.value = if (it) "list" else "days" }, null,
                    { if (items.isEmpty()) onRetry() else onItemClick(cursor.intValue) },
                ) { code, repeat -> listKeys(code, repeat) || onProgramKey(code) },
            ) {
                if (items.isEmpty()) {
                    Text("Aucun programme pour ce jour. OK pour recharger.", Modifier.align(Alignment.Center), color = TvC.Muted)
                } else {
                    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(6.dp),
                        content = TvCatchupProgramItems(items, cursor, viewMode, { wgmGuideText(MainViewModel.decodeEpgText(it)) },
                            now.longValue, catchupEnabled))
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            KeyLegend(Color(0xFFEF4444), "Direct")
            KeyLegend(Color(0xFF22C55E), "Jour suivant")
        }
    }
}
