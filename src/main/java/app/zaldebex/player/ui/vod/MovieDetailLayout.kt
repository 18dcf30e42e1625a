/*
 * Renders film details for the TV screens. MovieDetailLayout is the full page built around two
 * focus zones, MoviePreviewContent and MediaPreview fill the grid's side pane, and the slot
 * functions adapt a film and its lookups to those panels. The page keeps no state of its own:
 * focusZone, actionIndex and similarIndex belong to the caller. Each tvZone writes its zone name
 * into focusZone when it gains focus, and that name decides which row draws a highlighted item.
 * Left and right move the index within a zone, up and down pass focus between the rows through
 * their requesters, and each zone also gets a lambda that runs the action, or opens the film, at
 * its current index.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.theme.SurfaceDark
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * A film's page: the backdrop, the group, the title, year, duration, quality and rating, the
 * genre and plot, the resume bar, the actions (zone "actions") and the similar titles (zone
 * "similar"). Without details it shows a spinner, or the failure notice once loading failed.
 */
@Composable
fun MovieDetailLayout(
    info: MovieInfo?,
    failed: Boolean,
    posterUrl: String?,
    similar: List<Movie>,
    categoryName: String?,
    actionsRequester: FocusRequester,
    actionsLatch: ConfirmLatch,
    actions: List<Triple<String, ImageVector, () -> Unit>>,
    onToggleFavorite: () -> Unit,
    resumeMs: Long?,
    progress: Float?,
    focusZone: MutableState<String>,
    actionIndex: MutableIntState,
    similarRequester: FocusRequester,
    similarLatch: ConfirmLatch,
    onSimilarClick: (Movie) -> Unit,
    similarIndex: MutableIntState,
) {
    // Both come from info, so each can still be null once info is non-null, and every field below
    // falls back on its own.
    val details = info?.info
    val data = info?.movieData
    Box(Modifier.fillMaxSize().background(CinemaBackground)) {
        // Uses the detail image and falls back to the poster address when the image is missing or
        // blank. The backdrop is drawn before the loading check, so it also shows while loading
        // and after a failure.
        CinemaBackdrop(details?.movieImage?.takeIf { it.isNotBlank() } ?: posterUrl)
        if (info == null) {
            if (failed) {
                CinemaLoadFailed("Fiche du film indisponible", Modifier.align(Alignment.Center))
            } else {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
            }
            // Nothing else is drawn until info exists, so neither zone nor its requester is
            // present while loading or after a failure.
            return@Box
        }
        // The name is taken from details, then from movieData, and is empty text when neither has
        // one.
        val name = details?.name ?: data?.name ?: ""
        Column(
            Modifier.fillMaxSize().padding(start = 48.dp, top = 36.dp, end = 48.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The group label appears only for a non-blank category name, cleaned and upper-cased.
            if (!categoryName.isNullOrBlank()) {
                Text(cleanGroupName(categoryName).uppercase(), color = windowCyan, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.sp)
            }
            Text(cinemaTitle(name), color = Color.White, fontSize = 38.sp, fontWeight = FontWeight.ExtraBold, lineHeight = 42.sp, maxLines = 2)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Four characters of the release date give the year, so 2019-05-01 gives 2019. A
                // shorter date such as 19 falls back to the year read from the name.
                val year = details?.releaseDate?.take(4)?.takeIf { it.length == 4 } ?: mediaYear(name)
                val duration = mediaDurationLabel(details?.duration)
                // Year and duration show as plain text, and each is skipped when null.
                listOfNotNull(year, duration).forEach { Text(it, color = Color.White.copy(alpha = 0.8f), fontSize = 15.sp) }
                mediaQualityTag(name)?.let { OutlinedBadge(it) }
                mediaRatingLabel(details?.rating)?.let { Text("★ $it", color = Color(0xFFFFC229), fontSize = 15.sp, fontWeight = FontWeight.Bold) }
            }
            details?.genre?.takeIf { it.isNotBlank() }?.let { Text(it, color = Color.White.copy(alpha = 0.7f), fontSize = 14.sp, maxLines = 1) }
            Text(
                details?.plot?.takeIf { it.isNotBlank() } ?: "Pas de synopsis fourni par le panneau.",
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 15.sp,
                lineHeight = 22.sp,
                maxLines = 5,
                modifier = Modifier.width(640.dp),
            )
            // The bar needs both a resume point and progress. Its fill is progress clamped to
            // 0..1, so 0.4 fills 128 of the 320 dp.
            if (resumeMs != null && progress != null) {
                Box(Modifier.width(320.dp).height(4.dp).clip(RoundedCornerShape(2.dp)).background(Color.White.copy(alpha = 0.2f))) {
                    Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight().background(windowCyan))
                }
            }
            // An action is highlighted only while focusZone names this row, so leaving the row
            // keeps actionIndex but hides the highlight.
            val actionsFocused = focusZone.value == "actions"
            Row(
                Modifier
                    .padding(top = 6.dp)
                    .tvZone(
                        actionsRequester,
                        actionsLatch,
                        { if (it) focusZone.value = "actions" },
                        null,
                        { actions.getOrNull(actionIndex.intValue)?.third?.invoke() },
                    ) { keyCode, repeat ->
                        when (keyCode) {
                            // LEFT and RIGHT stop at the ends and never wrap: index 0 ignores LEFT
                            // and lastIndex ignores RIGHT.
                            KeyEvent.KEYCODE_DPAD_LEFT -> if (actionIndex.intValue > 0) actionIndex.intValue--
                            KeyEvent.KEYCODE_DPAD_RIGHT -> if (actionIndex.intValue < actions.lastIndex) actionIndex.intValue++
                            KeyEvent.KEYCODE_DPAD_DOWN -> if (repeat == 0 && similar.isNotEmpty()) similarRequester.requestFocusSafely()
                            // UP returns true like the handled keys, so it goes nowhere from the
                            // actions; other keys return false for the caller to handle.
                            KeyEvent.KEYCODE_DPAD_UP -> Unit
                            else -> return@tvZone false
                        }
                        true
                    },
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Each action can also be tapped, and the fourth argument is true only for the
                // first action.
                actions.forEachIndexed { index, (label, icon, action) ->
                    Box(Modifier.onTap(action)) {
                        CinemaAction(label, icon, actionsFocused && actionIndex.intValue == index, index == 0)
                    }
                }
            }
            // The section, its zone and similarRequester exist only when there are similar titles,
            // which matches the DOWN guard in the actions row.
            if (similar.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text("Dans la même catégorie", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                val listState = rememberLazyListState()
                // Keeps two cards to the left of the selected one: index 5 scrolls to item 3, and
                // indices 0 to 2 scroll to item 0.
                LaunchedEffect(similarIndex.intValue) { listState.animateScrollToItem((similarIndex.intValue - 2).coerceAtLeast(0)) }
                val similarFocused = focusZone.value == "similar"
                LazyRow(
                    Modifier.tvZone(
                        similarRequester,
                        similarLatch,
                        { if (it) focusZone.value = "similar" },
                        null,
                        { similar.getOrNull(similarIndex.intValue)?.let(onSimilarClick) },
                    ) { keyCode, repeat ->
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_LEFT -> if (similarIndex.intValue > 0) similarIndex.intValue--
                            KeyEvent.KEYCODE_DPAD_RIGHT -> if (similarIndex.intValue < similar.lastIndex) similarIndex.intValue++
                            KeyEvent.KEYCODE_DPAD_UP -> if (repeat == 0) actionsRequester.requestFocusSafely()
                            KeyEvent.KEYCODE_DPAD_DOWN -> Unit
                            else -> return@tvZone false
                        }
                        true
                    },
                    state = listState,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    items(similar.size) { index ->
                        val movie = similar[index]
                        // The fifth argument is true only for the card under similarIndex while
                        // this zone has focus, and the trailing lambda opens that card's film.
                        ShowcaseCard(
                            movie.streamIcon,
                            mediaCleanTitle(movie.name),
                            mediaYear(movie.name),
                            false,
                            similarFocused && similarIndex.intValue == index,
                            true,
                            120.dp,
                            180.dp,
                        ) { onSimilarClick(movie) }
                    }
                }
            }
        }
    }
}

