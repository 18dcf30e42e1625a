/*
 * Runs a series page's D-pad navigation over three zones: actions, season tabs and the episode
 * row. Seasons come from the info's episodes map, and watch history is narrowed to this series and
 * playlist. The most recent history entry picks between a resume action and a play-first action.
 * Each zone is a tvZone with its own requester and latch. Key handlers move between zones by
 * requesting another zone's requester, while tab records which zone has focus and the three index
 * states record the highlighted item in each zone. CinemaEpisodeCard draws one episode with its
 * watched mark and progress bar.
 */
package app.zaldebex.player.ui.series

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.CinemaAction
import app.zaldebex.player.ui.vod.CinemaBackdrop
import app.zaldebex.player.ui.vod.CinemaBackground
import app.zaldebex.player.ui.vod.CinemaLoadFailed
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.cinemaTitle
import app.zaldebex.player.ui.vod.mediaDurationLabel
import app.zaldebex.player.ui.vod.mediaRatingLabel
import app.zaldebex.player.ui.vod.onTap
import app.zaldebex.player.ui.vod.tvZone
import app.zaldebex.player.ui.vod.windowCyan
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * A series' page: backdrop, title, meta and plot, the actions (resume the last episode watched or
 * play the first one, favourite), the seasons and the episodes of the season chosen. The watch
 * history of this series (in the active playlist) marks watched and started episodes.
 */
