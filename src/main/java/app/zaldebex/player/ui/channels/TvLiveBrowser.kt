/*
 * Renders a remote-driven live TV browser with a category list, a channel list showing each
 * channel's current programme and its progress, and an action bar, all moved through with D-pad
 * keys. Unless the compact layout is requested outside the Firebox edition, the whole call is
 * handed to TvLiveC with the same data and callbacks. In the compact path each panel is a
 * focusable Surface that keeps its own highlighted index, and its key handler either moves that
 * index or moves focus to a neighbouring panel through shared FocusRequesters. Each focus gain is
 * recorded in lastFocus, so closing a quick menu or the info dialog puts focus back where it was.
 * Channel focus, opening and category changes go out through callbacks, and digits typed from any
 * panel open a channel by its list position after a short pause.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.QuickMenuScreen
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.focusGlow
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.onTap
import app.zaldebex.player.ui.wgmTone
import app.zaldebex.player.utils.ZaldebexEdition
import kotlinx.coroutines.delay

private val tone = wgmTone(0xFF0B1530)

/**
 * Evaluated on each access rather than stored, so it always reflects the current
 * ZaldebexEdition.isWgm value.
 */
val wgmLive: Boolean
    get() = ZaldebexEdition.isWgm

/**
 * Draws one channel entry: its name, the programme time text and a progress bar when a programme
 * is known, and a star for favourites; taps go to onClick.
 */
@Composable
fun TvChannelRow(
    stream: LiveStream,
    program: EpgProgram?,
    programTime: (EpgProgram) -> String,
    selected: Boolean,
    focused: Boolean,
    favorite: Boolean,
    onClick: () -> Unit,
) {
    // Fraction of the programme already elapsed, from its start and stop timestamps compared with
    // the current time in seconds; for start 1000, stop 4600 and now 1900 it is 900 / 3600 = 0.25.
    // It is keyed on program only, so it is recomputed when the programme value changes, not on
    // every frame.
    val progression = remember(program) {
        val start = program?.startTimestamp?.toLongOrNull()
            ?: return@remember 0f
        val end = program.stopTimestamp?.toLongOrNull() ?: return@remember 0f
        // A zero or negative span would divide by zero or invert the fraction, so it also yields
        // 0.
        if (end <= start) return@remember 0f
        // The result is clamped to 0..1, so a programme that has not started yet shows an empty
        // bar and one already over shows a full bar.
        val now = System.currentTimeMillis() / 1000
        ((now - start).toFloat() / (end - start)).coerceIn(0f, 1f)
    }
    // Unspecified lets the name take the content colour set on the Surface, which is onSurface
    // here.
    val nameColor = Color.Unspecified

    // Selection is shown through the fill and the border, while focus only adds focusGlow, so a
    // row can stay selected while its panel is not focused.
    Surface(
        shape = RoundedCornerShape(10.dp),
        color = if (selected) MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.42f) else MaterialTheme.colorScheme.surfaceVariant,
        contentColor = MaterialTheme.colorScheme.onSurface,
        border = if (selected) BorderStroke(1.dp, MaterialTheme.colorScheme.primary) else BorderStroke(1.dp, PanelBorder.copy(alpha = 0.65f)),
        modifier = Modifier
            .fillMaxWidth()
            .focusGlow(focused)
            .clip(RoundedCornerShape(10.dp))
            .onTap(onClick),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stream.name.orEmpty(),
                    color = nameColor,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
                // Time text and progress bar are only added with a programme, so rows without EPG
                // data are shorter.
                if (program != null) {
                    Text(
                        text = programTime(program),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                    )
                    LinearProgressIndicator(
                        progress = { progression },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                    )
                }
            }
            if (favorite) {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}

/**
 * Entry point of the browser. The compact remote layout below runs only when the Firebox edition
 * is off and compactMode is true.
 */