/**
 * The preview of the film under the grid's cursor: poster, title, year, quality and rating
 * badges, how far it was watched, and the description.
 */
@Composable
fun MoviePreviewContent(
    movie: Movie?,
    progress: Float?,
    description: String?,
) {
    // Without a film the pane shows a hint and returns early.
    if (movie == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                "Parcourez la grille pour voir le détail d'un film",
                Modifier.padding(20.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        return
    }
    // Only progress above 1% is shown, as a truncated whole percentage, so 0.456 gives Commencé ·
    // 45 %. At 0.01 or less, or when null, the line is left out.
    val started = progress?.takeIf { it > 0.01f }?.let { "Commencé · ${(it * 100).toInt()} %" }
    // Passes no genre, and the description becomes the preview text.
    MediaPreview(movie.streamIcon, movie.name, mediaYear(movie.name), movie.rating, started, null, description)
}

/** Poster with its bottom scrim, then title, badges, an accent line, the genre and the text. */
@Composable
internal fun MediaPreview(
    image: String?,
    name: String,
    year: String?,
    rating: String?,
    accentLine: String?,
    genre: String?,
    text: String?,
) {
    Column(Modifier.fillMaxSize()) {
        // The poster takes the height the text leaves, so the title and plot stay in view.
        Box(Modifier.weight(1f, fill = false).aspectRatio(0.6666667f).align(Alignment.CenterHorizontally).background(MaterialTheme.colorScheme.surfaceVariant)) {
            // A missing or blank image address leaves the bare surface colour.
            if (!image.isNullOrBlank()) {
                GlideImage(imageModel = { image }, modifier = Modifier.fillMaxSize(), imageOptions = ImageOptions(contentScale = ContentScale.Crop))
            }
            // The scrim lies over the poster, or the bare surface, fading from transparent at 55%
            // of the height to SurfaceDark at the bottom.
            Box(Modifier.matchParentSize().background(Brush.verticalGradient(0.55f to Color.Transparent, 1f to SurfaceDark)))
        }
        Column(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(mediaCleanTitle(name), fontWeight = FontWeight.Bold, maxLines = 2, style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each badge appears only when its value exists, in year, quality, rating order.
                year?.let { MediaBadge(it, MaterialTheme.colorScheme.onSurface) }
                mediaQualityTag(name)?.let { MediaBadge(it, MaterialTheme.colorScheme.primary) }
                mediaRatingLabel(rating)?.let { MediaBadge("★ $it", Color(0xFFFFC229)) }
            }
            // The accent line is drawn only when one is given, and the genre only when it is
            // non-blank.
            accentLine?.let {
                Text(it, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
            }
            genre?.takeIf { it.isNotBlank() }?.let {
                Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.labelMedium)
            }
            // Missing or blank text falls back to the fixed no-synopsis notice, capped at 8 lines.
            Text(
                text?.takeIf { it.isNotBlank() } ?: "Pas de synopsis fourni par le panneau.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 8,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** The films grid's detail pane: the film under the cursor, its plot and how far it was watched. */
@Composable
fun VodDetailSlot(movie: Movie?, progressOf: (Movie) -> Float?, plotOf: (Movie) -> String?, modifier: Modifier) =
    MoviePreviewPanel(movie, movie?.let(plotOf), movie?.let(progressOf), modifier)

/** One cell of the films grid. */
@Composable
fun VodItemSlot(movie: Movie, focused: Boolean, progressOf: (Movie) -> Float?) =
    VodItem(movie, progress = progressOf(movie), focusedOverride = focused)
