/*
 * Builds the TV home screen in Compose, choosing between two layouts by whether the caller passed
 * any recent channels. With none, it hands a classic layout to TvHomeC and derives its
 * per-category channel counts and catch-up flag from the live stream list. Otherwise it fills a
 * LazyColumn with a hero banner around the first movie, a row of up to six recent channels, up to
 * eight category shelves ranked by view count, and a movie rail. The hero pulls focus onto its
 * first destination button one frame after it appears, using the caller's FocusRequester when one
 * is given. The only state held locally is the flag that opens the continue-watching dialog from
 * the hero's history button.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.R
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import kotlin.coroutines.cancellation.CancellationException

/**
 * Entry point of the home screen; apart from the dialog flag it keeps no state, so every list, map
 * and flag comes from the caller on each recomposition.
 */
@Composable
internal fun ZaldebexTvHomeScreen(
    categories: List<Category>,
    liveStreams: List<LiveStream>,
    onCategoryClick: (Category) -> Unit,
    history: List<WatchHistoryItem>,
    vodCategories: List<Category>,
    vodMovies: List<Movie>,
    largeHero: Boolean,
    refreshing: Boolean,
    showVodRecommendations: Boolean,
    channelPrograms: Map<Int, String>,
    categoryViewCounts: Map<String, Int>,
    showTopCategories: Boolean,
    onChannelClick: (LiveStream) -> Unit,
    onOpenLive: () -> Unit,
    onOpenMovies: () -> Unit,
    onOpenSeries: () -> Unit,
    onOpenReplay: () -> Unit,
    onOpenWatchlists: () -> Unit,
    onOpenSearch: () -> Unit,
    onRefresh: () -> Unit,
    onOpenSettings: () -> Unit,
    historyEnabled: Boolean,
    onMovieClick: (Movie) -> Unit,
    onResumeHistory: (WatchHistoryItem) -> Unit,
    recentChannels: List<LiveStream>,
    onRecentChannelClick: ((LiveStream) -> Unit)?,
    resumeRequester: FocusRequester?,
    onBack: (() -> Unit)?,
    favoriteChannels: List<LiveStream>?,
    onChannelLongClick: ((LiveStream) -> Unit)?,
    onMovieLongClick: ((Movie) -> Unit)?,
    onCategoryLongClick: ((Category) -> Unit)?,
    autoplayShelvesEnabled: Boolean,
    watchProgress: Map<String, Float>?,
) {
    // Without recent channels the classic home layout is shown.
    if (recentChannels.isEmpty()) {
        // Matched by meaning: this screen has no viewer counts, channel counts per category come
        // from the channel list, and TvHomeC's hero falls back to the first channel.
        TvHomeC(
            categories = categories,
            channels = liveStreams,
            viewers = emptyMap(),
            categoryCounts = liveStreams.groupingBy { it.categoryId.orEmpty() }.eachCount(),
            categoryWatch = categoryViewCounts,
            history = history,
            hasCatchup = liveStreams.any { (it.tvArchive ?: 0) > 0 },
            hasFavorites = !favoriteChannels.isNullOrEmpty(),
            onLoadEpg = {},
            onOpenChannel = onChannelClick,
            onWatchLast = { liveStreams.firstOrNull()?.let(onChannelClick) },
            onOpenLive = onOpenLive,
            onOpenMovies = onOpenMovies,
            onOpenSeries = onOpenSeries,
            onOpenCatchup = onOpenReplay,
            onOpenGuide = onOpenReplay,
            onOpenFavorites = onOpenWatchlists,
            onOpenSettings = onOpenSettings,
            onResume = onResumeHistory,
            requester = resumeRequester,
        )
        // Returning here keeps the recent-channel layout below from composing on top of the
        // classic one.
        return
    }

    // Null when there are no movies; the hero then shows its fallback title and its play button
    // does nothing.
    val featuredMovie = vodMovies.firstOrNull()
    // Recomputed only when the history argument changes; take(5) caps the list that both the
    // dialog and the history button's enabled state rely on.
    val homeContinueWatching = remember(history) { tvContinueHistory(history).take(5) }
    // Plain remember, so the dialog closes if this screen leaves composition; it is set by the
    // hero's history button and cleared by the dialog.
    var showFullContinueWatching by remember { mutableStateOf(false) }

    // Opening an entry clears the flag before resuming, so the dialog is gone on the next
    // recomposition even though onResumeHistory navigates elsewhere.
    if (showFullContinueWatching) {
        ContinueWatchingDialog(
            entries = homeContinueWatching,
            onDismiss = { showFullContinueWatching = false },
            onOpen = { entry ->
                showFullContinueWatching = false
                onResumeHistory(entry)
            },
        )
    }

    // distinctBy keeps the first category per id, and a missing count ranks as 0; e.g. counts a=5,
    // b=5, c=2 with names "Zed" for a and "Alpha" for b give the order b, a, c, and only the first
    // eight are kept.
    val topCategories = remember(categories, categoryViewCounts) {
        categories
            .distinctBy { category -> category.categoryId }
            .sortedWith(
                compareByDescending<Category> { category -> categoryViewCounts[category.categoryId] ?: 0 }
                    .thenBy { category -> category.categoryName },
            )
            .take(8)
    }

    // Keys hero, top and movies stay stable, so LazyColumn keeps their state while the category
    // shelves between them change.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        contentPadding = PaddingValues(bottom = 36.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Movie play runs onMovieClick on the featured movie; history opens the local dialog and
        // is enabled only if history is on and there is at least one entry to resume.
        item("hero") {
            ZaldebexHomeHero(
                movie = featuredMovie,
                large = largeHero,
                onPlay = { featuredMovie?.let(onMovieClick) },
                onDirect = onOpenLive,
                onFilms = onOpenMovies,
                onSeries = onOpenSeries,
                onReplay = onOpenReplay,
                onLists = onOpenWatchlists,
                onSearch = onOpenSearch,
                onRefresh = onRefresh,
                onSettings = onOpenSettings,
                onHistory = { showFullContinueWatching = true },
                historyEnabled = historyEnabled && homeContinueWatching.isNotEmpty(),
                refreshing = refreshing,
                requester = resumeRequester,
            )
        }
        // A dedicated recent-channel handler wins when given; otherwise clicks go to the general
        // channel handler.
        item("top") {
            TopChannelsShelf(liveStreams = recentChannels, onChannelClick = onRecentChannelClick ?: onChannelClick)
        }
        // Ids are already unique after distinctBy, so the type_id keys cannot collide; each shelf
        // filters the full stream list for its category id on every composition of that item.
        if (showTopCategories) {
            items(
                topCategories,
                key = { category -> "${category.categoryType}_${category.categoryId}" },
            ) { category ->
                TvHomeAutoplayShelf(
                    category = category,
                    streams = liveStreams.filter { stream -> stream.categoryId == category.categoryId },
                    onCategoryClick = onCategoryClick,
                    onChannelClick = onChannelClick,
                )
            }
        }
        // The rail is skipped when disabled or empty, and it is given an empty progress map, so no
        // watched bars appear on it here.
        if (showVodRecommendations && vodMovies.isNotEmpty()) {
            item("movies") {
                TvMovieRail(
                    title = "Films recommandés",
                    movies = vodMovies,
                    progress = emptyMap(),
                    onMovieClick = onMovieClick,
                )
            }
        }
    }
}

