/*
 * Draws a D-pad browser with three focus zones: the category rail, the sort pills and the title
 * grid. Each zone is a focusable node with its own FocusRequester, ConfirmLatch and focused flag.
 * A zone's key handler either moves that zone's cursor in Compose state or hands focus to another
 * zone with `requestFocusSafely`. The grid cursor belongs to the caller as `selectedIndex` and
 * comes back through `onSelectedIndexChange`. Each latch is disarmed when its zone loses focus, so
 * a confirm press started in one zone never fires in another. On the WGM edition the whole call
 * goes to TvShowcaseBrowser instead.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.isWgmTv
import app.zaldebex.player.ui.requestFocusSafely

/** Keys that confirm (OK on the remote, Enter on a keyboard). */
val ConfirmKeys: Set<Int> =
    setOf(AndroidKeyEvent.KEYCODE_DPAD_CENTER, AndroidKeyEvent.KEYCODE_ENTER, AndroidKeyEvent.KEYCODE_NUMPAD_ENTER)

/** Runs [onClick] on a touch tap; the latest [onClick] is called without restarting the detector. */
@Composable
fun Modifier.onTap(onClick: () -> Unit): Modifier {
    val current = rememberUpdatedState(onClick)
    return pointerInput(Unit) { detectTapGestures(onTap = { current.value() }) }
}

/**
 * One D-pad focus zone: [requester] brings focus to it and [onFocusChanged] hears whether it holds
 * focus. Confirm keys go through [latch] ([onConfirm] on a short press, [onLongConfirm] on a long
 * one); any other key-down goes to [onKey] with its key code and repeat count.
 */
fun Modifier.tvZone(
    requester: FocusRequester,
    latch: ConfirmLatch,
    onFocusChanged: (Boolean) -> Unit,
    onLongConfirm: (() -> Unit)?,
    onConfirm: () -> Unit,
    onKey: (Int, Int) -> Boolean,
): Modifier =
    focusRequester(requester)
        .onFocusChanged { state ->
            // A press that started before focus left must not confirm later.
            if (!state.isFocused) latch.armed = false
            onFocusChanged(state.isFocused)
        }
        .onKeyEvent { event ->
            val native = event.nativeKeyEvent
            // The latch sees every event first, key-ups included. Only when it declines does a
            // key-down reach `onKey`; a declined key-up returns false without reaching `onKey`.
            latch.handle(native, onLongConfirm, onConfirm) ||
                (native.action == AndroidKeyEvent.ACTION_DOWN && onKey(native.keyCode, native.repeatCount))
        }
        .focusable()

/** Ink drawn over the cursor's light fill. */
val CursorInk = Color(0xFF04121B)

/** The sort modes of the media grid: key and label. */
val SortOptions: List<Pair<String, String>> =
    listOf("title" to "A–Z", "rating" to "Note", "recent" to "Récent")

