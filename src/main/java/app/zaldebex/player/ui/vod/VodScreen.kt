/*
 * Builds the Compose widgets for a TV movie catalogue: styled pills, badges, buttons and cards, a
 * search dialog, a movie detail page, a preview panel, a generic showcase browser, and text
 * helpers that read a year, quality tag, rating or duration out of raw strings. VodScreen owns the
 * category, sort, search-query and selection state. It sorts the movies, swaps in search results
 * while a query is typed, and passes everything to TvMediaBrowser together with a ShowcaseConfig.
 * TvShowcaseBrowser splits its screen into focus zones and keeps the active zone, chip index and
 * action index in sync with focus events; moveShowcaseFocus walks that zone list. The media*
 * helpers are pure string functions used by VodItem, the search rows and the config's
 * search-result mapping.
 */
package app.zaldebex.player.ui.vod

import android.content.Context

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.ui.isWgmTv
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.main.TvScaled720
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.focusGlow

import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

import java.util.Locale

/**
 * Pill-shaped action button whose focus and activity come from the caller. Focus turns it solid
 * white with ink-coloured icon and label. The active flag only changes an unfocused pill's border
 * strength, from 0.14 to 0.4 alpha. The caller's modifier is applied first, so sizing, focus and
 * click handling are all supplied from outside.
 */