/**
 * Banner at the top of the home screen: logo, utility buttons, an optional backdrop with title and
 * play button, and a row of section buttons that takes initial focus.
 */
@Composable
internal fun ZaldebexHomeHero(
    movie: Movie?,
    large: Boolean,
    onPlay: () -> Unit,
    onDirect: () -> Unit,
    onFilms: () -> Unit,
    onSeries: () -> Unit,
    onReplay: () -> Unit,
    onLists: () -> Unit,
    onSearch: () -> Unit,
    onRefresh: () -> Unit,
    onSettings: () -> Unit,
    onHistory: () -> Unit,
    historyEnabled: Boolean,
    refreshing: Boolean,
    requester: FocusRequester? = null,
) {
    // A caller-supplied requester lets the caller move focus back to the first section button
    // later; without one, a local requester is remembered for this hero.
    val playFocus = requester ?: remember { FocusRequester() }
    // The list is rebuilt only when one of the five section callbacks changes identity, and its
    // order sets both the on-screen order and which button gets focus.
    val destinations = remember(onDirect, onFilms, onSeries, onReplay, onLists) {
        listOf(
            HomeDestination("DIRECT", Icons.Default.Tv, onDirect),
            HomeDestination("FILMS", Icons.Default.Movie, onFilms),
            HomeDestination("SÉRIES", Icons.Default.VideoLibrary, onSeries),
            HomeDestination("RATTRAPAGE", Icons.Default.CalendarMonth, onReplay),
            HomeDestination("LISTES", Icons.Default.PlaylistPlay, onLists),
        )
    }

    LaunchedEffect(playFocus) {
        // Waits one frame so the first destination button has attached the requester before focus
        // is requested. Any exception from the frame wait other than cancellation is swallowed,
        // and the request still runs.
        runCatching { withFrameNanos { } }.onFailure { if (it is CancellationException) throw it }
        playFocus.requestFocus()
    }

    // 330 dp in large mode, which leaves room for the title and play button, against 190 dp for
    // the compact banner.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (large) 330.dp else 190.dp)
            .background(SurfaceDark),
    ) {
        // The backdrop image is drawn only in large mode and only when the movie has a non-blank
        // icon URL; otherwise the plain surface colour shows through.
        if (large && !movie?.streamIcon.isNullOrBlank()) {
            GlideImage(
                imageModel = { movie?.streamIcon },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            )
        }

        // Left-to-right fade from the opaque background; in large mode the right edge is almost
        // clear (alpha 0.12) so the backdrop shows, in compact mode it stays at 0.7.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            MaterialTheme.colorScheme.background,
                            MaterialTheme.colorScheme.background.copy(alpha = 0.9f),
                            MaterialTheme.colorScheme.background.copy(alpha = if (large) 0.12f else 0.7f),
                        ),
                    ),
                ),
        )

        // Logo in a fixed 350 by 82 dp box at the top left; the image inside is 300 dp wide and
        // scaled to fit.
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 40.dp, top = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .width(350.dp)
                    .height(82.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Image(
                    painter = painterResource(R.drawable.zaldebex_logo_uhd),
                    contentDescription = "ZALDEBEX",
                    modifier = Modifier
                        .width(300.dp)
                        .height(82.dp),
                    contentScale = ContentScale.Fit,
                )
            }
        }

        // Utility buttons are pinned to the top right, independent of the bottom-left content.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp, end = 38.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            HomeUtilityButton(Icons.Default.Search, "Recherche", onSearch)
            // While refreshing, the refresh button shows a spinner and ignores clicks, so a second
            // refresh cannot start from here.
            HomeUtilityButton(Icons.Default.Refresh, "Actualiser", onRefresh, loading = refreshing)
            // Disabled unless historyEnabled, which the caller ties to there being resumable
            // entries; the icon is drawn dimmed in that case.
            HomeUtilityButton(Icons.Default.History, "Continuer à regarder", onHistory, enabled = historyEnabled)
            HomeUtilityButton(Icons.Default.PlaylistPlay, "Listes", onLists)
            HomeUtilityButton(Icons.Default.Settings, "Réglages", onSettings)
        }

        // Bottom-left stack: title and play button in large mode, then the section buttons in
        // every mode.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 44.dp, bottom = 20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The compact hero skips the title and button, so the section buttons sit alone at the
            // bottom.
            if (large) {
                Text(
                    text = movie?.name ?: "À découvrir",
                    modifier = Modifier.width(520.dp),
                    color = Color.White,
                    fontSize = 30.sp,
                    fontWeight = FontWeight.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Calls the onPlay passed by the caller, which on this screen opens the featured
                // movie.
                Button(onClick = onPlay) {
                    Icon(Icons.Default.PlaylistPlay, contentDescription = null, modifier = Modifier.size(18.dp))
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Voir plus", fontWeight = FontWeight.Bold)
                }
                Spacer(modifier = Modifier.height(12.dp))
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Only index 0 gets the requester, so the one-frame focus request in the effect
                // above lands on the first section button.
                destinations.forEachIndexed { index, destination ->
                    HomeDestinationButton(
                        destination = destination,
                        requester = if (index == 0) playFocus else null,
                    )
                }
            }
        }
    }
}

