/*
 * Builds the TV home screen as one vertical list: a hero for the newest recent film, then shelves
 * that appear only when their data is non-empty and, for documentaries and recent films, only when
 * their setting is on. Every shelf goes through ShelfSection or CategoryShelf. Each measures the
 * padded row width, derives one card width with shelfCardWidth and lays the cards out in a
 * LazyRow. A click comes back as an index into the list the shelf was built from. The hero's
 * history button sets local state that shows ContinueWatchingDialog, fed by tvContinueHistory, and
 * closing or resuming clears that state again.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlin.math.roundToInt

/**
 * Home (route main_menu): the hero, then the shelves built from the account in this order: top
 * channels, the TV5MONDE direct channels, top documentaries, recently visited live groups and
 * recent films. The hero's history button opens the continue-watching dialog.
 */
@Composable
fun MainMenuScreen(
    directChannels: List<DirectChannel>,
    history: List<WatchHistoryItem>,
    topDocumentaries: List<Movie>,
    recentMovies: List<Movie>,
    topChannels: List<LiveStream>,
    liveCategories: List<Category>,
    showBanner: Boolean,
    showContinueWatching: Boolean,
    showTopDocumentaries: Boolean,
    showRecentMovies: Boolean,
    categoryRecency: Map<String, Long>,
    categoryUsage: Map<String, Int>,
    onCategoryClick: (Category) -> Unit,
    onOpenLive: () -> Unit,
    onOpenMovies: () -> Unit,
    onOpenSeries: () -> Unit,
    onOpenReplay: () -> Unit,
    onOpenLists: () -> Unit,
    onOpenSearch: () -> Unit,
    onRefresh: () -> Unit,
    onOpenSettings: () -> Unit,
    isLoading: Boolean,
    onDirectChannelClick: (DirectChannel) -> Unit,
    onChannelClick: (LiveStream) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onResumeHistory: (WatchHistoryItem) -> Unit,
    focusRequester: FocusRequester,
) {
    // Null when there are no recent films; the hero then stays small and its play action does
    // nothing, because onPlay goes through heroMovie?.let.
    val heroMovie = recentMovies.firstOrNull()
    // Recomputed only when a different history list arrives, and capped at five resumable entries,
    // so the dialog never holds more than five cards.
    val continueItems = remember(history) { tvContinueHistory(history).take(5) }
    // Plain remember with no key, so the flag resets whenever this screen leaves composition.
    var showContinue by remember { mutableStateOf(false) }
    // Both the dismiss and the resume callback clear the flag, and resume clears it before calling
    // onResumeHistory, so the dialog is gone whatever the resume does next.
    if (showContinue) {
        ContinueWatchingDialog(
            continueItems,
            { showContinue = false },
            { item -> showContinue = false; onResumeHistory(item) },
        )
    }
    // Recent groups: live categories visited on this playlist (categoryRecency is keyed by
    // category id), most used first, then most recent.
    val recentGroups = remember(liveCategories, categoryRecency, categoryUsage) {
        // A category never visited on this playlist is dropped even if categoryUsage counts it,
        // because the filter looks only at categoryRecency.
        liveCategories.filter { it.categoryId in categoryRecency }
            .sortedWith(TvHomeCategoryComparator(CategoryUsageComparator(categoryUsage), categoryRecency))
    }
    // Each shelf is a separate item added only when its list is non-empty, so an empty shelf never
    // shows a bare title.
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(bottom = 36.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        item {
            // The history button is enabled only when the setting is on and at least one resumable
            // entry exists, so the dialog never opens empty from here; the large layout also needs
            // a hero film.
            ZaldebexHomeHero(
                movie = heroMovie,
                large = showBanner && heroMovie != null,
                onPlay = { heroMovie?.let(onMovieClick) },
                onDirect = onOpenLive,
                onFilms = onOpenMovies,
                onSeries = onOpenSeries,
                onReplay = onOpenReplay,
                onLists = onOpenLists,
                onSearch = onOpenSearch,
                onRefresh = onRefresh,
                onSettings = onOpenSettings,
                onHistory = { showContinue = true },
                historyEnabled = showContinueWatching && continueItems.isNotEmpty(),
                refreshing = isLoading,
                requester = focusRequester,
            )
        }
        if (topChannels.isNotEmpty()) {
            item { TopChannelsShelf(topChannels, onChannelClick) }
        }
        if (directChannels.isNotEmpty()) {
            item {
                // The cards are 16:9 and full size, with the title written over the picture, and
                // whole cards fill the row. The index handed back maps straight into
                // directChannels, because map keeps the order of the list.
                ShelfSection("TV5MONDE EN DIRECT", directChannels.map { ShelfItem(it.name, it.logoUrl) }, false, false, true, true) {
                    onDirectChannelClick(directChannels[it])
                }
            }
        }
        // Needs both the setting and at least one film; either one missing leaves the shelf out.
        if (showTopDocumentaries && topDocumentaries.isNotEmpty()) {
            item { MovieShelf("TOP DOCUMENTAIRES FR", topDocumentaries, onMovieClick) }
        }
        if (recentGroups.isNotEmpty()) {
            // A null usage map means the cards get no "n accès" line; fitWidth is on, so the cards
            // share the row width.
            item { CategoryShelf(recentGroups, null, "GROUPES LIVE TV RÉCENTS", true, onCategoryClick) }
        }
        if (showRecentMovies && recentMovies.isNotEmpty()) {
            item { MovieShelf("FILMS RÉCENTS", recentMovies, onMovieClick) }
        }
    }
}