/** The rail's first row: the current query (or "Rechercher"); OK opens the search, the cross clears it. */
@Composable
fun RailSearchEntry(
    query: String,
    selected: Boolean,
    onOpen: () -> Unit,
    onClear: () -> Unit,
) {
    // A query made only of spaces counts as none: the entry shows the placeholder and no clear
    // cross.
    val hasQuery = query.isNotBlank()
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surfaceVariant)
                .onTap(onOpen)
                .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Filled.Search,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (selected) CursorInk else MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            if (hasQuery) query.trim() else "Rechercher",
            style = MaterialTheme.typography.labelLarge,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
            color = if (selected) CursorInk else MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.weight(1f),
        )
        if (hasQuery) {
            Icon(
                Icons.Filled.Close,
                contentDescription = "Effacer la recherche",
                modifier = Modifier.size(15.dp).onTap(onClear),
                tint = if (selected) CursorInk else MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** One category of the rail; the selected one shows how many titles it holds. */
@Composable
fun RailCategoryRow(
    title: String,
    selectedCount: Int?,
    selected: Boolean,
    focused: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(
                    when {
                        // Focus wins over selection: a focused row gets the primary fill even when
                        // it is also the selected category.
                        focused -> MaterialTheme.colorScheme.primary
                        selected -> MaterialTheme.colorScheme.surfaceVariant
                        else -> Color.Transparent
                    },
                )
                .onTap(onClick)
                .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            cleanGroupName(title),
            color = if (focused) CursorInk else if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            fontWeight = if (selected || focused) FontWeight.Bold else FontWeight.Normal,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        // The browser passes a count only for the selected category, so every other row shows just
        // its name.
        if (selectedCount != null) {
            Text(
                selectedCount.toString(),
                color = if (focused) CursorInk else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * The film and series browser: a category rail headed by the search entry, the sort row, a grid
 * of three columns and the detail pane of the title under the cursor (left out when [compact]).
 * The WGM edition shows the same catalogue in the showcase browser. OK on a title opens it
 * ([ShowcaseConfig.onOpen]), PLAY plays it, a long OK opens its menu; the rail's left edge hands
 * focus back ([onEscape]) and FAST FORWARD reaches [onFastForward]. [playerRequestId] puts the
 * cursor back on the title whose [key] it is.
 */
@Composable
fun <T> TvMediaBrowser(
    title: String,
    searchTitle: String,
    emptyText: String,
    categories: List<Category>,
    selectedCategoryId: String,
    onCategorySelected: (String) -> Unit,
    items: List<T>,
    playerRequestId: Int?,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    sortOption: String,
    onSortChange: (String) -> Unit,
    focusRequester: FocusRequester,
    compact: Boolean,
    onFastForward: () -> Unit,
    onEscape: () -> Unit,
    onPlay: (T) -> Unit,
    detailContent: @Composable (T?, Modifier) -> Unit,
    itemContent: @Composable (T, Boolean) -> Unit,
    key: (T) -> Any,
    searchingAll: Boolean,
    config: ShowcaseConfig<T>,
) {
    // On the WGM edition nothing below runs, and none of the rail, sort or grid state is created.
    // The showcase browser gets the catalogue, cursor, search and sort state and the config
    // instead.
    if (isWgmTv()) {
        TvShowcaseBrowser(
            title, searchTitle, categories, selectedCategoryId, onCategorySelected, items, selectedIndex,
            onSelectedIndexChange, searchQuery, onSearchQueryChange, sortOption, onSortChange, focusRequester,
            config.onOpen, config.searchResult, searchingAll, config,
        )
        return
    }
    val sortRequester = remember { FocusRequester() }
    val gridRequester = remember { FocusRequester() }
    val railLatch = remember { ConfirmLatch() }
    val sortLatch = remember { ConfirmLatch() }
    val gridLatch = remember { ConfirmLatch() }
    val railFocused = remember { mutableStateOf(false) }
    val sortFocused = remember { mutableStateOf(false) }
    val gridFocused = remember { mutableStateOf(false) }
    // Rail row 0 is the search entry; category i sits on row i + 1.
    val railCursor = remember { mutableIntStateOf(1) }
    // The sort cursor starts on the pill matching `sortOption`. An unknown key gives -1 from
    // `indexOfFirst`, which is clamped to 0 (A–Z). The state is remembered without keys, so a
    // later `sortOption` change does not move it.
    val sortCursor = remember { mutableIntStateOf(SortOptions.indexOfFirst { it.first == sortOption }.coerceAtLeast(0)) }
    val searchOpen = remember { mutableStateOf(false) }
    // Counts how many times the search has been closed. Bumping it restarts the LaunchedEffect
    // keyed on it, which is how closing the search reaches `focusRailAfterFrame`. That effect also
    // runs once at start with the value 0.
    val searchClosed = remember { mutableIntStateOf(0) }
    // The detail pane reads this index rather than `cursor`; it follows the cursor through
    // `setPreviewIndexShort`.
    val previewIndex = remember { mutableIntStateOf(selectedIndex) }
    val railState = rememberLazyListState()
    val gridState = rememberLazyGridState()
    // Clamps the caller's index into the list. With 5 items an index of 9 gives 4; an empty list
    // gives 0, where `items.getOrNull(0)` is null.
    val cursor = selectedIndex.coerceIn(0, (items.size - 1).coerceAtLeast(0))

    // Initial focus goes to the rail, because `focusRequester` is attached to the rail Column.
    LaunchedEffect(Unit) { focusRequester.requestFocusSafely() }
    // The rail cursor follows the selected category while the rail is not in use.
    LaunchedEffect(selectedCategoryId, categories) {
        if (!railFocused.value) {
            // A selected id missing from `categories` makes `indexOfFirst` return -1, so the
            // cursor lands on 0, the search entry.
            railCursor.intValue = categories.indexOfFirst { it.categoryId == selectedCategoryId } + 1
        }
    }
    // Rail cursor 7 (category 6) scrolls to list item 4, leaving two categories above it. Cursors
    // 0 to 3 all scroll to the top.
    LaunchedEffect(railCursor.intValue) { railState.animateScrollToItem((railCursor.intValue - 3).coerceAtLeast(0)) }
    LaunchedEffect(cursor, items.size) {
        // With three columns, cursor 10 (grid row 3) scrolls to item 7 in row 2, so one row stays
        // visible above the cursor. An empty list skips the scroll.
        if (items.isNotEmpty()) gridState.animateScrollToItem((cursor - 3).coerceAtLeast(0))
    }
    LaunchedEffect(cursor) { setPreviewIndexShort(cursor, previewIndex) }
    LaunchedEffect(playerRequestId, items) {
        // The lookup reruns whenever `items` changes, so a request made before its title is loaded
        // still lands once the title arrives. A null request or a key with no match leaves the
        // cursor where it is.
        val index = items.indexOfFirst { key(it) == playerRequestId }
        if (playerRequestId != null && index >= 0) onSelectedIndexChange(index)
    }
    LaunchedEffect(searchClosed.intValue) {
        focusRailAfterFrame(searchClosed, searchQuery, onSearchQueryChange, focusRequester)
    }

    if (searchOpen.value) {
        val closeSearch = {
            searchClosed.intValue++
            searchOpen.value = false
        }
        // While the whole catalogue is searched there is no list yet (null), unlike an empty one.
        MediaSearchDialog(
            searchTitle,
            searchQuery,
            onSearchQueryChange,
            closeSearch,
            if (searchingAll) null else items.take(30).map(config.searchResult),
            { index: Int ->
                val item = items.getOrNull(index)
                // Picking a result closes the window without bumping `searchClosed`, so the rail
                // refocus runs only on a plain close. The index points straight into `items`,
                // because the results are `items.take(30)` mapped in order.
                if (item != null) {
                    searchOpen.value = false
                    config.onOpen(item)
                }
            },
        )
    }

    val railKeys: (KeyEvent) -> Boolean = { event ->
        val native = event.nativeKeyEvent
        val confirm = {
            val category = categories.getOrNull(railCursor.intValue - 1)
            if (category == null) {
                // Rail row 0 maps to `getOrNull(-1)`, which is null, so OK on the search entry
                // opens the search window.
                searchOpen.value = true
            } else {
                // Choosing a category clears any active query before selecting, then sends focus
                // to the grid.
                if (searchQuery.isNotBlank()) onSearchQueryChange("")
                onCategorySelected(category.categoryId)
                gridRequester.requestFocusSafely()
            }
        }
        if (railLatch.handle(native, null, confirm)) {
            true
        } else if (native.action != AndroidKeyEvent.ACTION_DOWN) {
            false
        } else {
            when (native.keyCode) {
                AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                    // UP and DOWN follow a held key and stop at 0 and `categories.size`, the last
                    // category's row. With 12 categories the cursor stays within 0..12.
                    if (railCursor.intValue > 0) railCursor.intValue--
                    true
                }
                AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                    if (railCursor.intValue < categories.size) railCursor.intValue++
                    true
                }
                AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                    // With no titles, RIGHT sends focus to the sort pills instead of the grid. A
                    // held key moves focus only once.
                    if (native.repeatCount == 0) (if (items.isEmpty()) sortRequester else gridRequester).requestFocusSafely()
                    true
                }
                AndroidKeyEvent.KEYCODE_DPAD_LEFT, AndroidKeyEvent.KEYCODE_ESCAPE -> {
                    // LEFT and ESCAPE hand focus out only on the first press, so holding the key
                    // calls `onEscape` once.
                    if (native.repeatCount == 0) onEscape()
                    true
                }
                AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                    // FAST FORWARD is not filtered by `repeatCount`, so a held key calls
                    // `onFastForward` on every repeat.
                    onFastForward()
                    true
                }
                else -> false
            }
        }
    }
    // The sort handler is rebuilt only when `sortLatch` or `onSortChange` changes. The requesters
    // and cursor state it holds are remembered themselves, so they stay the same objects across
    // rebuilds.
    val sortKeys = remember(sortLatch, onSortChange) {
        TvMediaBrowserSortKeyHandler(sortLatch, focusRequester, gridRequester, onSortChange, sortCursor)
    }
    val gridKeys: (KeyEvent) -> Boolean = { event ->
        val native = event.nativeKeyEvent
        val item = items.getOrNull(cursor)
        when {
            // PLAY and PLAY_PAUSE are consumed on both down and up, but only the down plays, so
            // one press plays once. With an empty list `item` is null and the key is still
            // consumed.
            native.keyCode == AndroidKeyEvent.KEYCODE_MEDIA_PLAY || native.keyCode == AndroidKeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (native.action == AndroidKeyEvent.ACTION_DOWN && item != null) onPlay(item)
                true
            }
            native.keyCode == AndroidKeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                if (native.action == AndroidKeyEvent.ACTION_DOWN) onFastForward()
                true
            }
            // With a title under the cursor, the latch comes next: a long OK calls
            // `config.onMenu`, a short one `config.onOpen`. With no title, or when the latch
            // declines, the key falls through to `handleGridKey`.
            item != null && gridLatch.handle(native, { config.onMenu(item) }, { config.onOpen(item) }) -> true
            else -> handleGridKey(event, gridLatch, items, cursor, onSelectedIndexChange, focusRequester, sortRequester, config.onOpen)
        }
    }

    Row(Modifier.fillMaxSize().padding(start = 16.dp, top = 12.dp, end = 16.dp)) {
        Column(
            Modifier
                .width(if (compact) 180.dp else 230.dp)
                .fillMaxHeight()
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // This flag drives the rail highlights and tells the category LaunchedEffect
                    // not to move `railCursor` while the rail is in use.
                    railFocused.value = it.isFocused
                    if (!it.isFocused) railLatch.armed = false
                }
                .onKeyEvent(railKeys)
                .focusable(),
        ) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(10.dp))
            RailSearchEntry(
                searchQuery,
                railFocused.value && railCursor.intValue == 0,
                { searchOpen.value = true },
                { onSearchQueryChange("") },
            )
            Spacer(Modifier.height(6.dp))
            LazyColumn(state = railState, verticalArrangement = Arrangement.spacedBy(2.dp)) {
                items(categories.size) { index ->
                    val category = categories[index]
                    val selected = category.categoryId == selectedCategoryId
                    RailCategoryRow(
                        category.categoryName,
                        if (selected) items.size else null,
                        selected,
                        railFocused.value && railCursor.intValue == index + 1,
                    ) {
                        // A tap sets the rail cursor and selects the category, but unlike OK it
                        // neither clears the query nor moves focus to the grid.
                        railCursor.intValue = index + 1
                        onCategorySelected(category.categoryId)
                    }
                }
            }
        }
        Spacer(Modifier.width(16.dp))
        Column(Modifier.weight(1f).fillMaxHeight()) {
            Row(
                Modifier
                    .focusRequester(sortRequester)
                    .onFocusChanged {
                        sortFocused.value = it.isFocused
                        if (!it.isFocused) sortLatch.armed = false
                    }
                    .onKeyEvent(sortKeys)
                    .focusable(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SortOptions.forEachIndexed { index, (sortKey, label) ->
                    Box(Modifier.onTap { onSortChange(sortKey) }) {
                        TopPill(label, sortFocused.value && sortCursor.intValue == index)
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            // The message is drawn above the grid, which is still composed with no cells, so
            // `gridRequester` stays attached.
            if (items.isEmpty()) {
                Text(
                    if (searchQuery.isBlank()) "Aucun titre dans ce groupe" else "$emptyText « ${searchQuery.trim()} »",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(24.dp),
                )
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                state = gridState,
                modifier =
                    Modifier
                        .fillMaxSize()
                        .focusRequester(gridRequester)
                        .onFocusChanged {
                            gridFocused.value = it.isFocused
                            if (!it.isFocused) gridLatch.armed = false
                        }
                        .onKeyEvent(gridKeys)
                        .focusable(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Cells are keyed by `key()`, so keys must be unique within `items`; Lazy grids
                // reject duplicate keys.
                items(items.size, key = { index -> key(items[index]) }) { index ->
                    val item = items[index]
                    Box(
                        Modifier.onTap {
                            // A tap moves the cursor to the tapped title before opening it, so the
                            // cursor matches the opened title.
                            onSelectedIndexChange(index)
                            config.onOpen(item)
                        },
                    ) {
                        // A cell is highlighted only while the grid holds focus.
                        itemContent(item, gridFocused.value && index == cursor)
                    }
                }
            }
        }
        if (!compact) {
            Spacer(Modifier.width(16.dp))
            // `getOrNull` gives null when the preview index falls outside the list, for example on
            // an empty list, and the detail content receives that null.
            detailContent(items.getOrNull(previewIndex.intValue), Modifier.width(300.dp).fillMaxHeight().padding(bottom = 12.dp))
        }
    }
}