/**
 * Pill-shaped section button whose fill, border, icon and text colours follow its own focus state.
 */
@Composable
internal fun HomeDestinationButton(
    destination: HomeDestination,
    requester: FocusRequester?,
) {
    // Local focus flag written by onFocusChanged; each recomposition picks colours from it.
    var focused by remember { mutableStateOf(false) }
    // Clip comes before background so the fill is rounded; onFocusChanged sits before clickable so
    // it reports the focus of the clickable node that follows it.
    Row(
        modifier = Modifier
            .height(46.dp)
            .clip(RoundedCornerShape(23.dp))
            .background(if (focused) MaterialTheme.colorScheme.primary else Color.Black.copy(alpha = 0.35f))
            .then(
                if (requester != null) {
                    // The two branches differ only in whether the caller's requester is attached;
                    // the border is the same in both.
                    Modifier
                        .border(if (focused) 2.dp else 1.dp, if (focused) Color.White.copy(alpha = 0.9f) else PanelBorder, RoundedCornerShape(23.dp))
                        .focusRequester(requester)
                } else {
                    Modifier.border(if (focused) 2.dp else 1.dp, if (focused) Color.White.copy(alpha = 0.9f) else PanelBorder, RoundedCornerShape(23.dp))
                },
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = destination.onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = destination.icon,
            contentDescription = null,
            tint = if (focused) MaterialTheme.colorScheme.onPrimary else Color.White,
            modifier = Modifier.size(20.dp),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = destination.label,
            color = if (focused) MaterialTheme.colorScheme.onPrimary else Color.White,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
        )
    }
}

