/*
 * Draws the TV search screen and its cards. TvSearchC describes three rows (channels, films,
 * series) as SearchRowC values, keeps only the rows with results, and lays them out as lazy
 * horizontal rows under a text field. ChannelCardC and PosterCardC supply each card through the
 * row's content lambda. Focus moves between the field and the rows through per-row focus
 * requesters and focusProperties, with focusRow counting moves over visible rows only. The focused
 * column of each row lives in one shared array state, which is reset whenever the query changes.
 */
package app.zaldebex.player.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.main.TvScaled720
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import java.util.Locale

/**
 * A channel tile of fixed 96 dp height: a white logo box above the name. When focused, the tile
 * turns white and gets a thicker cyan border.
 */
@Composable
fun ChannelCardC(stream: LiveStream, focused: Boolean, width: Dp) {
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier = Modifier
            .width(width)
            .height(96.dp)
            .clip(shape)
            .background(if (focused) Color.White else TvC.Panel)
            .border(
                if (focused) 3.dp else 1.dp,
                if (focused) TvC.Cyan else TvC.PanelBorder,
                shape
            )
            .padding(10.dp, 10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(64.dp, 44.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            // Read once for the blank check. The image lambda reads stream.streamIcon again when
            // it loads.
            val icon = stream.streamIcon

            // With no icon, the first two letters of the name are shown. Locale.ROOT keeps
            // the uppercasing the same on every device locale.
            if (!icon.isNullOrBlank()) {
                GlideImage(
                    imageModel = { stream.streamIcon },
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(3.dp),
                    imageOptions = ImageOptions(contentScale = ContentScale.Fit)
                )
            } else {
                // A name like "France 2" gives "FR". A one-letter name gives that letter, and an
                // empty name gives an empty label.
                Text(
                    text = stream.name.take(2).uppercase(Locale.ROOT),
                    color = TvC.Ink,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
        }
        Spacer(Modifier.height(8.dp))
        // One line with an ellipsis keeps long names from pushing past the fixed 96 dp tile.
        Text(
            text = stream.name,
            color = if (focused) TvC.Ink else TvC.Text,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A poster tile of fixed 150 dp height, shared by films and series since both arrive as
 * SearchRowItem fields. Focus adds a 3 dp white border and turns the caption white.
 */
@Composable
fun PosterCardC(title: String, poster: String?, subtitle: String, focused: Boolean, width: Dp) {
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .width(width)
            .height(150.dp)
            .clip(shape)
            .background(TvC.FocusFill)
            .border(
                if (focused) 3.dp else 0.dp,
                if (focused) Color.White else Color.Transparent,
                shape
            )
    ) {
        // Without a poster, only the FocusFill background shows behind the caption.
        if (!poster.isNullOrBlank()) {
            // Crop fills the whole tile whatever the poster's shape, trimming the edges instead of
            // leaving bands.
            GlideImage(
                imageModel = { poster },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop)
            )
        }
        // The caption sits over the bottom of the poster. Its 0.82-alpha backing keeps the
        // text readable over the image.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth()
                .background(if (focused) Color.White else TvC.Background.copy(alpha = 0.82f))
                .padding(6.dp, 5.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The title keeps to one line, so a long title cannot push the caption up over more of
            // the poster.
            Text(
                text = title,
                color = if (focused) TvC.Ink else TvC.Text,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // A blank subtitle takes no line, so the caption shrinks to one row.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = if (focused) TvC.FocusFill else TvC.Muted,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
fun TvSearchC(
    query: String,
    onQuery: (String) -> Unit,
    channels: List<LiveStream>,
    movies: List<SearchRowItem>,
    series: List<SearchRowItem>,
    speedMode: Boolean,
    onChannel: (LiveStream) -> Unit,
    onMovie: (SearchRowItem) -> Unit,
    onSeries: (SearchRowItem) -> Unit,
) {
    // This is a search screen with a text field and up to three result rows, driven by the
    // D-pad. The caller owns the query and result lists, and this composable only reports
    // edits and picks.
    val input = remember { FocusRequester() }
    // One requester per row, attached to that row's LazyRow. Both focusRow and the field's down
    // target move focus through these.
    val channelsRow = remember { FocusRequester() }
    val moviesRow = remember { FocusRequester() }
    val seriesRow = remember { FocusRequester() }
    val kbFocus = remember { mutableStateOf(false) }
    // The scroll states are remembered here, outside the lazy column. A row's scroll position
    // therefore survives the row leaving and re-entering composition.
    val channelsList = rememberLazyListState()
    val moviesList = rememberLazyListState()
    val seriesList = rememberLazyListState()
    // Holds the focused column for each row, with index 0 for channels, 1 for movies and 2
    // for series, in the order of rows below.
    val colSel = remember { mutableStateOf(intArrayOf(0, 0, 0)) }
    // Holds the rows index of the row that last held focus. -1 means none yet.
    val lastRowClick = remember { mutableIntStateOf(-1) }
    val rowClick = remember { ArrayList<ConfirmLatch>(3).apply { repeat(3) { add(ConfirmLatch()) } } }

    // Focus starts on the text field when the screen first composes.
    LaunchedEffect(Unit) { input.requestFocusSafely() }
    // A new query changes every list, so the remembered columns are reset to the first
    // item.
    LaunchedEffect(query) { colSel.value = intArrayOf(0, 0, 0) }
    // Time at which the search screen was entered
    val screenEnteredAt = remember { mutableLongStateOf(System.currentTimeMillis()) }
    LaunchedEffect(Unit) { screenEnteredAt.longValue = System.currentTimeMillis() }

    // The positions in this list are the row indexes used by colSel, lastRowClick and
    // focusRow.
    val rows = listOf(
        SearchRowC(
            "Chaînes", channels.size, 6, 96.dp, channelsRow, channelsList,
            { index, focused -> ChannelCardC(channels[index], focused, 96.dp) },
            { onChannel(channels[it]) }
        ),
        SearchRowC(
            "Films", movies.size, 8, 150.dp, moviesRow, moviesList,
            { index, focused ->
                PosterCardC(movies[index].title, movies[index].poster, movies[index].subtitle, focused, 150.dp)
            },
            { onMovie(movies[it]) }
        ),
        SearchRowC(
            "Séries", series.size, 8, 150.dp, seriesRow, seriesList,
            { index, focused ->
                PosterCardC(series[index].title, series[index].poster, series[index].subtitle, focused, 150.dp)
            },
            { onSeries(series[it]) }
        ),
    )
    // Rows with no results are left out of the layout, so a position in visible can differ
    // from the row's index in rows.
    val visible = rows.indices.filter { rows[it].count > 0 }

    // Moves focus `delta` visible rows away from row `from`; before the first row is the search field
    fun focusRow(from: Int, delta: Int) {
        // Example with visible = [0, 2] (no films): focusRow(2, -1) gives 1 - 1 = 0, so channels
        // take focus. focusRow(0, -1) gives -1, so the field does. focusRow(-1, 1) gives -1 + 1 =
        // 0, the first visible row, since -1 is never in visible; this is how the search key
        // works.
        val target = visible.indexOf(from) + delta
        if (target < 0) {
            input.requestFocusSafely()
            return
        }
        // Moving past the last visible row does nothing, so focus stays where it is.
        if (target <= visible.size - 1) {
            // With no visible rows the bound is -1, so target 0 is skipped and the search key
            // leaves focus on the field.
            rows[visible[target]].focus.requestFocusSafely()
        }
    }

    TvScaled720 {
        // An empty query shows no message even when every row is empty.
        val noResults = query.isNotBlank() && visible.isEmpty()
        Column(
            modifier = Modifier
                .padding(horizontal = 14.dp, vertical = 10.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Each edit goes straight to onQuery. The field shows only the query the caller passes
            // back.
            TextField(
                value = query,
                onValueChange = onQuery,
                placeholder = {
                    Text(
                        "Rechercher une chaîne, un film, une série…",
                        color = TvC.Muted,
                        fontSize = 13.sp,
                    )
                },
                leadingIcon = {
                    Icon(Icons.Rounded.Search, null, tint = TvC.Cyan, modifier = Modifier.size(22.dp))
                },
                trailingIcon = if (query.isNotEmpty()) ({
                    // The clear mark appears only for a non-empty query and sends an empty string.
                    // A null indication means a tap shows no ripple.
                    Text(
                        "✖", color = TvC.Muted, modifier = Modifier
                            .clickable(
                                indication = null,
                                interactionSource = MutableInteractionSource()
                            ) { onQuery("") }
                            .padding(6.dp),
                    )
                }) else null,
                singleLine = true,
                textStyle = TextStyle(
                    color = TvC.Text,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                ),
                shape = RoundedCornerShape(10.dp),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = TvC.Panel,
                    unfocusedContainerColor = TvC.Panel,
                    focusedIndicatorColor = TvC.Cyan,
                    unfocusedIndicatorColor = TvC.PanelBorder,
                    cursorColor = TvC.Cyan,
                    focusedTextColor = TvC.Text,
                    unfocusedTextColor = TvC.Text,
                ),
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Search
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        // Hand focus to the first visible row
                        focusRow(-1, 1)
                    }),
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(input)
                    .onFocusChanged { kbFocus.value = it.isFocused }
                    .focusProperties {
                        // D-pad down from the search box jumps to the first visible row
                        if (visible.isNotEmpty()) down = rows[visible[0]].focus
                    },
            )
            // The message shows only when a typed query has emptied all three rows.
            if (noResults) {
                Text(
                    "Aucun résultat", color = TvC.Muted, fontSize = 14.sp, modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp)
                )
            }
            // The lazy column's item positions are positions in visible, not indexes in rows.
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // The lazy items follow visible, and rowIndex maps each one back to its
                // entry in rows.
                items(visible.size) { position ->
                    val rowIndex = visible[position]
                    // Only the first visible row sets an explicit up target. Up from any other row
                    // is left to Compose's default focus search.
                    val r = rows[rowIndex]
                    // The row's requester and focus-event handler sit on the LazyRow itself, so
                    // hasFocus is true whenever any card in it is focused.
                    LazyRow(
                        state = r.lState,
                        contentPadding = PaddingValues(horizontal = 14.dp),
                        horizontalArrangement = Arrangement.spacedBy(r.gap.dp),
                        modifier = Modifier
                            .focusRequester(r.focus)
                            .onFocusEvent { if (it.hasFocus) lastRowClick.intValue = rowIndex }
                            .focusProperties {
                                // Up from the first visible row returns to the search field
                                if (position == 0) up = input
                            },
                    ) {
                        // Each card's Box is made focusable by clickable. Its focused flag is
                        // remembered per item and drives the card's look.
                        items(r.count) { index ->
                            var focused by remember { mutableStateOf(false) }
                            Box(
                                Modifier
                                    .onFocusChanged {
                                        // isFocused is true only for this Box's own focus, not for
                                        // focus inside its children.
                                        focused = it.isFocused
                                        if (it.isFocused) {
                                            // A new array is assigned because mutableStateOf
                                            // compares arrays by identity. Writing into the
                                            // existing array would not trigger recomposition.
                                            colSel.value = colSel.value.copyOf().also { sel -> sel[rowIndex] = index }
                                        }
                                    }
                                    .clickable { r.onClick(index) }
                            ) {
                                // The content lambda indexes the caller's list directly, so count
                                // and the list must come from the same list.
                                r.content(index, focused)
                            }
                        }
                    }
                }
            }
        }
    }
}