/** Films as poster cards; a film without a name shows "À découvrir". */
@Composable
private fun MovieShelf(title: String, movies: List<Movie>, onMovieClick: (Movie) -> Unit) {
    // Built again only for a new movies list. The click index maps back to movies because map
    // keeps the order, and a film with no icon gets an empty URL, so its card shows the title
    // instead of a picture.
    val items = remember(movies) { movies.map { ShelfItem(it.name.ifBlank { "À découvrir" }, it.streamIcon.orEmpty()) } }
    ShelfSection(title, items, true, false, false, true) { onMovieClick(movies[it]) }
}

/**
 * The 32dp start padding matches the rows' 32dp horizontal padding, so titles line up with the
 * first card.
 */
@Composable
private fun ShelfTitle(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(start = 32.dp, bottom = 8.dp),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleLarge,
    )
}

/**
 * Width of each card in a row: with [fitWidth] as many whole cards as fit at about [minWidth]
 * (at least one) share the width, otherwise [minWidth]. 1000dp, 14dp gaps and 200dp give 5 cards.
 */
private fun shelfCardWidth(maxWidth: Dp, minWidth: Dp, spacing: Dp, fitWidth: Boolean): Dp {
    if (!fitWidth) return minWidth
    // Counts one extra gap in the numerator because n cards need only n-1 gaps. A row narrower
    // than one card, such as 50dp against 150dp, gives (64/164) rounding to 0, which is raised to
    // 1.
    val columns = ((maxWidth.value + spacing.value) / (minWidth.value + spacing.value)).roundToInt().coerceAtLeast(1)
    // Whole cards share what is left after the gaps: for 1000dp with 14dp gaps and 5 columns,
    // (1000 - 56) / 5 = 188.8dp per card. Rounding may therefore make cards narrower than
    // minWidth.
    return ((maxWidth.value - spacing.value * (columns - 1)) / columns).dp
}

/**
 * A titled row of [ShelfCard]s. [poster] gives 2:3 cards (16:9 otherwise), [compact] smaller
 * ones, [titleOnImage] writes the title over the picture, [fitWidth] sizes the cards so whole
 * cards fill the row and flings stop on a card. [onItemClick] gets the item's index.
 */
@Composable
fun ShelfSection(
    title: String,
    items: List<ShelfItem>,
    poster: Boolean,
    compact: Boolean,
    titleOnImage: Boolean,
    fitWidth: Boolean,
    onItemClick: (Int) -> Unit,
) {
    // One holder shared by every card in the row through ShelfRowItems; -1 means no card has held
    // focus yet. It has no key, so it survives a change of items.
    val focusedIndex = remember { mutableStateOf(-1) }
    Column {
        ShelfTitle(title)
        // maxWidth inside this box is measured after the 32dp side padding, so the derived card
        // widths fit the visible row.
        BoxWithConstraints(Modifier.fillMaxWidth().padding(horizontal = 32.dp)) {
            val spacing = 14.dp
            // The same size table as ShelfCard's default widths: for example, a non-compact poster
            // starts from 150dp and a compact landscape card from 200dp.
            val minWidth = if (poster) (if (compact) 120.dp else 150.dp) else (if (compact) 200.dp else 260.dp)
            val cardWidth = shelfCardWidth(maxWidth, minWidth, spacing, fitWidth)
            // The snap fling is built from this same state, so it can see the row's scroll
            // position and settle on a card edge.
            val listState = rememberLazyListState()
            LazyRow(
                state = listState,
                contentPadding = PaddingValues(vertical = if (compact) 4.dp else 0.dp),
                horizontalArrangement = Arrangement.spacedBy(spacing),
                flingBehavior = if (fitWidth) rememberSnapFlingBehavior(listState) else ScrollableDefaults.flingBehavior(),
                content = ShelfRowItems(ArrayList(items), poster, compact, titleOnImage, cardWidth, onItemClick, focusedIndex),
            )
        }
    }
}

/**
 * One shelf card: the picture (or the title alone when there is none) and the title. The
 * selected card, the one that last held focus in its row, keeps a thin outline.
 */