/**
 * Round icon button used in the hero's top-right row; it shows a spinner while loading and a
 * dimmed icon when disabled.
 */
@Composable
private fun HomeUtilityButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    loading: Boolean = false,
    enabled: Boolean = true,
) {
    // Focus flag kept per button, switching fill and border to the primary colours while focused.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(if (focused) MaterialTheme.colorScheme.primaryContainer else Color.Black.copy(alpha = 0.3f))
            .border(if (focused) 2.dp else 1.dp, if (focused) MaterialTheme.colorScheme.primary else PanelBorder, CircleShape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(enabled = enabled && !loading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The spinner replaces the icon entirely, so the label used as content description is not
        // read out while loading.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                strokeWidth = 2.dp,
            )
        } else {
            Icon(
                imageVector = icon,
                contentDescription = label,
                tint = if (enabled) Color.White else Color.White.copy(alpha = 0.35f),
                modifier = Modifier.size(22.dp),
            )
        }
    }
}

/**
 * Fixed six-column row of recent channels under a heading, each shown as a 16:9 logo tile with its
 * name.
 */
@Composable
internal fun TopChannelsShelf(
    liveStreams: List<LiveStream>,
    onChannelClick: (LiveStream) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "TV EN DIRECT",
            modifier = Modifier.padding(start = 32.dp, bottom = 8.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // At most six channels are shown; the focus flag is remembered by position, so it
            // follows the slot, not the channel, if the list is reordered.
            liveStreams.take(6).forEach { stream ->
                var focused by remember { mutableStateOf(false) }
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .onFocusChanged { focused = it.isFocused }
                        .clickable { onChannelClick(stream) },
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(16f / 9f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(SurfaceDark)
                            .border(if (focused) 3.dp else 1.dp, if (focused) MaterialTheme.colorScheme.primary else PanelBorder, RoundedCornerShape(12.dp)),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // A non-blank logo URL is loaded with Glide and falls back to a centred TV
                        // icon if loading fails; a blank or null URL shows the larger TV icon
                        // directly.
                        if (!stream.streamIcon.isNullOrBlank()) {
                            GlideImage(
                                imageModel = { stream.streamIcon },
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(10.dp),
                                failure = { _ ->
                                    Icon(Icons.Default.Tv, contentDescription = null, modifier = Modifier.align(Alignment.Center), tint = MaterialTheme.colorScheme.primary)
                                },
                                imageOptions = ImageOptions(contentScale = ContentScale.Fit),
                            )
                        } else {
                            Icon(
                                imageVector = Icons.Default.Tv,
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(46.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                    // Name is cut to one line with an ellipsis and brightens to white while its
                    // tile is focused.
                    Text(
                        modifier = Modifier.padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 0.dp),
                        text = stream.name,
                        color = if (focused) Color.White else MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // Fills the unused slots with weighted spacers so tiles keep one-sixth width; e.g.
            // four channels get two spacers, six get none.
            repeat(6 - liveStreams.take(6).size) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * One live category as a shelf: its name (OK opens the category) above a row of its channels.
 */
@Composable
private fun TvHomeAutoplayShelf(
    category: Category,
    streams: List<LiveStream>,
    onCategoryClick: (Category) -> Unit,
    onChannelClick: (LiveStream) -> Unit,
) {
    // Horizontal padding puts the shelf in line with the recent-channel row above it.
    Column(modifier = Modifier.padding(horizontal = 32.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chip opens the whole category, while the cards below open single channels.
        GroupChip(category.categoryName, Modifier, { onCategoryClick(category) })
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Card colours cycle through ChannelColors by index; with four colours, the sixth card
            // (index 5) takes colour 1.
            itemsIndexed(streams) { index, stream ->
                ChannelCard(stream, null, ChannelColors[index % ChannelColors.size], Modifier.width(150.dp), { onChannelClick(stream) })
            }
        }
    }
}

/**
 * A titled row of film posters; [progress] (watched share 0..1 by stream id) draws a bar under a
 * started film.
 */
@Composable
private fun TvMovieRail(
    title: String,
    movies: List<Movie>,
    progress: Map<String, Float>,
    onMovieClick: (Movie) -> Unit,
) {
    // The title is padded on its own, while the row uses content padding so posters can scroll to
    // the screen edge.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 32.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
        LazyRow(contentPadding = PaddingValues(horizontal = 32.dp), horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            items(movies) { movie ->
                Column(modifier = Modifier.width(150.dp)) {
                    // Posters use the movie name and icon URL, with a null icon turned into an
                    // empty string.
                    ShelfCard(ShelfItem(movie.name, movie.streamIcon.orEmpty()), false, true, false, false, onFocusChanged = {}, onClick = { onMovieClick(movie) })
                    // Progress is looked up by the movie's stream id as a string; a missing entry
                    // or 0 draws no bar, and any positive share such as 0.4 draws a bar 40 percent
                    // full.
                    val watched = progress[movie.streamId.toString()]
                    if (watched != null && watched > 0f) {
                        LinearProgressIndicator(progress = { watched }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp))
                    }
                }
            }
        }
    }
}