@Composable
fun CinemaSeriesDetail(
    info: SeriesInfo?,
    failed: Boolean,
    series: Series?,
    seriesId: Int?,
    activePlaylistId: Int?,
    watchHistory: List<WatchHistoryItem>?,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onPlayEpisode: (Episode) -> Unit,
) {
    // One requester per zone. Key handlers and the seasons confirm action move focus by requesting
    // these.
    val actionsRequester = remember { FocusRequester() }
    val seasonsRequester = remember { FocusRequester() }
    val episodesRequester = remember { FocusRequester() }
    // Each zone gets its own latch, handed to tvZone together with that zone's requester.
    val actionsLatch = remember { ConfirmLatch() }
    val seasonsLatch = remember { ConfirmLatch() }
    val episodesLatch = remember { ConfirmLatch() }
    // Holds "actions", "seasons" or "episodes". Each zone's focus callback sets it, and the
    // highlight checks compare against it, so only the zone with focus shows a strong highlight.
    val tab = remember { mutableStateOf("actions") }
    // An index into actions, moved by left and right in the action zone and clamped to its ends.
    val actionIndex = remember { mutableIntStateOf(0) }
    // A position in seasons, not a season number. Every path that changes it also resets
    // episodeIndex to 0.
    val seasonIndex = remember { mutableIntStateOf(0) }
    val episodeIndex = remember { mutableIntStateOf(0) }

    // Season keys in number order; an episode without its own season takes its key's number.
    val seasons =
        remember(info) {
            (info?.episodes ?: emptyMap()).entries
                .sortedBy { it.key.toIntOrNull() ?: 0 }
                .map { (key, list) -> (key.toIntOrNull() ?: 0) to list.map { it.copy(season = it.season ?: key.toIntOrNull() ?: 0) } }
        }
    // Recomputed on every composition. An entry counts when it is for this series and has either
    // no playlist or the active one. With a null seriesId nothing matches, so there is no resume
    // action and no episode marks.
    val history =
        (watchHistory ?: emptyList()).filter {
            seriesId != null && it.seriesId == seriesId && (it.playlistId == null || it.playlistId == activePlaylistId)
        }
    // The newest entry by updatedAt. On a tie, maxByOrNull keeps the first one found.
    val last = history.maxByOrNull { it.updatedAt }
    // Resolves the entry to a listed episode by season number and episode number. If that season
    // or episode is no longer listed, lastEpisode is null and the play-first action is offered
    // instead.
    val lastEpisode =
        last?.let { item ->
            seasons.firstOrNull { it.first == item.seasonNumber }?.second?.firstOrNull { it.episodeNum == item.episodeNumber }
        }
    // This is the first episode of the first sorted season, so a season key that is not a number
    // (sorted as 0) comes before season 1.
    val firstEpisode = seasons.firstOrNull()?.second?.firstOrNull()
    val actions =
        buildList {
            if (lastEpisode != null) {
                // Season 1, episode 3 gives "Reprendre S01E03". A null season or number prints 00,
                // and a number above 99 prints in full, e.g. E123.
                add("Reprendre S%02dE%02d".format(lastEpisode.season ?: 0, lastEpisode.episodeNum ?: 0) to { onPlayEpisode(lastEpisode) })
            } else if (firstEpisode != null) {
                add("Lire S%02dE%02d".format(firstEpisode.season ?: 0, firstEpisode.episodeNum ?: 0) to { onPlayEpisode(firstEpisode) })
            }
            // Favori is always added last. The action row relies on this and draws the last entry
            // as an unlabelled star toggle. With no episodes at all, it is the only action.
            add("Favori" to onToggleFavorite)
        }
    // getOrNull keeps an index left over from a larger season list from throwing. The episode list
    // is then empty.
    val season = seasons.getOrNull(seasonIndex.intValue)
    val episodes = season?.second ?: emptyList()

    // The season of the episode to resume is shown first.
    LaunchedEffect(info, lastEpisode) {
        // An episode's season was filled from its key when it had none, so it usually matches a
        // pair's number. With no last episode the compare is against null, nothing matches, and
        // the index is left alone.
        val index = seasons.indexOfFirst { it.first == lastEpisode?.season }
        if (index >= 0) seasonIndex.intValue = index
    }
    LaunchedEffect(info) {
        if (info != null) {
            // Waits one frame so the zones, first composed in this pass once info is set, have
            // their requesters attached before focus is requested.
            withFrameNanos { }
            actionsRequester.requestFocusSafely()
        }
    }

    Box(Modifier.fillMaxSize().background(CinemaBackground)) {
        // The loaded info's own details come first, and the Series passed in is only a fallback.
        val details = info?.info ?: series
        // Uses the first non-blank backdrop path, otherwise the cover.
        CinemaBackdrop(details?.backdropPath?.firstOrNull { it.isNotBlank() } ?: details?.cover)
        // Until info arrives, only the backdrop and a spinner or failure message are drawn.
        // return@Box skips the rest, so no zone or requester is composed yet.
        if (info == null) {
            if (failed) {
                CinemaLoadFailed("Fiche de la série indisponible", Modifier.align(Alignment.Center))
            } else {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
            }
            return@Box
        }
        Column(Modifier.fillMaxSize().padding(start = 48.dp, top = 36.dp, end = 48.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(cinemaTitle(details?.name ?: ""), color = Color.White, fontSize = 36.sp, fontWeight = FontWeight.ExtraBold, maxLines = 2)
            // Example: "2015 · Drame · 3 saisons · ★ 8,1". One season reads "1 saison", and zero
            // reads "0 saison". Missing parts are dropped along with their separator.
            val meta =
                listOfNotNull(
                    details?.releaseDate?.take(4)?.takeIf { it.length == 4 },
                    details?.genre?.takeIf { it.isNotBlank() },
                    "${seasons.size} saison" + if (seasons.size > 1) "s" else "",
                    mediaRatingLabel(details?.rating)?.let { "★ $it" },
                ).joinToString(" · ")
            Text(meta, color = Color.White.copy(alpha = 0.8f), fontSize = 15.sp)
            Text(
                details?.plot?.takeIf { it.isNotBlank() } ?: "Pas de synopsis fourni par le panneau.",
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 15.sp,
                lineHeight = 22.sp,
                maxLines = 3,
                modifier = Modifier.width(640.dp),
            )
            // Left and right stop at the ends rather than wrapping. Down acts only on the first
            // press (repeat 0) and only when seasons exist, and up is consumed here since this is
            // the top zone. Any other key returns false.
            Row(
                Modifier.tvZone(actionsRequester, actionsLatch, { if (it) tab.value = "actions" }, null, {
                    // Confirm runs whichever action is highlighted. getOrNull guards an index past
                    // the list.
                    actions.getOrNull(actionIndex.intValue)?.second?.invoke()
                }) { keyCode, repeat ->
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> if (actionIndex.intValue > 0) actionIndex.intValue--
                        KeyEvent.KEYCODE_DPAD_RIGHT -> if (actionIndex.intValue < actions.lastIndex) actionIndex.intValue++
                        KeyEvent.KEYCODE_DPAD_DOWN -> if (repeat == 0 && seasons.isNotEmpty()) seasonsRequester.requestFocusSafely()
                        KeyEvent.KEYCODE_DPAD_UP -> Unit
                        else -> return@tvZone false
                    }
                    true
                },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                actions.forEachIndexed { index, (label, action) ->
                    val favorite = index == actions.lastIndex
                    // A tap runs the action directly, without moving the highlight.
                    Box(Modifier.onTap(action)) {
                        // The favourite entry gets no label and a star that follows isFavorite.
                        // The highlight needs both the actions tab and a matching index.
                        CinemaAction(
                            if (favorite) null else label,
                            if (!favorite) Icons.Filled.PlayArrow else if (isFavorite) Icons.Filled.Star else Icons.Filled.StarBorder,
                            tab.value == "actions" && actionIndex.intValue == index,
                            index == 0 && !favorite,
                        )
                    }
                }
            }
            // Confirm in the season zone restarts at the first episode and hands focus to the
            // episode row.
            Row(
                Modifier.tvZone(seasonsRequester, seasonsLatch, { if (it) tab.value = "seasons" }, null, {
                    episodeIndex.intValue = 0
                    episodesRequester.requestFocusSafely()
                }) { keyCode, repeat ->
                    when (keyCode) {
                        // Changing season resets the episode to the first, so the index never
                        // points past the end of a shorter season.
                        KeyEvent.KEYCODE_DPAD_LEFT -> if (seasonIndex.intValue > 0) {
                            seasonIndex.intValue--
                            episodeIndex.intValue = 0
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> if (seasonIndex.intValue < seasons.lastIndex) {
                            seasonIndex.intValue++
                            episodeIndex.intValue = 0
                        }
                        // Up and down act only on the first press of a key, so holding one cannot
                        // carry focus through several zones.
                        KeyEvent.KEYCODE_DPAD_UP -> if (repeat == 0) actionsRequester.requestFocusSafely()
                        KeyEvent.KEYCODE_DPAD_DOWN -> if (repeat == 0 && episodes.isNotEmpty()) episodesRequester.requestFocusSafely()
                        else -> return@tvZone false
                    }
                    true
                },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                seasons.forEachIndexed { index, (number, _) ->
                    val focused = index == seasonIndex.intValue
                    val onSeasons = focused && tab.value == "seasons"
                    // Three looks: a primary fill when this is the chosen season and the seasons
                    // zone has focus, a faint white fill when it is chosen but another zone has
                    // focus, and none otherwise.
                    Text(
                        "Saison $number",
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(if (onSeasons) MaterialTheme.colorScheme.primary else if (focused) Color.White.copy(alpha = 0.16f) else Color.Transparent)
                            .onTap {
                                // A tap selects the season without moving focus into the season
                                // zone.
                                seasonIndex.intValue = index
                                episodeIndex.intValue = 0
                            }
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        color = if (onSeasons) Color(0xFF04121B) else if (focused) Color.White else Color.White.copy(alpha = 0.6f),
                        fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }
            }
            val rowState = rememberLazyListState()
            // Keeps one earlier card in view: index 5 scrolls to item 4, and index 0 scrolls to
            // item 0. The effect also reruns when the season changes.
            LaunchedEffect(episodeIndex.intValue, seasonIndex.intValue) { rowState.animateScrollToItem((episodeIndex.intValue - 1).coerceAtLeast(0)) }
            // The pair's number, not each episode's own season, is what history entries and card
            // labels are matched against.
            val seasonNumber = season?.first ?: 0
            LazyRow(
                Modifier.tvZone(episodesRequester, episodesLatch, { if (it) tab.value = "episodes" }, null, {
                    // Confirm plays the highlighted episode. getOrNull makes an empty season do
                    // nothing.
                    episodes.getOrNull(episodeIndex.intValue)?.let(onPlayEpisode)
                }) { keyCode, repeat ->
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_LEFT -> if (episodeIndex.intValue > 0) episodeIndex.intValue--
                        KeyEvent.KEYCODE_DPAD_RIGHT -> if (episodeIndex.intValue < episodes.lastIndex) episodeIndex.intValue++
                        KeyEvent.KEYCODE_DPAD_UP -> if (repeat == 0) seasonsRequester.requestFocusSafely()
                        // Down is consumed because this is the bottom zone.
                        KeyEvent.KEYCODE_DPAD_DOWN -> Unit
                        else -> return@tvZone false
                    }
                    true
                },
                state = rowState,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                items(episodes.size) { index ->
                    val episode = episodes[index]
                    // The first history entry of this season and episode; one saved at position 0
                    // was watched to the end.
                    val item = history.firstOrNull { it.seasonNumber == seasonNumber && it.episodeNumber == episode.episodeNum }
                    // Example: a position of 1,800,000 ms in a duration of 3,600,000 ms gives 0.5.
                    // A zero duration is raised to 1 ms, so the ratio is clamped to 1.
                    val progress =
                        if (item != null && item.positionMs > 0L) {
                            (item.positionMs.toFloat() / item.durationMs.coerceAtLeast(1L).toFloat()).coerceIn(0f, 1f)
                        } else {
                            null
                        }
                    // A watched card has position 0, so its progress is null: it shows the check
                    // but no bar.
                    CinemaEpisodeCard(episode, seasonNumber, 240.dp, tab.value == "episodes" && index == episodeIndex.intValue, item != null && item.positionMs == 0L, progress) {
                        // A tap moves the highlight to this card before playing, so the row stays
                        // in step with what was played.
                        episodeIndex.intValue = index
                        onPlayEpisode(episode)
                    }
                }
            }
        }
    }
}

/** One episode: its still (16:9), number and title, duration, progress, and a check once watched. */
@Composable
fun CinemaEpisodeCard(
    episode: Episode,
    seasonNumber: Int,
    width: Dp,
    isFocused: Boolean,
    isWatched: Boolean,
    progress: Float?,
    onClick: () -> Unit,
) {
    // onTap covers the whole card: still, label and duration.
    Column(Modifier.width(width).onTap(onClick)) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White.copy(alpha = 0.08f))
                .border(if (isFocused) 3.dp else 0.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(10.dp)),
        ) {
            val image = episode.info?.movieImage
            // Without a still, only the faint 16:9 box shows under the marks.
            if (!image.isNullOrBlank()) {
                GlideImage(imageModel = { image }, modifier = Modifier.fillMaxSize(), imageOptions = ImageOptions(contentScale = ContentScale.Crop))
            }
            if (isWatched) {
                Icon(Icons.Filled.CheckCircle, contentDescription = "Vu", tint = windowCyan, modifier = Modifier.align(Alignment.TopEnd).padding(6.dp).size(20.dp))
            }
            if (progress != null) {
                // A dark 4 dp track whose cyan fill width is the progress fraction; 0.5 fills half
                // of it.
                Box(Modifier.align(Alignment.BottomStart).fillMaxWidth().height(4.dp).background(Color.Black.copy(alpha = 0.55f))) {
                    Box(Modifier.fillMaxWidth(progress).fillMaxHeight().background(windowCyan))
                }
            }
        }
        // Example: "S02E05 · Title". A null season falls back to the pair's number, and a null
        // title reads "Épisode".
        Text(
            "S%02dE%02d".format(episode.season ?: seasonNumber, episode.episodeNum ?: 0) + " · " + (episode.title ?: "Épisode"),
            Modifier.padding(top = 6.dp),
            color = if (isFocused) Color.White else Color.White.copy(alpha = 0.8f),
            fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodyMedium,
        )
        // The duration line appears only when mediaDurationLabel returns a label.
        mediaDurationLabel(episode.info?.duration)?.let {
            Text(it, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.labelSmall)
        }
    }
}
