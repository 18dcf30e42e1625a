/*
 * Draws the search overlay without holding search state of its own. The caller owns the query,
 * both result lists, the list scroll state, the two focus requesters and the selected index, and
 * gets changes back through onQueryChange and onResultClick. Focus moves one way here, from the
 * field to the list; the list's own keys are left to the caller. A null results value means the
 * catalogue search is still running, while shownResults is what the list shows and counts. The
 * right column follows selectedResult, which the caller passes in alongside selectedIndex.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.requestFocusSafely
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * The search window: on the left the query field, the state (hint, catalogue search under way,
 * no result, or the count) and the results; on the right the poster and badges of the selected
 * result. DOWN or the keyboard's search action moves from the field into the results.
 */
@Composable
fun MediaSearchWindow(
    title: String?,
    query: String,
    results: List<SearchResult>?,
    shownResults: List<SearchResult>,
    listState: LazyListState,
    onResultClick: (Int) -> Unit,
    onQueryChange: (String) -> Unit,
    fieldRequester: FocusRequester,
    listRequester: FocusRequester,
    selectedIndex: MutableIntState,
    selectedResult: SearchResult?,
) {
    // Moves focus to the results only when there is something to show; with an empty list it does
    // nothing and focus stays in the field. DOWN and the keyboard's search action both use it.
    val toResults = { if (shownResults.isNotEmpty()) listRequester.requestFocusSafely() }
    // A translucent radial gradient dims whatever lies behind and centres the window.
    Box(
        Modifier.fillMaxSize().background(Brush.radialGradient(listOf(Color(0xCC071427), Color(0xF0020812)))),
        contentAlignment = Alignment.Center,
    ) {
        // The window takes 86% of the width and splits it 1.25 to 0.75, so the search column gets
        // 62.5% of what is left after padding and spacing.
        Row(
            Modifier
                .fillMaxWidth(0.86f)
                .clip(RoundedCornerShape(24.dp))
                .background(Color(0xF00B1A30))
                .border(1.dp, Color(0x335B7BA6), RoundedCornerShape(24.dp))
                .padding(28.dp),
            horizontalArrangement = Arrangement.spacedBy(28.dp),
        ) {
            Column(Modifier.weight(1.25f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("RECHERCHE", color = windowCyan, fontSize = 13.sp, fontWeight = FontWeight.Bold, letterSpacing = 3.sp)
                // When no title is given the title line is left out entirely.
                if (title != null) Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                // Kept here because the focus border is drawn on the row around the field, not on
                // the text field itself.
                val fieldFocused = remember { mutableStateOf(false) }
                // While the field has focus the border thickens to 2 dp and turns cyan.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0x14FFFFFF))
                        .border(if (fieldFocused.value) 2.dp else 1.dp, if (fieldFocused.value) windowCyan else Color(0x335B7BA6), RoundedCornerShape(14.dp))
                        .padding(horizontal = 16.dp, vertical = 9.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(Icons.Filled.Search, contentDescription = null, tint = windowCyan, modifier = Modifier.size(22.dp))
                    Spacer(Modifier.width(10.dp))
                    Box(Modifier.weight(1f)) {
                        // The hint sits beneath the text field in the same Box and disappears with
                        // the first typed character.
                        if (query.isEmpty()) Text("Titre, mot du titre…", color = windowMuted, fontSize = 17.sp)
                        // Every edit goes straight to onQueryChange, and the field shows whatever
                        // query the caller passes back.
                        BasicTextField(
                            value = query,
                            onValueChange = onQueryChange,
                            singleLine = true,
                            textStyle = TextStyle(color = Color.White, fontSize = 17.sp),
                            cursorBrush = SolidColor(windowCyan),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            keyboardActions = KeyboardActions(onSearch = { toResults() }),
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .focusRequester(fieldRequester)
                                    .onFocusChanged { fieldFocused.value = it.isFocused }
                                    .onPreviewKeyEvent {
                                        val native = it.nativeKeyEvent
                                        // DOWN is consumed only when results exist; with none it
                                        // falls through to the field's default handling.
                                        if (native.keyCode == KeyEvent.KEYCODE_DPAD_DOWN && shownResults.isNotEmpty()) {
                                            // Focus moves on the key-down only; any other DOWN
                                            // event that reaches the field is consumed without
                                            // moving focus.
                                            if (native.action == KeyEvent.ACTION_DOWN) toResults()
                                            true
                                        } else {
                                            false
                                        }
                                    },
                        )
                    }
                    // Effacer appears only while there is text, and it clears the query through
                    // the same onQueryChange.
                    if (query.isNotEmpty()) {
                        Text(
                            "Effacer",
                            Modifier.clip(RoundedCornerShape(8.dp)).clickable { onQueryChange("") }.padding(6.dp),
                            color = windowCyan,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                // A blank query shows the hint even when results exist.
                when {
                    query.isBlank() ->
                        Text("Tapez un titre : accents, majuscules et ponctuation n’ont pas d’importance.", color = windowMuted, fontSize = 15.sp)
                    // While results is null the catalogue search has not answered yet, so a
                    // spinner shows.
                    results == null ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            CircularProgressIndicator(Modifier.size(18.dp), color = windowCyan, strokeWidth = 2.dp)
                            Spacer(Modifier.width(10.dp))
                            Text("Recherche dans tout le catalogue…", color = windowMuted, fontSize = 15.sp)
                        }
                    // Results arrived but none are shown; the message quotes the query trimmed.
                    shownResults.isEmpty() ->
                        Text("Aucun résultat pour « ${query.trim()} »", color = windowMuted, fontSize = 15.sp)
                    else -> {
                        // A single result takes the singular label and any other count the plural.
                        Text(
                            if (shownResults.size == 1) "1 RÉSULTAT" else "${shownResults.size} RÉSULTATS",
                            color = windowCyan,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 2.sp,
                        )
                        // The list, and with it listRequester, exists only in this branch. With
                        // weight and fill = false it can shrink to its content but never grows
                        // past the space left above the footer hint.
                        LazyColumn(
                            Modifier.weight(1f, fill = false).focusRequester(listRequester),
                            state = listState,
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // The highlight follows selectedIndex. The row's first callback writes
                            // its index there, and the second opens the result by index through
                            // onResultClick.
                            items(shownResults.size) { index ->
                                SearchResultRow(
                                    shownResults[index],
                                    index == selectedIndex.intValue,
                                    Modifier,
                                    { selectedIndex.intValue = index },
                                    { onResultClick(index) },
                                )
                            }
                        }
                    }
                }
                Text("▲▼ parcourir   OK ouvrir   RETOUR fermer", color = windowMuted, fontSize = 13.sp)
            }
            Column(Modifier.weight(0.75f), horizontalAlignment = Alignment.CenterHorizontally) {
                // The poster keeps a 2:3 shape and crossfades over 220 ms whenever selectedResult
                // changes.
                Crossfade(selectedResult, Modifier.aspectRatio(0.6666667f), tween(220), label = "searchPoster") { result ->
                    Box(
                        Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(18.dp))
                            .background(Brush.verticalGradient(listOf(Color(0xFF12305A), Color(0xFF071427))))
                            .border(1.dp, Color(0x335B7BA6), RoundedCornerShape(18.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The placeholder icon is always drawn underneath; a poster, when present,
                        // is drawn over it with Crop and covers it.
                        Icon(Icons.Filled.Movie, contentDescription = null, modifier = Modifier.size(64.dp), tint = Color(0x445B7BA6))
                        val poster = result?.poster
                        // A missing or blank poster address skips the image load and leaves only
                        // the placeholder.
                        if (!poster.isNullOrBlank()) {
                            GlideImage(imageModel = { poster }, modifier = Modifier.fillMaxSize(), imageOptions = ImageOptions(contentScale = ContentScale.Crop))
                        }
                    }
                }
                Spacer(Modifier.padding(top = 12.dp))
                Text(selectedResult?.title ?: " ", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 2)
                Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each badge appears only when its value is non-null, in year, quality, rating
                    // order, and the rating gets a star prefix.
                    selectedResult?.year?.let { WindowBadge(it, Color.White) }
                    selectedResult?.quality?.let { WindowBadge(it, windowCyan) }
                    selectedResult?.rating?.let { WindowBadge("★ $it", Color(0xFFFFC229)) }
                }
            }
        }
    }
}