@Composable
fun TvLiveBrowser(
    streams: List<LiveStream>,
    categories: List<Category>,
    selectedCategoryId: String?,
    selectedStreamId: Int?,
    focusedPrograms: List<EpgProgram>,
    programsByStreamId: Map<Int, EpgProgram>,
    totalStreams: Int?,
    compactMode: Boolean,
    initialFocus: FocusRequester,
    isFavorite: (Int) -> Boolean,
    onToggleFavorite: (LiveStream) -> Unit,
    onOpenCategory: (String?) -> Unit,
    onFocusedStream: (LiveStream) -> Unit,
    onItemClick: (LiveStream) -> Unit,
    onOpenGuide: (LiveStream) -> Unit,
    onCatchup: (LiveStream) -> Unit,
    onDismiss: () -> Unit,
    onPanelFocus: () -> Unit,
    catchupLabel: (LiveStream) -> String?,
    programTime: (EpgProgram) -> String,
    onBack: (() -> Unit)?,
    previewUrl: (LiveStream) -> String? = { null },
) {
    // Every other case returns right after the delegation, so all code after the return runs with
    // compactMode true.
    if (ZaldebexEdition.isFirebox || !compactMode) {
        TvLiveC(
            streams,
            categories,
            selectedCategoryId,
            selectedStreamId,
            focusedPrograms,
            programsByStreamId,
            totalStreams,
            initialFocus,
            isFavorite,
            onToggleFavorite,
            onOpenCategory,
            onFocusedStream,
            onItemClick,
            onOpenGuide,
            onCatchup,
            onBack,
            catchupLabel,
            programTime,
            previewUrl,
        )
        return
    }

    // Requesters that the key handlers use to move focus between panels; initialFocus, passed in
    // by the caller, serves as the category panel's requester.
    val streamsFocus = remember { FocusRequester() }
    val detailsFocus = remember { FocusRequester() }
    val actionsFirstFocus = remember { FocusRequester() }
    val categoryListState = rememberLazyListState()
    val streamListState = rememberLazyListState()
    // One latch per panel. It is armed when its panel gains focus and checked first by that
    // panel's key handler, so an event it consumes is swallowed before any navigation.
    val categoryLatch = remember { ConfirmLatch() }
    val streamLatch = remember { ConfirmLatch() }
    val detailsLatch = remember { ConfirmLatch() }
    val actionLatch = remember { ConfirmLatch() }
    // These mirror each panel's focus state, so highlights render only in the panel that holds
    // focus and the focus-gain steps run once per transition.
    var categoriesFocused by remember { mutableStateOf(false) }
    var streamsFocused by remember { mutableStateOf(false) }
    var detailsFocused by remember { mutableStateOf(false) }
    var actionsFocused by remember { mutableStateOf(false) }
    // Highlighted row in each panel, kept apart from the selection the caller owns.
    var categoryIndex by remember { mutableIntStateOf(0) }
    var streamIndex by remember { mutableIntStateOf(0) }
    var detailsIndex by remember { mutableIntStateOf(0) }
    var actionIndex by remember { mutableIntStateOf(0) }
    // Panel that gets focus back after a menu or dialog closes
    var lastFocus by remember { mutableStateOf(streamsFocus) }
    // Set by open, so repeated Enter presses or clicks return early and cannot start a second open
    // while it stays true.
    var opening by remember { mutableStateOf(false) }
    // Shows ProgramInfoDialog; infoClosedCount is bumped when the dialog is dismissed, and that
    // change triggers a focus restore.
    var showInfo by remember { mutableStateOf(false) }
    var infoClosedCount by remember { mutableIntStateOf(0) }
    // Digits typed so far for direct channel entry, shown in the header while not blank.
    var channelNumber by remember { mutableStateOf("") }

    // Falls back to the first category when the selected id is null or absent: an id that is not
    // in the list gives -1, which is raised to 0.
    val selectedCategoryIndex = categories.indexOfFirst { it.categoryId == selectedCategoryId }.coerceAtLeast(0)
    // The highlighted channel, or null while the list is empty or the index runs past its end.
    val focusedStream = streams.getOrNull(streamIndex)
    // A tvArchive above zero marks a channel with catch-up; a null value counts as 0.
    val hasArchive = (focusedStream?.tvArchive ?: 0) > 0

    // The labels also serve as keys for runAction, so renaming one here means renaming it there.
    // The list is rebuilt only when hasArchive changes: five entries with catch-up and four
    // without, which shifts the indices of Favoris and Détails.
    val actions = remember(hasArchive) {
        buildList {
            add("Filtrer")
            add("Guide")
            if (hasArchive) add("Rattrapage")
            add("Favoris")
            add("Détails")
        }
    }
    // Category key that the stream index was last synced for. It starts at a sentinel, so the
    // first non-empty list still syncs once even when the category id is null.
    var lastSyncKey by remember { mutableStateOf("\u0000") }

    // When a list arrives for a new category, this moves the highlight to the caller's selected
    // stream, or to index 0 if that stream is not in the list. An empty list returns before the
    // key is recorded, so the sync still runs once the streams load.
    LaunchedEffect(streams, selectedCategoryId) {
        val key = selectedCategoryId.orEmpty()
        if (streams.isEmpty() || key == lastSyncKey) return@LaunchedEffect
        lastSyncKey = key
        streamIndex = streams.indexOfFirst { it.streamId == selectedStreamId }.coerceAtLeast(0)
    }

    // Stream the focused-stream callback last fired for; the EPG list belongs to it
    var reportedStreamId by remember { mutableStateOf<Int?>(null) }
    // Set after the focused stream has been handled; the catch-up label is shown only once this
    // matches the highlighted channel.
    var settledStreamId by remember { mutableStateOf<Int?>(null) }

    // Opens a channel. If onFocusedStream has not been fired for it yet, it is reported first, so
    // the caller's focus state matches before onItemClick runs.
    fun open(stream: LiveStream) {
        if (opening) return
        opening = true
        if (reportedStreamId != stream.streamId) {
            onFocusedStream(stream)
        }
        onItemClick(stream)
    }

    // Dispatches by action label. Guide, Favoris and Rattrapage act on the highlighted channel and
    // do nothing without one. Filtrer moves focus to the category panel only when categories
    // exist. Rattrapage checks tvArchive again because it can also be reached by label.
    fun runAction(action: String) {
        when (action) {
            "Détails" -> showInfo = true
            "Guide" -> focusedStream?.let(onOpenGuide)
            "Favoris" -> focusedStream?.let(onToggleFavorite)
            "Filtrer" -> if (categories.isNotEmpty()) initialFocus.requestFocusSafely()
            "Rattrapage" -> focusedStream?.takeIf { (it.tvArchive ?: 0) > 0 }?.let(onCatchup)
        }
    }

    // Runs whenever the highlighted channel id changes and fires onFocusedStream once per id, so
    // the caller can load that channel's EPG list.
    LaunchedEffect(focusedStream?.streamId) {
        val stream = focusedStream ?: return@LaunchedEffect
        if (reportedStreamId != stream.streamId) {
            reportedStreamId = stream.streamId
            onFocusedStream(stream)
        }
        settledStreamId = stream.streamId
    }

    // On first composition, only the channel panel is marked as focused and focus is moved there.
    LaunchedEffect(Unit) {
        categoriesFocused = false
        streamsFocused = true
        detailsFocused = false
        actionsFocused = false
        streamsFocus.requestFocusSafely()
    }

    QuickMenuScreen(false)

    // Restarts on first composition and each time the quick menu's close counter changes, and
    // returns focus to the panel stored in lastFocus.
    LaunchedEffect(QuickMenu.closedCount.intValue) {
        lastFocus.requestFocusSafely()
    }

    // Same restore after the info dialog closes, driven by the counter that the dialog's dismiss
    // callback bumps.
    LaunchedEffect(infoClosedCount) {
        lastFocus.requestFocusSafely()
    }

    // Digits typed on the remote pick a channel by its position in the list
    LaunchedEffect(channelNumber, streams) {
        // Each new digit changes channelNumber and restarts this effect, which cancels the pending
        // wait, so the entry is used 1.5 s after the last digit. Typing 1 then 2 gives "12", which
        // opens streams[11]; a number beyond the list only clears the entry. Clearing
        // channelNumber restarts the effect, which then stops at this blank check.
        if (channelNumber.isBlank()) return@LaunchedEffect
        delay(1500)
        val number = channelNumber.toIntOrNull()
        channelNumber = ""
        val target = number?.let { streams.getOrNull(it - 1) } ?: return@LaunchedEffect
        open(target)
    }

    // Keeps the highlighted category in view, but only while the category panel is focused; the
    // index is clamped in case the list has shrunk.
    LaunchedEffect(categoryIndex, categoriesFocused, categories.size) {
        if (!categoriesFocused || categories.isEmpty()) return@LaunchedEffect
        categoryListState.animateScrollToItem(categoryIndex.coerceIn(0, categories.lastIndex))
    }

    // Scrolls the channel list to the highlight whenever either changes, whether or not that panel
    // has focus.
    LaunchedEffect(streamIndex, streams) {
        if (streams.isEmpty()) return@LaunchedEffect
        streamListState.animateScrollToItem(streamIndex.coerceIn(0, streams.lastIndex))
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(if (compactMode) 12.dp else 20.dp)
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // The preview pass runs before any panel's onKeyEvent, so digits, Guide and Info
                // work from every panel and never reach the panel handlers. The character comes
                // from the platform key event, so keys without a printable character are not taken
                // as digits.
                val typed = event.nativeKeyEvent.unicodeChar.toChar()
                when {
                    typed.isDigit() -> {
                        channelNumber += typed
                        true
                    }
                    event.key == Key.Guide -> {
                        runAction("Guide")
                        true
                    }
                    event.key == Key.Info -> {
                        runAction("Détails")
                        true
                    }
                    else -> false
                }
            },
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Tune,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(10.dp))
            Text(
                text = "LIVE TV",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(12.dp))
            // A null total shows the unavailable message instead of a count.
            Text(
                text = totalStreams?.let { "$it chaînes" } ?: "Total indisponible",
                color = MaterialTheme.colorScheme.primary,
            )
            if (channelNumber.isNotBlank()) {
                Spacer(Modifier.width(12.dp))
                Text(
                    text = "Chaîne $channelNumber",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        Spacer(Modifier.height(if (compactMode) 10.dp else 18.dp))

        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(if (compactMode) 10.dp else 16.dp),
        ) {
            Surface(
                modifier = Modifier
                    .weight(0.9f)
                    .fillMaxHeight()
                    .focusRequester(initialFocus)
                    .onFocusChanged { focusState ->
                        val gained = focusState.isFocused && !categoriesFocused
                        // gained is read before the flag is updated, so the block runs only on the
                        // move from unfocused to focused and not on repeated callbacks; every
                        // panel below uses the same pattern. On gain, the highlight jumps back to
                        // the selected category.
                        categoriesFocused = focusState.isFocused
                        if (gained) {
                            categoryIndex = selectedCategoryIndex
                            lastFocus = initialFocus
                            categoryLatch.arm()
                            onPanelFocus()
                        }
                    }
                    .onKeyEvent { event ->
                        if (categoryLatch.consume(event)) return@onKeyEvent true
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> {
                                if (categoryIndex > 0) categoryIndex--
                                true
                            }
                            Key.DirectionDown -> {
                                // Down past the last category leaves the panel for the action bar.
                                if (categoryIndex < categories.lastIndex) categoryIndex++ else actionsFirstFocus.requestFocusSafely()
                                true
                            }
                            Key.DirectionRight -> {
                                streamsFocus.requestFocusSafely()
                                true
                            }
                            Key.DirectionLeft -> {
                                // Left from the leftmost panel hands control back to the caller.
                                onDismiss()
                                true
                            }
                            Key.DirectionCenter, Key.Enter -> {
                                val category = categories.getOrNull(categoryIndex) ?: return@onKeyEvent true
                                // Choosing the category that is already selected does not reopen
                                // it; focus moves to the channel list either way.
                                if (category.categoryId != selectedCategoryId) onOpenCategory(category.categoryId)
                                streamsFocus.requestFocusSafely()
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable(),
                shape = RoundedCornerShape(12.dp),
                color = livePanelColor(),
                border = livePanelBorder(categoriesFocused),
            ) {
                LazyColumn(
                    state = categoryListState,
                    contentPadding = PaddingValues(8.dp),
                ) {
                    itemsIndexed(categories) { index, category ->
                        val highlighted = categoriesFocused && index == categoryIndex
                        val active = category.categoryId == selectedCategoryId
                        Text(
                            text = category.categoryName.orEmpty(),
                            color = if (active) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                            fontWeight = if (highlighted) FontWeight.Bold else FontWeight.Normal,
                            maxLines = 1,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (highlighted) MaterialTheme.colorScheme.primary.copy(alpha = 0.2f) else Color.Transparent)
                                .clickable { onOpenCategory(category.categoryId) }
                                .padding(horizontal = 10.dp, vertical = 8.dp),
                        )
                    }
                }
            }

            Surface(
                modifier = Modifier
                    .weight(if (compactMode) 2.1f else 1.9f)
                    .fillMaxHeight()
                    .focusRequester(streamsFocus)
                    .onFocusChanged { focusState ->
                        val gained = focusState.isFocused && !streamsFocused
                        streamsFocused = focusState.isFocused
                        if (gained) {
                            lastFocus = streamsFocus
                            streamLatch.arm()
                            onPanelFocus()
                        }
                    }
                    .onKeyEvent { event ->
                        if (streamLatch.consume(event)) return@onKeyEvent true
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> {
                                if (streamIndex > 0) streamIndex--
                                true
                            }
                            Key.DirectionDown -> {
                                // Down on the last channel moves to the action bar instead of
                                // wrapping to the top.
                                if (streamIndex < streams.lastIndex) streamIndex++ else actionsFirstFocus.requestFocusSafely()
                                true
                            }
                            Key.DirectionLeft -> {
                                initialFocus.requestFocusSafely()
                                true
                            }
                            Key.DirectionRight -> {
                                // In this layout, Right always leads to the action bar.
                                if (compactMode) actionsFirstFocus.requestFocusSafely() else detailsFocus.requestFocusSafely()
                                true
                            }
                            Key.DirectionCenter, Key.Enter -> {
                                focusedStream?.let { open(it) }
                                true
                            }
                            // The Menu key toggles the favourite without leaving the list.
                            Key.Menu -> {
                                focusedStream?.let(onToggleFavorite)
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable(),
                shape = RoundedCornerShape(12.dp),
                color = livePanelColor(),
                border = livePanelBorder(streamsFocused),
            ) {
                LazyColumn(
                    state = streamListState,
                    contentPadding = PaddingValues(8.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The selected fill follows streamIndex even when the panel is unfocused,
                    // while the glow needs focus. Clicking a row moves the highlight first, so the
                    // effects above see the opened channel.
                    itemsIndexed(streams) { index, stream ->
                        TvChannelRow(
                            stream = stream,
                            program = programsByStreamId[stream.streamId],
                            programTime = programTime,
                            selected = index == streamIndex,
                            focused = streamsFocused && index == streamIndex,
                            favorite = isFavorite(stream.streamId),
                            onClick = {
                                streamIndex = index
                                open(stream)
                            },
                        )
                    }
                }
            }

            if (!compactMode) {
                Box(
                    modifier = Modifier
                        .weight(1.2f)
                        .fillMaxHeight()
                        .focusRequester(detailsFocus)
                        .onFocusChanged { focusState ->
                            val gained = focusState.isFocused && !detailsFocused
                            detailsFocused = focusState.isFocused
                            if (gained) {
                                detailsIndex = 0
                                lastFocus = detailsFocus
                                detailsLatch.arm()
                                onPanelFocus()
                            }
                        }
                        .onKeyEvent { event ->
                            if (detailsLatch.consume(event)) return@onKeyEvent true
                            if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                            val lastButton = if (hasArchive) 3 else 2
                            when (event.key) {
                                Key.DirectionUp -> {
                                    detailsIndex = (detailsIndex - 1).coerceAtLeast(0)
                                    true
                                }
                                Key.DirectionDown -> {
                                    if (detailsIndex < lastButton) detailsIndex++ else actionsFirstFocus.requestFocusSafely()
                                    true
                                }
                                Key.DirectionLeft -> {
                                    streamsFocus.requestFocusSafely()
                                    true
                                }
                                Key.DirectionCenter, Key.Enter -> {
                                    val stream = focusedStream ?: return@onKeyEvent true
                                    when (detailsIndex) {
                                        0 -> open(stream)
                                        1 -> onToggleFavorite(stream)
                                        2 -> runAction("Guide")
                                        else -> runAction("Rattrapage")
                                    }
                                    true
                                }
                                else -> false
                            }
                        }
                        .focusable(),
                ) {
                    val program = focusedStream?.let { programsByStreamId[it.streamId] }
                    // The EPG list only belongs to the stream it was last requested for
                    val programs = if (focusedStream != null && reportedStreamId == focusedStream.streamId) {
                        focusedPrograms
                    } else {
                        emptyList()
                    }
                    val catchup = focusedStream
                        ?.takeIf { it.streamId == settledStreamId }
                        ?.let(catchupLabel)
                    val favorite = focusedStream != null && isFavorite(focusedStream.streamId)
                    LiveDetailsPanel(
                        focusedStream,
                        program,
                        programs,
                        catchup,
                        favorite,
                        { focusedStream?.let(onToggleFavorite) },
                        { focusedStream?.let { open(it) } },
                        { runAction("Guide") },
                        programTime,
                        null,
                        false,
                        if (detailsFocused) detailsIndex else -1,
                    )
                }
            }
        }

        Spacer(Modifier.height(if (compactMode) 8.dp else 14.dp))

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(actionsFirstFocus)
                .onFocusChanged { focusState ->
                    val gained = focusState.isFocused && !actionsFocused
                    actionsFocused = focusState.isFocused
                    if (gained) {
                        // The action list drops from five to four entries when the highlighted
                        // channel has no archive, so the saved index is clamped on entry; for
                        // example 4 becomes 3.
                        actionIndex = actionIndex.coerceIn(0, actions.lastIndex)
                        lastFocus = actionsFirstFocus
                        actionLatch.arm()
                        onPanelFocus()
                    }
                }
                .onKeyEvent { event ->
                    if (actionLatch.consume(event)) return@onKeyEvent true
                    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    when (event.key) {
                        Key.DirectionLeft -> {
                            // Left and Right stop at the ends instead of wrapping, and Up always
                            // returns to the channel list.
                            actionIndex = (actionIndex - 1).coerceAtLeast(0)
                            true
                        }
                        Key.DirectionRight -> {
                            actionIndex = (actionIndex + 1).coerceAtMost(actions.lastIndex)
                            true
                        }
                        Key.DirectionUp -> {
                            streamsFocus.requestFocusSafely()
                            true
                        }
                        Key.DirectionCenter, Key.Enter -> {
                            actions.getOrNull(actionIndex)?.let { runAction(it) }
                            true
                        }
                        else -> false
                    }
                }
                .focusable(),
            shape = RoundedCornerShape(11.dp),
            color = livePanelColor(),
            border = livePanelBorder(actionsFocused),
        ) {
            Row(
                modifier = Modifier.padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                actions.forEachIndexed { index, action ->
                    val highlighted = actionsFocused && index == actionIndex
                    Text(
                        text = action,
                        color = if (highlighted) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (highlighted) MaterialTheme.colorScheme.primary else Color.Transparent)
                            .clickable { runAction(action) }
                            .padding(horizontal = 14.dp, vertical = 8.dp),
                    )
                }
            }
        }
    }

    // The dialog shows the current programme of the highlighted channel. Dismissing it clears
    // showInfo and bumps infoClosedCount, which restores focus through the effect above.
    if (showInfo) {
        val program = focusedStream?.let { programsByStreamId[it.streamId] }
        ProgramInfoDialog(
            focusedStream,
            program,
            programTime,
            {
                showInfo = false
                infoClosedCount++
            },
        )
    }
}

/**
 * Shared fill for every panel, so the panels only differ by their border.
 */
@Composable
fun livePanelColor(): Color = SurfaceDark

/**
 * Border is the primary colour at 55% alpha when focused and PanelBorder otherwise, so the focused
 * panel stands out by its outline.
 */
@Composable
fun livePanelBorder(focused: Boolean) = BorderStroke(
    1.dp,
    if (focused) MaterialTheme.colorScheme.primary.copy(alpha = 0.55f) else PanelBorder,
)