@Composable
fun ActionPill(
    label: String,
    icon: ImageVector,
    focused: Boolean,
    active: Boolean,
    modifier: Modifier,
) {
    val shape = RoundedCornerShape(24.dp)
    Row(
        modifier =
            modifier
                .height(48.dp)
                .clip(shape)
                .background(if (focused) Color.White else Color.Transparent)
                .border(
                    1.dp,
                    if (focused) Color.White else Color.White.copy(alpha = if (active) 0.4f else 0.14f),
                    shape,
                )
                .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = if (focused) TvC.Ink else TvC.Text)
        Spacer(Modifier.width(8.dp))
        Text(
            label,
            color = if (focused) TvC.Ink else TvC.Text,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * Draws a muted label followed directly by a single-line value that is cut with an ellipsis. There
 * is no spacer between the two texts, so any gap or separator has to be part of label itself.
 */
@Composable
fun CreditLine(
    label: String,
    value: String,
) {
    Row(verticalAlignment = Alignment.Top) {
        Text(label, color = TvC.Muted, fontSize = 14.sp)
        Text(
            value,
            color = TvC.Text,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Rounded hero button. The background is chosen in priority order: focused gives cyan, otherwise
 * primary gives white, otherwise the chip colour. The white 3 dp border appears only while
 * focused.
 */
@Composable
fun HeroButton(
    label: String,
    primary: Boolean,
    focused: Boolean,
    showPlayIcon: Boolean,
    highlighted: Boolean,
) {
    val shape = RoundedCornerShape(22.dp)
    Row(
        modifier =
            Modifier
                .height(44.dp)
                .clip(shape)
                .background(if (focused) TvC.Cyan else if (primary) Color.White else TvC.Chip)
                .border(if (focused) 3.dp else 0.dp, Color.White, shape)
                .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Ink is used on the light focused and primary backgrounds. Only an unfocused secondary
        // button uses the star colour when highlighted and the normal text colour otherwise; for
        // example, focused=false, primary=false, highlighted=true gives TvC.Star.
        val contentColor = if (!focused && !primary) (if (highlighted) TvC.Star else TvC.Text) else TvC.Ink
        if (showPlayIcon) {
            Icon(Icons.Default.PlayArrow, contentDescription = null, modifier = Modifier.size(20.dp), tint = contentColor)
            Spacer(Modifier.width(4.dp))
        }
        Text(
            label,
            color = contentColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1,
        )
    }
}

/**
 * Small text badge meant to sit over artwork. It always has the same dark backing at 82 % opacity,
 * and only the text colour varies; VodItem uses it for the quality tag and the rating.
 */
@Composable
fun MediaBadge(
    text: String,
    color: Color,
) {
    Surface(
        shape = RoundedCornerShape(4.dp),
        color = Color(0xFF04101C).copy(alpha = 0.82f),
    ) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
            color = color,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/**
 * Search dialog that opts out of the platform's default dialog width and hands all state to
 * MediaSearchWindow. The raw nullable results and the null-to-empty shownResults are both passed,
 * so the window receives the difference between "no list" and "empty list".
 */
@Composable
fun MediaSearchDialog(
    title: String?,
    query: String,
    onQueryChange: (String) -> Unit,
    onDismiss: () -> Unit,
    results: List<SearchResult>?,
    onResultClick: (Int) -> Unit,
) {
    val fieldRequester = remember { FocusRequester() }
    val listRequester = remember { FocusRequester() }
    // The highlighted row index starts at 0 and returns to 0 whenever a new results list arrives,
    // so it never points past a shorter list.
    val selectedIndex = remember { mutableIntStateOf(0) }
    val listState = rememberLazyListState()
    // Keyed on Unit, so the text field is asked for focus once, when the dialog first enters
    // composition.
    LaunchedEffect(Unit) {
        fieldRequester.requestFocusSafely()
    }
    LaunchedEffect(results) {
        selectedIndex.intValue = 0
    }
    val shownResults = results ?: emptyList()
    // getOrNull makes selectedResult null for an empty list or an out-of-range index instead of
    // throwing.
    val selectedResult = shownResults.getOrNull(selectedIndex.intValue)
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        MediaSearchWindow(
            title,
            query,
            results,
            shownResults,
            listState,
            onResultClick,
            onQueryChange,
            fieldRequester,
            listRequester,
            selectedIndex,
            selectedResult,
        )
    }
}

/**
 * Detail page for one movie. It works out whether resuming is possible, builds the ordered action
 * list, caps the similar-movies row and delegates drawing to MovieDetailLayout inside the
 * 720-scaled TV frame. Each focus area (actions and similar) has its own requester, latch and
 * index state, and focusZone starts in "actions".
 */
@Composable
fun MovieDetailC(
    info: MovieInfo?,
    failed: Boolean,
    posterUrl: String?,
    categoryName: String?,
    progress: Float?,
    positionMs: Long?,
    isFavorite: Boolean,
    similar: ArrayList<Movie>,
    onToggleFavorite: () -> Unit,
    onPlay: () -> Unit,
    onRestart: () -> Unit,
    onSimilarClick: (Movie) -> Unit,
) {
    val actionsRequester = remember { FocusRequester() }
    val similarRequester = remember { FocusRequester() }
    val actionsLatch = remember { ConfirmLatch() }
    val similarLatch = remember { ConfirmLatch() }
    val focusZone = remember { mutableStateOf("actions") }
    val actionIndex = remember { mutableIntStateOf(0) }
    val similarIndex = remember { mutableIntStateOf(0) }

    // Resume is only offered past the first minute and between 1 % and 97 % of the movie.
    val resumeMs =
        if (positionMs != null && positionMs > 60000L) {
            // A null progress counts as 0, which lies outside the allowed range, so a position
            // without progress never offers resume. For example, positionMs 90000 with progress
            // 0.5 resumes at 90000, while the same position with progress 0.98 does not.
            val fraction = progress ?: 0f
            if (fraction in 0.01f..0.97f) positionMs else null
        } else {
            null
        }

    val actions =
        buildList {
            if (resumeMs != null) {
                // Splits the resume position for the label. For example, 3725000 ms is 3725 s,
                // which is 1 h, 2 min and 5 s, shown as "1:02:05"; 125000 ms has no hours and is
                // shown as "2:05".
                val totalSeconds = resumeMs / 1000L
                val hours = totalSeconds / 3600L
                val minutes = totalSeconds % 3600L / 60L
                val seconds = totalSeconds % 60L
                val time =
                    if (hours > 0L) {
                        String.format("%d:%02d:%02d", hours, minutes, seconds)
                    } else {
                        String.format("%d:%02d", minutes, seconds)
                    }
                // With a resume point the list has resume, restart and favourite (3 entries);
                // without one it has only watch and favourite (2 entries). Index 0 is always the
                // play action, and onPlay is used for both watch and resume.
                add(Triple("Reprendre \u00e0 $time", Icons.Default.PlayArrow, onPlay))
                add(Triple("Depuis le d\u00e9but", Icons.Default.Replay, onRestart))
            } else {
                add(Triple("Regarder", Icons.Default.PlayArrow, onPlay))
            }
            // The favourite action is always last, and its icon switches between filled and
            // outlined star with isFavorite.
            add(Triple("Favori", if (isFavorite) Icons.Default.Star else Icons.Default.StarBorder, onToggleFavorite))
        }
    // At most 40 similar movies are passed on, whatever the size of the list given.
    val shownSimilar = similar.take(40)

    // Keyed on the null-ness of info, not on info itself. Focus moves to the actions when details
    // first become available, and again only after info has gone back to null and then returned.
    LaunchedEffect(info != null) {
        if (info != null) {
            actionsRequester.requestFocusSafely()
        }
    }

    TvScaled720 {
        MovieDetailLayout(
            info,
            failed,
            posterUrl,
            shownSimilar,
            categoryName,
            actionsRequester,
            actionsLatch,
            actions,
            onToggleFavorite,
            resumeMs,
            progress,
            focusZone,
            actionIndex,
            similarRequester,
            similarLatch,
            onSimilarClick,
            similarIndex,
        )
    }
}

/**
 * Framed preview area: a rounded dark surface with a 1 dp panel border, whose contents are drawn
 * by MoviePreviewContent.
 */
@Composable
fun MoviePreviewPanel(
    movie: Movie?,
    description: String?,
    progress: Float?,
    modifier: Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = SurfaceDark,
        border = BorderStroke(1.dp, PanelBorder),
    ) {
        MoviePreviewContent(movie, progress, description)
    }
}

/**
 * One row of the search list. It tracks its own focus, and focus gives a gradient fill, a 2 dp
 * cyan border, a bold title and cyan metadata. The selected flag only bolds the title. onFocused
 * is called each time the row gains focus.
 */
@Composable
fun SearchResultRow(
    result: SearchResult,
    selected: Boolean,
    modifier: Modifier,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Clipping comes before the background, so both the gradient and the flat fill follow the 12
    // dp rounded corners.
    val clipped = modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
    if (focused) {
        isWgmTv()
    }
    val brush: Brush =
        if (focused) {
            Brush.horizontalGradient(listOf(Color(0x661ED6E6), Color(0x441E6BFF)))
        } else {
            SolidColor(Color(0x0FFFFFFF))
        }
    val borderColor =
        if (focused) {
            windowCyan
        } else {
            isWgmTv()
            Color(0x1F5B7BA6)
        }
    Row(
        modifier =
            clipped
                .background(brush)
                .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(12.dp))
                .onFocusChanged {
                    // onFocusChanged is placed before clickable in the chain, which lets it
                    // observe the focus state of the focusable node that clickable adds.
                    focused = it.isFocused
                    if (it.isFocused) onFocused()
                }
                .clickable(onClick = onClick)
                .padding(horizontal = 8.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        isWgmTv()
        Box(
            Modifier
                .width(26.dp)
                .height(38.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color(0xFF12305A)),
        ) {
            // The dark placeholder box is always drawn; an image is loaded over it only when the
            // poster string is non-blank.
            val poster = result.poster
            if (!poster.isNullOrBlank()) {
                GlideImage(
                    imageModel = { result.poster },
                    modifier = Modifier.fillMaxSize(),
                    imageOptions = ImageOptions(contentScale = ContentScale.Crop),
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                result.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = if (!focused && !selected) FontWeight.Medium else FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Joins whichever of year and quality exist; for example "2019" and "HD" give "2019 ·
            // HD". When both are null the string is empty and the metadata line is left out.
            val meta = listOfNotNull(result.year, result.quality).joinToString(" \u00b7 ")
            if (meta.isNotEmpty()) {
                Text(meta, color = if (focused) windowCyan else windowMuted, fontSize = 12.sp)
            }
        }
        val rating = result.rating
        // The rating text is shown only when the result carries one.
        if (rating != null) {
            Text("\u2605 $rating", color = Color(0xFFFFC229), fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Fixed-size card with a caption band along its bottom edge. The large flag switches the corner
 * radius, caption padding and title size. Focus adds a 3 dp white border, and taps go to onClick
 * through onTap.
 */
@Composable
fun ShowcaseCard(
    imageUrl: String?,
    title: String,
    subtitle: String?,
    large: Boolean,
    focused: Boolean,
    imageBackground: Boolean,
    width: Dp,
    height: Dp,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(if (large) 14.dp else 12.dp)
    Box(
        modifier =
            Modifier
                .width(width)
                .height(height)
                .clip(shape)
                .background(if (imageBackground) TvC.Image else TvC.FocusFill)
                .border(if (focused) 3.dp else 0.dp, if (focused) Color.White else Color.Transparent, shape)
                .onTap(onClick),
    ) {
        // Without a usable URL the card shows only its background colour, chosen by
        // imageBackground, behind the caption.
        if (!imageUrl.isNullOrBlank()) {
            GlideImage(
                imageModel = { imageUrl },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            )
        }
        Column(
            Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(TvC.Background.copy(alpha = 0.82f))
                .padding(horizontal = if (large) 10.dp else 6.dp, vertical = if (large) 8.dp else 5.dp),
        ) {
            Text(
                title,
                color = TvC.Text,
                fontSize = if (large) 13.sp else 11.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A null or blank subtitle removes the second caption line entirely, so the band
            // shrinks to the title line.
            if (!subtitle.isNullOrBlank()) {
                Text(
                    subtitle,
                    color = TvC.Cyan,
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Compact rounded label whose background and text colours are both supplied by the caller.
 */
@Composable
fun Tag(
    text: String,
    background: Color,
    color: Color,
) {
    Text(
        text,
        modifier =
            Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(background)
                .padding(horizontal = 8.dp, vertical = 3.dp),
        color = color,
        fontSize = 11.sp,
        fontWeight = FontWeight.ExtraBold,
    )
}

/**
 * Header pill, 36 dp high. The optional search icon is cyan when unfocused and ink when focused,
 * matching the label's switch to ink on the white focused background.
 */
@Composable
fun TopPill(
    label: String,
    focused: Boolean,
    showSearchIcon: Boolean = false,
) {
    Row(
        modifier =
            Modifier
                .height(36.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(if (focused) Color.White else TvC.Chip)
                .border(
                    1.dp,
                    if (focused) Color.White else Color.White.copy(alpha = 0.12f),
                    RoundedCornerShape(18.dp),
                )
                .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showSearchIcon) {
            Icon(
                Icons.Default.Search,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (focused) TvC.Ink else TvC.Cyan,
            )
            Spacer(Modifier.width(6.dp))
        }
        Text(label, color = if (focused) TvC.Ink else TvC.Text, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
    }
}

/**
 * Generic browser for any item type T. It divides the screen into focus zones (hero, category
 * chips, item row), remembers which zone is active and which chip and hero action are focused, and
 * redirects focus when items disappear or arrive after a category change. It also opens the search
 * dialog on request. The selection itself stays with the caller through selectedIndex and
 * onSelectedIndexChange; this function only clamps it, keeps it scrolled into view and passes
 * everything to ShowcaseBrowserLayout.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T> TvShowcaseBrowser(
    title: String?,
    searchTitle: String?,
    categories: List<Category>,
    selectedCategoryId: String?,
    onCategorySelected: (String) -> Unit,
    items: List<T>,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    searchQuery: String,
    onSearchQueryChange: (String) -> Unit,
    sortLabel: String,
    onSortClick: (String) -> Unit,
    focusRequester: FocusRequester,
    onItemClick: (T) -> Unit,
    toSearchResult: (T) -> SearchResult,
    searchingAll: Boolean,
    config: ShowcaseConfig<T>,
) {
    // Compact mode follows config.seriesMode, not screen size. It reorders the zones, shows 5 row
    // items instead of 8 and lowers the hero from 430 dp to 400 dp.
    val compact = config.seriesMode
    val chipsRequester = remember { FocusRequester() }
    val heroRequester = remember { FocusRequester() }
    val rowRequester = remember { FocusRequester() }
    val headerLatch = remember { ConfirmLatch() }
    val heroLatch = remember { ConfirmLatch() }
    val searchLatch = remember { ConfirmLatch() }
    val rowLatch = remember { ConfirmLatch() }
    val chipsListState = rememberLazyListState()
    val rowListState = rememberLazyListState()
    val activeZone = remember { mutableStateOf<ShowZone?>(null) }
    // Saved across state restoration, unlike the other flags, so the initial focus jump is not
    // repeated when the screen is recreated.
    val initialFocusDone = rememberSaveable { mutableStateOf(false) }
    val topFocusIndex = remember { mutableIntStateOf(0) }
    val focusedActionIndex = remember { mutableIntStateOf(0) }
    val focusedChipIndex = remember { mutableIntStateOf(0) }
    val searchOpen = remember { mutableStateOf(false) }
    // Counts how many times the search has been closed. Used as an effect key, each increment
    // re-runs the close effect, even when the query is unchanged.
    val searchClosedCount = remember { mutableIntStateOf(0) }
    val focusReady = remember { mutableStateOf(false) }
    // Set when the category changes. It is cleared either when items arrive and the row takes
    // focus, or when any zone reports focus first.
    val awaitingItems = remember { mutableStateOf(false) }

    val lastIndex = items.size - 1
    // For an empty list the range collapses to 0..0, so safeIndex is 0 and selectedItem is null.
    // With 5 items, an incoming index of 9 becomes 4.
    val safeIndex = selectedIndex.coerceIn(0, if (lastIndex < 0) 0 else lastIndex)
    val selectedItem = items.getOrNull(safeIndex)
    // An unknown or null category id falls back to chip 0, even when the list of categories is
    // empty.
    var categoryIndex = categories.indexOfFirst { it.categoryId == selectedCategoryId }
    if (categoryIndex < 0) {
        categoryIndex = 0
    }
    // The vertical order used when moving focus between zones. Compact mode puts the row directly
    // under the hero, with the chips below it.
    val zones =
        if (compact) {
            listOf(ShowZone.HERO, ShowZone.ROW, ShowZone.CHIPS)
        } else {
            listOf(ShowZone.HERO, ShowZone.CHIPS, ShowZone.ROW)
        }
    // A sortable browser gets a two-line title; otherwise the title is limited to one line.
    val titleMaxLines = if (config.sortable) 2 else 1
    val heroActions =
        buildList {
            add("primary")
            // The secondary hero action exists only when config.secondaryLabel is non-null.
            // Favorite is always last.
            if (config.secondaryLabel != null) {
                add("secondary")
            }
            add("favorite")
        }

    // Runs on first composition. Focus goes to the hero when there are items, or to the chips when
    // there are none. focusReady is set even when the saved flag skipped the jump.
    LaunchedEffect(Unit) {
        if (!initialFocusDone.value) {
            initialFocusDone.value = true
            if (items.isNotEmpty()) heroRequester.requestFocusSafely() else chipsRequester.requestFocusSafely()
        }
        focusReady.value = true
    }
    // Keyed on emptiness only. When the list empties while the row or hero holds focus, focus
    // moves to the outer requester because those zones have nothing to show. When items come back
    // after a category change, and the first focus has already happened, focus goes to the row.
    LaunchedEffect(items.isEmpty()) {
        if (items.isEmpty()) {
            if (activeZone.value == ShowZone.ROW || activeZone.value == ShowZone.HERO) {
                focusRequester.requestFocusSafely()
            }
        } else if (awaitingItems.value && focusReady.value) {
            awaitingItems.value = false
            rowRequester.requestFocusSafely()
        }
    }
    // A new category resets the focused chip to the selected one and marks the row as waiting for
    // the new items.
    LaunchedEffect(categoryIndex) {
        focusedChipIndex.intValue = categoryIndex
        awaitingItems.value = true
    }
    // The guard skips the first composition. After each close, the current query is re-sent to the
    // caller and focus returns to the outer requester.
    LaunchedEffect(searchClosedCount.intValue) {
        if (searchClosedCount.intValue > 0) {
            onSearchQueryChange(searchQuery)
            focusRequester.requestFocusSafely()
        }
    }
    // When the chips do not have focus, the chip list jumps without animation to the selected
    // category. While they have focus, it animates to the focused chip. Both indexes are clamped,
    // since the category list may have shrunk.
    LaunchedEffect(focusedChipIndex.intValue, activeZone.value, categories.size) {
        if (categories.isNotEmpty() && activeZone.value != ShowZone.CHIPS) {
            chipsListState.scrollToItem(categoryIndex.coerceIn(0, categories.size - 1))
        } else if (categories.isNotEmpty()) {
            chipsListState.animateScrollToItem(focusedChipIndex.intValue.coerceIn(0, categories.size - 1))
        }
    }
    val visibleCount = if (compact) 5 else 8
    // Keeps the selection inside a window of visibleCount items. For example, with 8 visible, the
    // first visible item at 0 and selection 10, the list scrolls to 3 so that items 3 to 10 show.
    // A selection of 2 with the first visible item at 5 scrolls to 2.
    LaunchedEffect(safeIndex, items.size) {
        if (items.isNotEmpty()) {
            val first = rowListState.firstVisibleItemIndex
            if (safeIndex < first) {
                rowListState.scrollToItem(safeIndex)
            } else if (safeIndex >= first + visibleCount) {
                rowListState.scrollToItem(safeIndex - visibleCount + 1)
            }
        }
    }
    // The hero reads displayedIndex, which an effect copies from safeIndex after composition, so
    // the hero content follows the selection one step after the selection changes.
    val displayedIndex = remember { mutableIntStateOf(safeIndex) }
    LaunchedEffect(safeIndex) {
        displayedIndex.intValue = safeIndex
    }

    if (searchOpen.value) {
        val closeSearch = {
            searchClosedCount.intValue++
            searchOpen.value = false
        }
        // No local list is shown while the search covers everything. Otherwise the first 30 items
        // are mapped in order, so a result index is also an index into items.
        val results =
            if (searchingAll) {
                null
            } else {
                items.take(30).map { toSearchResult(it) }
            }
        MediaSearchDialog(
            searchTitle,
            searchQuery,
            onSearchQueryChange,
            closeSearch,
            results,
            { index: Int ->
                val item = items.getOrNull(index)
                // Indexes beyond the current items are ignored. A valid click closes the dialog
                // (which counts as a close) before opening the item.
                if (item != null) {
                    closeSearch()
                    onItemClick(item)
                }
            },
        )
    }

    // Called by the layout whenever a zone gains focus. Leaving the chips snaps the chip index
    // back to the selected category, and leaving the hero resets the action index to 0. Any focus
    // event ends the wait for new items and marks both initial focus and readiness as done.
    val onZoneFocused: (ShowZone) -> Unit = { zone ->
        activeZone.value = zone
        if (zone != ShowZone.CHIPS) {
            focusedChipIndex.intValue = categoryIndex
        }
        if (zone != ShowZone.HERO) {
            focusedActionIndex.intValue = 0
        }
        awaitingItems.value = false
        focusReady.value = true
        initialFocusDone.value = true
    }

    // Clamped again at read time, because displayedIndex is updated only by an effect and may
    // still point past a list that has just shrunk.
    val displayedItem = items.getOrNull(displayedIndex.intValue.coerceIn(0, if (lastIndex < 0) 0 else lastIndex))
    // No showcase is built when there are no items; otherwise it comes from config.showcase for
    // the displayed item.
    val showcase = if (displayedItem != null) config.showcase(displayedItem) else null
    val heroHeight = if (compact) 400.dp else 430.dp
    TvScaled720 {
        ShowcaseBrowserLayout(
            heroHeight,
            config,
            categories,
            categoryIndex,
            showcase,
            title,
            selectedCategoryId,
            items,
            activeZone,
            focusedChipIndex,
            searchingAll,
            heroRequester,
            heroLatch,
            onZoneFocused,
            selectedItem,
            heroActions,
            onItemClick,
            zones,
            focusRequester,
            safeIndex,
            focusedActionIndex,
            chipsRequester,
            rowRequester,
            headerLatch,
            onSortClick,
            sortLabel,
            titleMaxLines,
            searchLatch,
            topFocusIndex,
            searchOpen,
            searchQuery,
            onSearchQueryChange,
            onCategorySelected,
            awaitingItems,
            visibleCount,
            rowLatch,
            onSelectedIndexChange,
            rowListState,
            chipsListState,
        )
    }
}

/**
 * Moves focus one zone at a time through zones in the direction of step. Hero and row are skipped
 * while items is empty, and nothing happens when the walk runs off either end. A from zone missing
 * from the list has index -1, so a step of +1 lands on the first zone. For example, with zones
 * [HERO, CHIPS, ROW], no items, from CHIPS and step -1, HERO is skipped, the index reaches -1 and
 * focus stays where it was.
 */
fun moveShowcaseFocus(
    zones: List<ShowZone>,
    items: List<*>,
    topRequester: FocusRequester,
    chipsRequester: FocusRequester,
    heroRequester: FocusRequester,
    rowRequester: FocusRequester,
    from: ShowZone,
    step: Int,
) {
    var index = zones.indexOf(from)
    var target: ShowZone
    do {
        index += step
        if (index < 0 || index >= zones.size) {
            return
        }
        target = zones[index]
    } while ((target == ShowZone.ROW || target == ShowZone.HERO) && items.isEmpty())
    val requester =
        when (target) {
            ShowZone.TOP -> topRequester
            ShowZone.CHIPS -> chipsRequester
            ShowZone.HERO -> heroRequester
            ShowZone.ROW -> rowRequester
        }
    requester.requestFocusSafely()
}

/**
 * Poster tile with badges, an optional progress bar, a cleaned title and a year/quality line. A
 * non-null focusedOverride decides the focus styling; otherwise the local focusedState does.
 */
@Composable
fun VodItem(
    movie: Movie,
    modifier: Modifier = Modifier,
    progress: Float? = null,
    focusedOverride: Boolean? = null,
) {
    val focusedState = remember { mutableStateOf(false) }
    val focused = focusedOverride ?: focusedState.value
    // The parsed values are remembered per name or rating, so the regex helpers run only when
    // those inputs change, not on every recomposition.
    val quality = remember(movie.name) { mediaQualityTag(movie.name) }
    val year = remember(movie.name) { mediaYear(movie.name) }
    val rating = remember(movie.rating) { mediaRatingLabel(movie.rating) }
    Column(
        modifier = modifier.fillMaxWidth().then(Modifier.focusGlow(focused)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(0.6666667f)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    if (focused) 2.dp else 1.dp,
                    if (focused) MaterialTheme.colorScheme.primary else PanelBorder,
                    RoundedCornerShape(12.dp),
                )
                .background(MaterialTheme.colorScheme.surfaceVariant),
        ) {
            GlideImage(
                imageModel = { movie.streamIcon },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(5.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (quality != null) {
                    MediaBadge(quality, MaterialTheme.colorScheme.primary)
                }
                // The weighted spacer pins the quality badge to the left edge and the rating badge
                // to the right edge, even when only one of them is present.
                Spacer(Modifier.weight(1f))
                if (rating != null) {
                    MediaBadge("\u2605 $rating", Color(0xFFFFC229))
                }
            }
            // Progress of 1 % or less is hidden. Larger values are clamped to 0..1 and used as a
            // width fraction, so 0.35 fills 35 % of the bar and 1.4 fills all of it.
            val shownProgress = if (progress != null && progress > 0.01f) progress else null
            if (shownProgress != null) {
                Box(
                    Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(Color.Black.copy(alpha = 0.55f)),
                ) {
                    Box(
                        Modifier
                            .fillMaxWidth(shownProgress.coerceIn(0f, 1f))
                            .fillMaxHeight()
                            .background(MaterialTheme.colorScheme.primary),
                    )
                }
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(
            mediaCleanTitle(movie.name),
            color = if (focused) MaterialTheme.colorScheme.primary else Color.White,
            fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Same year/quality join as the search rows. A blank result is drawn as a single space, so
        // the second text line is still laid out.
        val meta = listOfNotNull(year, quality).joinToString(" \u00b7 ")
        Text(
            if (meta.isBlank()) " " else meta,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Movie catalogue screen. It keeps the selected category, sort option, search query and
 * per-category selection, and uses rememberSaveable for all of these except the play flag. The
 * sorted or searched list, callbacks and a ShowcaseConfig for Movie go to TvMediaBrowser. The
 * detail and tile slots are filled by VodDetailSlot and VodItemSlot.
 */
@Composable
fun VodScreen(
    movies: List<Movie>,
    categories: List<Category>,
    onCategorySelected: (String) -> Unit,
    embedded: Boolean = false,
    playerRequestId: Int? = null,
    onEscape: () -> Unit = {},
    seedRequester: FocusRequester? = null,
    onFastForward: () -> Unit = {},
    onBack: () -> Unit = {},
    onMovieSelected: (Movie) -> Unit = {},
    isFavorite: (Movie) -> Boolean = { false },
    onMovieFocused: (Movie) -> Unit = {},
    searchResults: List<Movie>? = null,
    onSearch: (String) -> Unit = {},
    onToggleFavorite: (Movie) -> Unit = {},
    onMovieMenu: (Movie) -> Unit = {},
    progressOf: (Movie) -> Float? = { null },
    onPlayMovie: (Movie) -> Unit,
    plotOf: (Movie) -> String? = { null },
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // The screen counts as compact when it is narrower than 600 dp or shorter than 480 dp.
    val compact = configuration.screenWidthDp < 600 || configuration.screenHeightDp < 480
    // An empty id means no category has been chosen yet; the categories effect below fills it in.
    var selectedCategoryId by rememberSaveable { mutableStateOf("") }
    var playRequested by remember { mutableStateOf(false) }
    var sortOption by rememberSaveable { mutableStateOf("title") }
    var searchQuery by rememberSaveable { mutableStateOf("") }
    val ownRequester = remember { FocusRequester() }
    // A requester supplied by the caller takes precedence over the screen's own.
    val focusRequester = seedRequester ?: ownRequester

    var shownMovies =
        remember(movies, sortOption) {
            // "title" sorts by the lower-cased name. "rating" accepts a decimal comma,
            // and missing or unparseable ratings count as 0.0 and sort last. Any other option
            // sorts by `added` parsed as a number, largest first, with unparseable values last.
            when (sortOption) {
                "title" -> movies.sortedWith(VodSortByName())
                "rating" -> movies.sortedWith(VodSortByRating())
                else -> movies.sortedWith(VodSortByAdded())
            }
        }

    // Every change of query, including the initial empty one, is reported to onSearch.
    LaunchedEffect(searchQuery) {
        onSearch(searchQuery)
    }
    // A non-blank query replaces the sorted list with searchResults, and null counts as no
    // results. The sort option does not apply to search results.
    if (searchQuery.isNotBlank()) {
        shownMovies = searchResults ?: emptyList()
    }

    // Icons are preloaded again whenever the category or the displayed list changes.
    LaunchedEffect(selectedCategoryId, shownMovies) {
        preloadVisibleMovieIcons(context, shownMovies)
    }

    // The system back action is handled here only when the screen is not embedded.
    BackHandler(enabled = !embedded) { onBack() }

    // Picks the first category and notifies the caller, but only while nothing is selected. A
    // restored selection is left alone, and an empty category list leaves the id blank.
    LaunchedEffect(categories) {
        if (selectedCategoryId.isBlank()) {
            val first = categories.firstOrNull()
            if (first != null) {
                selectedCategoryId = first.categoryId
                onCategorySelected(first.categoryId)
            }
        }
    }

    // The state is keyed by category, so switching category creates a fresh saved index starting
    // at 0, instead of reusing the previous category's position.
    val selectedIndexState = rememberSaveable(selectedCategoryId) { mutableIntStateOf(0) }
    var selectedIndex by selectedIndexState
    val selectedMovie = shownMovies.getOrNull(selectedIndex)
    LaunchedEffect(shownMovies) {
        clampVodFocus(shownMovies, selectedIndexState)
    }
    // Keyed on streamId, so onMovieFocused fires when a different movie becomes selected, not on
    // every recomposition.
    LaunchedEffect(selectedMovie?.streamId) {
        if (selectedMovie != null) {
            onMovieFocused(selectedMovie)
        }
    }

    // A non-blank query with results still null gives the "searching all films" text; every other
    // empty case gives the "no film matches" text. searchingAll is the same condition.
    val emptyText =
        if (searchQuery.isNotBlank() && searchResults == null) {
            "Recherche dans tous les films :"
        } else {
            "Aucun film ne correspond \u00e0"
        }
    val searchingAll = searchQuery.isNotBlank() && searchResults == null

    val config =
        ShowcaseConfig(
            { movie: Movie -> MediaShowcase(movie, progressOf(movie), isFavorite(movie)) },
            { movie: Movie -> movie.name },
            { movie: Movie -> movie.rating },
            { movie: Movie -> onMovieSelected(movie) },
            false,
            { movie: Movie -> onToggleFavorite(movie) },
            onMovieMenu,
            null,
            true,
            { movie: Movie -> movie.streamIcon },
            isFavorite,
            { movie: Movie ->
                SearchResult(mediaCleanTitle(movie.name), movie.streamIcon, mediaYear(movie.name), mediaQualityTag(movie.name), mediaRatingLabel(movie.rating))
            },
        )

    TvMediaBrowser(
        "FILMS",
        "Rechercher un film",
        emptyText,
        categories,
        selectedCategoryId,
        { id: String ->
            selectedCategoryId = id
            onCategorySelected(id)
        },
        shownMovies,
        playerRequestId,
        selectedIndex,
        { index: Int -> selectedIndex = index },
        searchQuery,
        { query: String ->
            searchQuery = query
            // A new query, like a new sort order below, restarts the selection at the first movie,
            // because the list order changes.
            selectedIndex = 0
        },
        sortOption,
        { sort: String ->
            sortOption = sort
            selectedIndex = 0
        },
        focusRequester,
        compact,
        onFastForward,
        onEscape,
        { movie: Movie ->
            playRequested = true
            // The play request is recorded locally before the caller is asked to play the movie.
            onPlayMovie(movie)
        },
        { movie: Movie?, modifier: Modifier -> VodDetailSlot(movie, progressOf, plotOf, modifier) },
        { movie: Movie, focused: Boolean -> VodItemSlot(movie, focused, progressOf) },
        { movie: Movie -> movie.streamId },
        searchingAll,
        config,
    )
}

/**
 * Rounded badge on a fixed translucent white background, with the text colour supplied by the
 * caller.
 */
@Composable
fun WindowBadge(
    text: String,
    color: Color,
) {
    Text(
        text,
        modifier =
            Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0x22FFFFFF))
                .padding(horizontal = 8.dp, vertical = 3.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

fun cleanGroupName(name: String): String {
    if (name.startsWith("\u2b50 ")) {
        return "\u2605 " + name.removePrefix("\u2b50 ")
    }
    if (name.startsWith("\ud83d\udd52 ")) {
        val rest = name.removePrefix("\ud83d\udd52 ").lowercase(Locale.FRANCE)
        return rest.replaceFirstChar { it.titlecase() }
    }
    if (name.startsWith("\u2605 ")) {
        val rest = name.removePrefix("\u2605 ").lowercase(Locale.FRANCE)
        return "\u2605 " + rest.replaceFirstChar { it.titlecase() }
    }
    return name
}

/**
 * Computed on each read and always returns the same fixed colour; windowMuted below works the same
 * way.
 */
val windowCyan: Color
    get() {
        isWgmTv()
        return Color(0xFF1ED6E6)
    }

val windowMuted: Color
    get() {
        isWgmTv()
        return Color(0xFF9FB4D1)
    }

/**
 * Removes parenthesised years from 1900 to 2099 and the whole words 4K, UHD, FHD, HD and SD (any
 * case), collapses runs of whitespace and trims. For example, "Dune (2021) 4K" becomes "Dune". If
 * nothing is left, as with the title "HD", the raw text is returned unchanged; null gives "".
 */
fun mediaCleanTitle(raw: String?): String {
    val cleaned =
        (raw ?: "")
            .replace(Regex("\\((19|20)\\d{2}\\)"), "")
            .replace(Regex("\\b(4K|UHD|FHD|HD|SD)\\b", RegexOption.IGNORE_CASE), "")
            .replace(Regex("\\s{2,}"), " ")
            .trim()
    return if (cleaned.isBlank()) raw ?: "" else cleaned
}

/**
 * Accepts plain minutes such as "95", or "H:MM" such as "1:45", which gives 105. Parts that are
 * not numbers are dropped before the first two are read, and any further parts are ignored, so
 * "2:10:00" counts as 130 minutes. Zero, negative or unreadable input gives null. 105 is shown as
 * "1h 45m" and 45 as "45 min".
 */
fun mediaDurationLabel(raw: String?): String? {
    val text = raw?.trim() ?: ""
    val minutes =
        if (text.contains(':')) {
            val parts = text.split(':').mapNotNull { it.toIntOrNull() }
            if (parts.size >= 2) parts[0] * 60 + parts[1] else null
        } else {
            text.toIntOrNull()
        }
    val total = minutes?.takeIf { it > 0 } ?: return null
    if (total >= 60) {
        return "${total / 60}h " + String.format("%02d", total % 60) + "m"
    }
    return "$total min"
}

/**
 * Checked in priority order on the upper-cased text. 4K, UHD and FHD match anywhere, even inside
 * longer words. HD and SD must stand as whole words, so "HDR" gives no tag. For example, "Film
 * FHD" gives "FHD" before the HD test is reached.
 */
fun mediaQualityTag(raw: String?): String? {
    val upper = (raw ?: "").uppercase(Locale.ROOT)
    return when {
        upper.contains("4K") || upper.contains("UHD") -> "4K"
        upper.contains("FHD") -> "FHD"
        Regex("\\bHD\\b").containsMatchIn(upper) -> "HD"
        Regex("\\bSD\\b").containsMatchIn(upper) -> "SD"
        else -> null
    }
}

/**
 * A decimal comma is accepted. A value of zero or below gives null. Other values are shown with
 * one decimal in French format, so "7.8" becomes "7,8" and "8" becomes "8,0".
 */
fun mediaRatingLabel(raw: String?): String? {
    if (raw != null) {
        val value = raw.replace(',', '.').toDoubleOrNull()
        if (value != null && !(value <= 0.0)) {
            return String.format(Locale.FRANCE, "%.1f", value)
        }
    }
    return null
}

/**
 * Finds the first parenthesised year from 1900 to 2099 and strips the parentheses, so "Dune
 * (2021)" gives "2021". A bare year without parentheses is not found.
 */
fun mediaYear(raw: String?): String? =
    Regex("\\((19|20)\\d{2}\\)").find(raw ?: "")?.value?.trim('(', ')')