@Composable
fun ShelfCard(
    item: ShelfItem,
    isSelected: Boolean,
    poster: Boolean,
    compact: Boolean,
    titleOnImage: Boolean,
    focusRequester: FocusRequester? = null,
    width: Dp? = null,
    onFocusChanged: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    // Local focus drives the thick border and the white title. It is set before the caller's
    // callback runs, so both see the same focus value.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .width(width ?: if (poster) (if (compact) 120.dp else 150.dp) else (if (compact) 200.dp else 260.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused; onFocusChanged(it.isFocused) }
            .clickable(onClick = onClick),
    ) {
        // Border priority: focus gives 3dp in the primary colour, otherwise the selected card gets
        // a half-white 1dp line, otherwise the panel border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(if (poster) 2f / 3f else 16f / 9f)
                .clip(shape)
                .background(SurfaceDark)
                .border(
                    if (focused) 3.dp else 1.dp,
                    if (focused) MaterialTheme.colorScheme.primary else if (isSelected) Color.White.copy(alpha = 0.5f) else PanelBorder,
                    shape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // With no picture and titleOnImage off, the title is centred inside the frame on up to
            // three lines. With titleOnImage on, only the bottom band shows it, so the title never
            // appears twice.
            if (item.imageUrl.isNotBlank()) {
                GlideImage(
                    imageModel = { item.imageUrl },
                    modifier = Modifier.fillMaxSize(),
                    imageOptions = ImageOptions(contentScale = ContentScale.Crop),
                )
            } else if (!titleOnImage) {
                Text(item.title, modifier = Modifier.padding(8.dp), color = Color.White, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            // The band fades from transparent to dark at the bottom, so white text stays readable
            // on any picture.
            if (titleOnImage) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.8f))))
                        .padding(horizontal = 10.dp, vertical = 8.dp),
                ) {
                    Text(item.title, color = Color.White, fontWeight = FontWeight.SemiBold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }
        // The title under the frame is cut to one line, and it turns white only while this card is
        // focused.
        if (!titleOnImage) {
            Text(
                text = item.title,
                modifier = Modifier.padding(top = 6.dp),
                color = if (focused) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * A titled row of live-category cards (CategoryShelfItem); [usage] adds the "n accès" line,
 * [fitWidth] sizes the cards as ShelfSection does.
 */
@Composable
fun CategoryShelf(
    categories: List<Category>,
    usage: Map<String, Int>?,
    title: String,
    fitWidth: Boolean,
    onCategoryClick: (Category) -> Unit,
) {
    Column {
        ShelfTitle(title)
        BoxWithConstraints(Modifier.fillMaxWidth().padding(horizontal = 32.dp)) {
            val spacing = 14.dp
            // The cards start from a fixed 150dp minimum, and a null usage map becomes an empty
            // one. The item content is rebuilt on each recomposition rather than remembered.
            val item = CategoryShelfItem(categories, usage.orEmpty(), onCategoryClick, shelfCardWidth(maxWidth, 150.dp, spacing, fitWidth))
            LazyRow(horizontalArrangement = Arrangement.spacedBy(spacing)) {
                // Each row slot passes its lazy item scope and index to the shared content
                // function, so a click index maps straight into categories.
                items(categories.size) { index -> item(this, index) }
            }
        }
    }
}

/**
 * Continue watching: the entries in a row of poster cards, first one focused; OK resumes one,
 * Back closes the dialog.
 */
@Composable
fun ContinueWatchingDialog(
    entries: List<WatchHistoryItem>,
    onDismiss: () -> Unit,
    onOpen: (WatchHistoryItem) -> Unit,
) {
    // Remembered once and handed to the item content, so the launched effect below can focus the
    // first card.
    val first = remember { FocusRequester() }
    // Starts at 0 to match the first card, which receives focus when the dialog opens.
    val focusedIndex = remember { mutableIntStateOf(0) }
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.9f),
            shape = RoundedCornerShape(18.dp),
            color = SurfaceDark,
            border = BorderStroke(1.dp, PanelBorder),
        ) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Text("Continuer à regarder", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                // Rebuilt only for new entries or a new onOpen; the requester and index holder are
                // stable remembered objects.
                val content = remember(entries, onOpen) { ContinueWatchingItemContent(entries, first, onOpen, focusedIndex) }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    // Cards are keyed by URL, so entries must carry distinct URLs; LazyRow rejects
                    // duplicate keys.
                    items(entries.size, key = { entries[it].url }) { index -> content(this, index) }
                }
            }
        }
    }
    // Waits one frame so the first card is composed and its requester attached before focus is
    // requested. The runCatching wrappers keep a failed request from escaping the effect, and an
    // empty list requests nothing.
    LaunchedEffect(entries) {
        if (entries.isNotEmpty()) {
            runCatching { withFrameNanos { } }
            runCatching { first.requestFocus() }
        }
    }
}

/** Entries that can be resumed (a position of 0 marks a finished one), newest first as stored. */
fun tvContinueHistory(history: List<WatchHistoryItem>): List<WatchHistoryItem> =
    history.filter { it.positionMs > 0L }
