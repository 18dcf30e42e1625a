/*
 * Lets the user hide, show and reorder the groups of the live, film and series sections. The route
 * chooses the view-model list that matches the selected mode and reduces the hidden entries to
 * that type's ids. It then turns each screen action into a view-model call. The screen is
 * stateless: it draws the section chips, the show-all and hide-all buttons, and one row per group,
 * and passes each click back with the group id or the mode.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.BackHint
import app.zaldebex.player.ui.main.TvC
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Sections whose groups can be managed, by their category type. */
private val ListModes = listOf("live" to "TV en direct", "vod" to "Films", "series" to "Séries")

/**
 * Route "list_management": the groups of the section picked in [ListModes] ("live" first), with
 * the hidden ones marked.
 */
@Composable
fun ListManagementRoute(model: MainViewModel) {
    val hidden by model.hiddenCategories.collectAsState()
    // neverEqualPolicy makes every write count as a change, so tapping the section already
    // selected still recomposes the readers of mode.
    val mode = remember { mutableStateOf("live", neverEqualPolicy()) }
    // Only the three ListModes types can be set from the chips; any other value would show an
    // empty list.
    val categories = when (mode.value) {
        "live" -> model.categories
        "vod" -> model.vodCategories
        "series" -> model.seriesCategories
        else -> emptyList()
    }
    // The callbacks read mode.value when they run, not when they are composed, so they always act
    // on the section shown. Hiding runs in viewModelScope, so the work goes on after this screen
    // leaves. A move also runs on Dispatchers.IO.
    ListManagementScreen(
        categories,
        hidden.filter { it.type == mode.value }.map { it.categoryId },
        mode.value,
        { mode.value = it },
        { category -> model.viewModelScope.launch { model.toggleHiddenCategory(category.categoryId, mode.value) } },
        { categoryId, direction ->
            // A move needs an active playlist; without one it is dropped.
            model.currentPlaylistId.value?.let { playlistId ->
                model.viewModelScope.launch(Dispatchers.IO) { model.moveCategory(playlistId, mode.value, direction, categoryId) }
            }
        },
        { type -> model.hideAllCategories(type) },
        { type -> model.showAllCategories(type) },
    )
}

/**
 * Hides and reorders the groups of one section. [onMove] takes a group id and -1 (up) or 1
 * (down); [onHideAll] and [onShowAll] take the section [mode].
 */
@Composable
fun ListManagementScreen(
    categories: List<Category>,
    hiddenIds: List<String>,
    mode: String,
    onModeChange: (String) -> Unit,
    onToggleHidden: (Category) -> Unit,
    onMove: (String, Int) -> Unit,
    onHideAll: (String) -> Unit,
    onShowAll: (String) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(TvC.Background)
            .padding(horizontal = 40.dp, vertical = 22.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BackHint()
            Spacer(Modifier.width(16.dp))
            Text("Réglages · Gestion des listes", color = TvC.Text, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
        }
        // The selected section's chip uses the focus fill and cyan text; the others use the chip
        // colours.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ListModes.forEach { (type, label) ->
                TextButton(
                    onClick = { onModeChange(type) },
                    modifier = Modifier.clip(RoundedCornerShape(18.dp)).background(if (type == mode) TvC.FocusFill else TvC.Chip),
                ) {
                    Text(label, color = if (type == mode) TvC.Cyan else TvC.Soft, fontWeight = FontWeight.Bold)
                }
            }
            Spacer(Modifier.weight(1f))
            // Both bulk actions apply only to the section currently shown.
            TextButton(onClick = { onShowAll(mode) }) { Text("Tout afficher", color = TvC.Soft) }
            TextButton(onClick = { onHideAll(mode) }) { Text("Tout masquer", color = TvC.Soft) }
        }
        LazyColumn(
            Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Keys are group ids, so rows keep their identity when a move reorders them.
            // LazyColumn requires these keys to be unique.
            itemsIndexed(categories, key = { _, category -> category.categoryId }) { index, category ->
                val isHidden = category.categoryId in hiddenIds
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(TvC.Panel)
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        category.categoryName,
                        Modifier.weight(1f),
                        color = if (isHidden) TvC.Muted else TvC.Text,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                    )
                    if (isHidden) Text("Masquée", color = TvC.Muted, fontSize = 12.sp)
                    TextButton(onClick = { onToggleHidden(category) }) {
                        Text(if (isHidden) "Afficher" else "Masquer", color = TvC.Cyan)
                    }
                    // Up is disabled on the first row and down on the last, so a one-row list has
                    // both disabled. The index counts hidden groups too, because every group of
                    // the section is listed.
                    IconButton(onClick = { onMove(category.categoryId, -1) }, enabled = index > 0) {
                        Icon(Icons.Filled.KeyboardArrowUp, contentDescription = "Monter", tint = TvC.Soft)
                    }
                    IconButton(onClick = { onMove(category.categoryId, 1) }, enabled = index < categories.lastIndex) {
                        Icon(Icons.Filled.KeyboardArrowDown, contentDescription = "Descendre", tint = TvC.Soft)
                    }
                }
            }
        }
    }
}
