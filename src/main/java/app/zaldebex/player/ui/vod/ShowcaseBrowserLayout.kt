/*
 * Draws a TV media browser on fixed canvas offsets and routes D-pad focus through four zones: the
 * top pills, the hero buttons, the group chips and the card row. ShowcaseBrowserLayout places each
 * part by absolute offsets and builds the focusOf and move closures, which ShowcaseHeader and
 * ShowcaseRow reuse. All focus and selection state is held by the caller as MutableState: the
 * active zone, the chip index, the hero action index, the top index and whether search is open.
 * This code reads that state to draw highlights and writes it from key and confirm handlers. Hero
 * keys go through onTvShowcaseHeroKey, which either moves to another zone through
 * moveShowcaseFocus or steps the highlighted hero action.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.requestFocusSafely
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale

/**
 * The showcase browser drawn on a 1280×720 canvas: the hero image with its gradient, the header
 * (title, current group and its count), the hero (kicker, title, meta, next episode or plot, the
 * buttons of [heroActions]), then the search/sort pills with the group chips and the row of
 * cards. Series mode puts the row before the chips.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun <T> ShowcaseBrowserLayout(
    heroHeight: Dp,
    config: ShowcaseConfig<T>,
    categories: List<Category>,
    categoryIndex: Int,
    showcase: MediaShowcase?,
    title: String?,
    selectedCategoryId: String?,
    items: List<T>,
    activeZone: MutableState<ShowZone?>,
    focusedChipIndex: MutableIntState,
    loading: Boolean,
    heroRequester: FocusRequester,
    heroLatch: ConfirmLatch,
    onZoneFocused: (ShowZone) -> Unit,
    selectedItem: T?,
    heroActions: List<String>,
    onItemClick: (T) -> Unit,
    zones: List<ShowZone>,
    topRequester: FocusRequester,
    safeIndex: Int,
    focusedActionIndex: MutableIntState,
    chipsRequester: FocusRequester,
    rowRequester: FocusRequester,
    chipsLatch: ConfirmLatch,
    onSortClick: (String) -> Unit,
    sortLabel: String,
    titleMaxLines: Int,
    topLatch: ConfirmLatch,
    topFocusIndex: MutableIntState,
    searchOpen: MutableState<Boolean>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onCategorySelected: (String) -> Unit,
    awaitingItems: MutableState<Boolean>,
    visibleCount: Int,
    rowLatch: ConfirmLatch,
    onSelectedIndexChange: (Int) -> Unit,
    rowListState: LazyListState,
    chipsListState: LazyListState,
) {
    // Series mode changes the fallback icon, the hero top offset, the title size, the card height,
    // and whether the row is placed above or below the chips.
    val seriesMode = config.seriesMode
    // Every highlight below compares against this one read of the active zone. Reading it in
    // composition makes the layout recompose whenever the zone changes.
    val zone = activeZone.value
    // focusOf(zone) builds a focus-change callback that calls onZoneFocused only when that zone
    // gains focus. A zone losing focus triggers no call.
    val focusOf: (ShowZone) -> (Boolean) -> Unit = { target -> { focused -> if (focused) onZoneFocused(target) } }
    // Binds the zone list, the items and the four requesters, so callers pass only the zone they
    // leave and a step: -1 for up and 1 for down, as the hero and top handlers use it.
    val move: (ShowZone, Int) -> Unit = { from, step ->
        moveShowcaseFocus(zones, items, topRequester, chipsRequester, heroRequester, rowRequester, from, step)
    }
    // Children sit at absolute offsets in one full-size box, and later children draw over earlier
    // ones. That order puts the gradient over the hero image's left edge and the text over both.
    Box(Modifier.fillMaxSize().background(TvC.Background)) {
        // Hero image: the backdrop at 35 % behind the fitted poster, 480 dp from the left.
        Box(Modifier.offset(x = 480.dp).width(800.dp).height(heroHeight).background(TvC.Image)) {
            // The image is read once, so the blank check and both loads use the same value.
            val image = showcase?.image
            if (!image.isNullOrBlank()) {
                GlideImage(
                    imageModel = { image },
                    modifier = Modifier.fillMaxSize().alpha(0.35f),
                    imageOptions = ImageOptions(contentScale = ContentScale.Crop),
                )
                // Draws the same URL again, fitted whole over the cropped copy. The 160 dp start
                // inset puts its left edge at x = 640 on the canvas.
                GlideImage(
                    imageModel = { image },
                    modifier = Modifier.fillMaxSize().padding(start = 160.dp, top = 12.dp, bottom = 12.dp),
                    imageOptions = ImageOptions(alignment = Alignment.Center, contentScale = ContentScale.Fit),
                )
            } else {
                // With no image, the icon and title are centred between x = 680 and x = 1240 on
                // the canvas.
                Column(
                    Modifier.fillMaxSize().padding(start = 200.dp, end = 40.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        if (seriesMode) Icons.Filled.VideoLibrary else Icons.Filled.Movie,
                        contentDescription = null,
                        modifier = Modifier.size(64.dp),
                        tint = TvC.Cyan.copy(alpha = 0.6f),
                    )
                    Spacer(Modifier.height(10.dp))
                    // Shows an empty string when there is no showcase.
                    Text(showcase?.title ?: "", color = TvC.Soft, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 2)
                }
            }
        }
        // A 320 dp strip over the left of the hero image fades from the background colour to
        // transparent, so the image blends into the text column.
        Box(
            Modifier
                .offset(x = 480.dp)
                .width(320.dp)
                .height(heroHeight)
                .background(Brush.horizontalGradient(listOf(TvC.Background, TvC.Background.copy(alpha = 0.6f), Color.Transparent))),
        )
        // Header: title, then the chip under focus (in the chips) or the selected group.
        Row(
            Modifier.fillMaxWidth().padding(start = 40.dp, top = 22.dp, end = 40.dp).height(40.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title ?: "", color = TvC.Text, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            // While the chips zone is active, the header follows the focused chip before it is
            // confirmed. Otherwise it shows the selected group. An out-of-range chip index gives
            // null from getOrNull and falls back to the selected group.
            val shown =
                (if (zone == ShowZone.CHIPS) categories.getOrNull(focusedChipIndex.intValue) else null)
                    ?: categories.firstOrNull { it.categoryId == selectedCategoryId }
            if (shown != null) {
                Spacer(Modifier.width(18.dp))
                // A count appears only for the group whose items are loaded, and only if it has
                // items. With group 1 selected and 42 films, focusing chip 3 shows only that
                // chip's name, while the selected group shows "… · 42 films".
                val count =
                    if (shown.categoryId == selectedCategoryId && items.isNotEmpty()) {
                        "${items.size} " + if (seriesMode) "séries" else "films"
                    } else {
                        null
                    }
                // listOfNotNull drops a null count, so no trailing separator appears.
                Text(
                    listOfNotNull(cleanGroupName(shown.categoryName), count).joinToString("  ·  "),
                    color = if (zone == ShowZone.CHIPS) TvC.Cyan else TvC.Soft,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
        }
        // Hero column.
        Column(
            Modifier.padding(start = 40.dp, top = if (seriesMode) 92.dp else 96.dp).width(520.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Uses categoryIndex, not selectedCategoryId. An out-of-range index gives an empty
            // name.
            val groupName = categories.getOrNull(categoryIndex)?.categoryName?.let { cleanGroupName(it) } ?: ""
            // When the showcase has no kicker of its own, one is built. Example: cleaned group
            // name "Drames", safeIndex 4 and 12 items give "DRAMES · 5 / 12". With no items, only
            // the uppercased name remains.
            val kicker =
                showcase?.kicker
                    ?: (groupName.uppercase(Locale.FRANCE) + if (items.isNotEmpty()) " · ${safeIndex + 1} / ${items.size}" else "")
            Text(kicker, color = TvC.Cyan, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp, maxLines = 1)
            // The loading text appears only when there are no items and either loading is on or no
            // categories have arrived. In any other case with no showcase, the title is empty.
            Text(
                showcase?.title ?: if (items.isEmpty() && (loading || categories.isEmpty())) "Chargement…" else "",
                color = TvC.Text,
                fontSize = if (seriesMode) 36.sp else 38.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = 41.sp,
                maxLines = titleMaxLines,
            )
            val meta = showcase?.meta
            // A blank or null meta line is omitted rather than drawn as empty space.
            if (!meta.isNullOrBlank()) Text(meta, color = TvC.Soft, fontSize = 15.sp, maxLines = 1)
            val accent = showcase?.accent
            // A next-episode accent replaces the plot, so the two are never shown together.
            if (accent != null) {
                Row {
                    Text("Épisode suivant : ", color = TvC.Soft, fontSize = 15.sp)
                    Text(accent, color = TvC.Cyan, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            } else {
                val plot = showcase?.plot
                // The plot is drawn only when present and is cut to three lines.
                if (!plot.isNullOrBlank()) Text(plot, color = TvC.Soft, fontSize = 15.sp, lineHeight = 22.sp, maxLines = 3)
            }
            // Does nothing without a selected item. If the highlighted action is "favorite", it
            // toggles the favourite. Any other action, including an index past the list, which
            // getOrNull turns into null, opens the item.
            val heroConfirm = {
                if (selectedItem != null) {
                    if (heroActions.getOrNull(focusedActionIndex.intValue) == "favorite") {
                        config.onToggleFavorite(selectedItem)
                    } else {
                        onItemClick(selectedItem)
                    }
                }
            }
            // The whole button row is one tvZone with the hero requester and latch. Which button
            // looks focused comes from focusedActionIndex, not from focus on a button. The handler
            // always passes ACTION_DOWN, so each up or down key it receives moves focus. The
            // fourth argument is null here, whereas the row zone passes a favourite toggle there.
            Row(
                Modifier
                    .padding(top = 6.dp)
                    .tvZone(heroRequester, heroLatch, focusOf(ShowZone.HERO), null, heroConfirm) { keyCode, repeat ->
                        onTvShowcaseHeroKey(
                            heroActions, focusedActionIndex, zones, items, topRequester, heroRequester, chipsRequester, rowRequester,
                            keyCode, KeyEvent.ACTION_DOWN,
                        )
                    },
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // "primary" uses the showcase label or "Regarder", and "secondary" uses the config
                // label or an empty string. Any other key is labelled "★" when a secondary label
                // exists, and "★ Favori" otherwise.
                heroActions.forEachIndexed { index, key ->
                    val label =
                        when {
                            key == "primary" -> showcase?.primaryLabel ?: "Regarder"
                            key == "secondary" -> config.secondaryLabel ?: ""
                            config.secondaryLabel != null -> "★"
                            else -> "★ Favori"
                        }
                    // Only the favourite button with a selected item can show the favourite state.
                    val favorite = key == "favorite" && selectedItem != null && config.isFavorite(selectedItem)
                    // The focus highlight needs both the hero zone and a matching action index.
                    // Index 0 is flagged separately from the focus state.
                    HeroButton(label, index == 0, zone == ShowZone.HERO && focusedActionIndex.intValue == index, key == "primary", favorite)
                }
            }
        }
        // The header and the row are lambdas taking a top offset, so the two modes can stack them
        // in either order.
        val header: @Composable (Dp) -> Unit = { top ->
            ShowcaseHeader(
                top, config, categories, categoryIndex, selectedCategoryId, zone, focusedChipIndex, topRequester, topLatch,
                topFocusIndex, chipsRequester, chipsLatch, chipsListState, sortLabel, onSortClick, searchOpen, searchQuery,
                onSearchQueryChange, onCategorySelected, awaitingItems, focusOf, move,
            )
        }
        // The row receives the shared focusOf and move, so its focus reports and zone moves behave
        // like those of the other zones.
        val row: @Composable (Dp) -> Unit = { top ->
            ShowcaseRow(
                top, config, items, safeIndex, visibleCount, zone, rowRequester, rowLatch, loading, categories, rowListState,
                onItemClick, onSelectedIndexChange, focusOf, move,
            )
        }
        // Series mode places the group label at 420, the row at 444 and the chips at 622. Film
        // mode places the chips at 446 and the row at 494.
        if (seriesMode) {
            // Like the kicker, this label follows categoryIndex.
            Text(
                categories.getOrNull(categoryIndex)?.categoryName?.let { cleanGroupName(it) } ?: "",
                Modifier.padding(start = 40.dp, top = 420.dp),
                color = TvC.Text,
                fontSize = 16.sp,
                fontWeight = FontWeight.ExtraBold,
            )
            row(444.dp)
            header(622.dp)
        } else {
            header(446.dp)
            row(494.dp)
        }
    }
}

/** The search and sort pills (zone TOP), then the group chips (zone CHIPS). */
@Composable
private fun <T> ShowcaseHeader(
    top: Dp,
    config: ShowcaseConfig<T>,
    categories: List<Category>,
    categoryIndex: Int,
    selectedCategoryId: String?,
    zone: ShowZone?,
    focusedChipIndex: MutableIntState,
    topRequester: FocusRequester,
    topLatch: ConfirmLatch,
    topFocusIndex: MutableIntState,
    chipsRequester: FocusRequester,
    chipsLatch: ConfirmLatch,
    chipsListState: LazyListState,
    sortLabel: String,
    onSortClick: (String) -> Unit,
    searchOpen: MutableState<Boolean>,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    onCategorySelected: (String) -> Unit,
    awaitingItems: MutableState<Boolean>,
    focusOf: (ShowZone) -> (Boolean) -> Unit,
    move: (ShowZone, Int) -> Unit,
) {
    // The sort cycles recent → title → rating → recent.
    val nextSort = when (sortLabel) {
        "recent" -> "title"
        "title" -> "rating"
        else -> "recent"
    }
    // Pills and chips share one 36 dp line placed at the given top offset.
    Row(
        Modifier.padding(start = 40.dp, top = top, end = 40.dp).fillMaxWidth().height(36.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Index 0 opens search. Index 1 sorts only if the config is sortable; otherwise confirm
        // does nothing there.
        val topConfirm = {
            if (topFocusIndex.intValue == 0) searchOpen.value = true else if (config.sortable) onSortClick(nextSort)
        }
        Row(
            Modifier.tvZone(topRequester, topLatch, focusOf(ShowZone.TOP), null, topConfirm) { keyCode, repeat ->
                when (keyCode) {
                    // Left always returns to the search pill and never leaves the zone.
                    KeyEvent.KEYCODE_DPAD_LEFT -> topFocusIndex.intValue = 0
                    // When sortable, right moves to the sort pill and stays there on further
                    // presses. Otherwise right jumps to the chips, but only on the first key
                    // event, so holding the key does not keep moving focus.
                    KeyEvent.KEYCODE_DPAD_RIGHT ->
                        if (config.sortable) topFocusIndex.intValue = 1 else if (repeat == 0) chipsRequester.requestFocusSafely()
                    // Down leaves the zone only on the first key event, not on auto-repeats.
                    KeyEvent.KEYCODE_DPAD_DOWN -> if (repeat == 0) move(ShowZone.TOP, 1)
                    // Up is consumed without effect, so default focus search never receives it.
                    KeyEvent.KEYCODE_DPAD_UP -> Unit
                    else -> return@tvZone false
                }
                // Handled keys report true. Other keys return false so default handling can see
                // them.
                true
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val topFocused = zone == ShowZone.TOP
            // A tap opens search whatever pill is focused.
            Box(Modifier.onTap { searchOpen.value = true }) {
                // Shows the trimmed query when one is typed, otherwise the search prompt.
                TopPill(if (searchQuery.isBlank()) "Rechercher" else searchQuery.trim(), topFocused && topFocusIndex.intValue == 0, true)
            }
            if (config.sortable) {
                val label = when (sortLabel) {
                    "title" -> "A–Z"
                    "rating" -> "Note"
                    else -> "Récent"
                }
                // A tap applies the same next sort as confirm does.
                Box(Modifier.onTap { onSortClick(nextSort) }) {
                    TopPill("Tri : $label", topFocused && topFocusIndex.intValue == 1)
                }
            }
        }
        // A thin 1 dp divider separates the pills from the chips.
        Box(Modifier.padding(horizontal = 12.dp).width(1.dp).height(24.dp).background(Color.White.copy(alpha = 0.2f)))
        // Kept across recompositions and reset to false whenever the chips zone gains focus from
        // another zone.
        val chipsMoved = remember { mutableStateOf(false) }
        // Does nothing if the focused chip index is out of range. A pending query is cleared
        // before onCategorySelected runs.
        val chipsConfirm = {
            val category = categories.getOrNull(focusedChipIndex.intValue)
            // A pending query is cleared before the group is chosen.
            if (category != null) {
                if (searchQuery.isNotBlank()) onSearchQueryChange("")
                onCategorySelected(category.categoryId)
            }
        }
        // focusedChipIndex is passed in two argument positions, so both refer to the same state.
        val chipsKeys = ShowcaseKeyHandler(
            categories.size, chipsRequester, categories, focusedChipIndex, chipsMoved, focusedChipIndex, selectedCategoryId,
            searchQuery, onSearchQueryChange, { onCategorySelected(it.categoryId) }, move,
        )
        // weight(1f) gives the chips all the width left after the pills and the divider.
        LazyRow(
            Modifier
                .weight(1f)
                .height(36.dp)
                .tvZone(chipsRequester, chipsLatch, { focused ->
                    if (focused && zone != ShowZone.CHIPS) chipsMoved.value = false
                    // The reset of chipsMoved happens before the zone is reported focused.
                    focusOf(ShowZone.CHIPS)(focused)
                }, null, chipsConfirm, chipsKeys),
            state = chipsListState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(categories.size) { index ->
                val category = categories[index]
                // A tap selects the group directly and, unlike confirm, leaves any query in place.
                Box(Modifier.onTap { onCategorySelected(category.categoryId) }) {
                    // In the chips zone, the highlight follows the focused chip. In other zones,
                    // it marks the group at categoryIndex.
                    TopPill(
                        cleanGroupName(category.categoryName),
                        if (zone == ShowZone.CHIPS) focusedChipIndex.intValue == index else index == categoryIndex,
                    )
                }
            }
        }
    }
}

/** The row of cards (zone ROW): a spinner while loading, a notice for an empty group. */
@Composable
private fun <T> ShowcaseRow(
    top: Dp,
    config: ShowcaseConfig<T>,
    items: List<T>,
    safeIndex: Int,
    visibleCount: Int,
    zone: ShowZone?,
    rowRequester: FocusRequester,
    rowLatch: ConfirmLatch,
    loading: Boolean,
    categories: List<Category>,
    rowListState: LazyListState,
    onItemClick: (T) -> Unit,
    onSelectedIndexChange: (Int) -> Unit,
    focusOf: (ShowZone) -> (Boolean) -> Unit,
    move: (ShowZone, Int) -> Unit,
) {
    // visibleCount cards with 12 dp gaps fill 1200 dp.
    val cardWidth = (1200f - (visibleCount - 1) * 12f) / visibleCount
    // With visibleCount 5, each card is (1200 − 48) / 5 = 230.4 dp wide. Cards are 158 dp tall in
    // series mode and 190 dp otherwise.
    val cardHeight = if (config.seriesMode) 158f else 190f
    // Null when the list is empty or safeIndex is out of range. Both the favourite and confirm
    // actions then do nothing.
    val item = items.getOrNull(safeIndex)
    // The extra 8 dp covers the 4 dp vertical content padding on each side. The fourth tvZone
    // argument toggles the favourite and the fifth opens the item.
    Box(
        Modifier
            .padding(top = top)
            .fillMaxWidth()
            .height((cardHeight + 8f).dp)
            .tvZone(
                rowRequester,
                rowLatch,
                focusOf(ShowZone.ROW),
                { if (item != null) config.onToggleFavorite(item) },
                { if (item != null) onItemClick(item) },
                ShowcaseRowKeys(safeIndex, onSelectedIndexChange, items, move),
            ),
    ) {
        // The empty notice appears only after loading ends with categories present. Before
        // categories arrive, the spinner shows even when loading is off.
        if (items.isEmpty()) {
            if (!loading && categories.isNotEmpty()) {
                Text("Aucun titre dans ce groupe", Modifier.align(Alignment.Center), color = TvC.Muted, fontSize = 15.sp)
            } else {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = TvC.Cyan)
            }
        } else {
            // The 40 dp side padding matches the other columns, and clipToBounds keeps scrolled
            // cards inside the row.
            LazyRow(
                Modifier.padding(horizontal = 40.dp).clipToBounds(),
                state = rowListState,
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(items.size) { index ->
                    val entry = items[index]
                    // A card is highlighted only while the row zone is active and its index equals
                    // safeIndex.
                    ShowcaseCard(
                        config.image(entry),
                        config.title(entry),
                        config.subtitle(entry),
                        config.seriesMode,
                        zone == ShowZone.ROW && index == safeIndex,
                        true,
                        cardWidth.dp,
                        cardHeight.dp,
                    ) {
                        // The selection is updated before the item opens, so safeIndex matches the
                        // opened entry.
                        onSelectedIndexChange(index)
                        onItemClick(entry)
                    }
                }
            }
        }
    }
}

/**
 * D-pad handler of the hero zone: up/down move focus out of the hero on key-down,
 * left/right step [heroIndex] through [heroEntries]. Returns whether the key was consumed.
 */
internal fun onTvShowcaseHeroKey(
    heroEntries: List<*>,
    heroIndex: MutableIntState,
    sections: List<ShowZone>,
    sectionEntries: List<*>,
    topFocus: FocusRequester,
    heroFocus: FocusRequester,
    chipsFocus: FocusRequester,
    rowFocus: FocusRequester,
    keyCode: Int,
    action: Int,
): Boolean =
    when (keyCode) {
        // Up is consumed on both key-down and key-up, but focus moves only on key-down. One press
        // therefore moves once, and the key-up never reaches default focus handling.
        KeyEvent.KEYCODE_DPAD_UP -> {
            if (action == KeyEvent.ACTION_DOWN) {
                // Which zone receives focus is decided by moveShowcaseFocus from the zone list and
                // the entries. Note that the requesters are passed in top, chips, hero, row order.
                moveShowcaseFocus(
                    sections,
                    sectionEntries,
                    topFocus,
                    chipsFocus,
                    heroFocus,
                    rowFocus,
                    ShowZone.HERO,
                    -1,
                )
            }
            true
        }
        // Same rule as up: move on key-down only, and always report the key as consumed.
        KeyEvent.KEYCODE_DPAD_DOWN -> {
            if (action == KeyEvent.ACTION_DOWN) {
                moveShowcaseFocus(
                    sections,
                    sectionEntries,
                    topFocus,
                    chipsFocus,
                    heroFocus,
                    rowFocus,
                    ShowZone.HERO,
                    1,
                )
            }
            true
        }
        KeyEvent.KEYCODE_DPAD_LEFT -> {
            // Stops at 0 with no wrap-around. The key is still consumed at the edge, so focus
            // never leaves the hero sideways.
            if (heroIndex.intValue > 0) {
                // Example: at index 1, left gives 0; a second left leaves it at 0.
                heroIndex.intValue = heroIndex.intValue - 1
            }
            true
        }
        KeyEvent.KEYCODE_DPAD_RIGHT -> {
            // With no hero entries, lastIndex is -1, so the index never grows.
            if (heroIndex.intValue < heroEntries.lastIndex) {
                // With three entries, lastIndex is 2, so from 1 right gives 2 and further presses
                // keep it at 2.
                heroIndex.intValue = heroIndex.intValue + 1
            }
            true
        }
        else -> false
    }
