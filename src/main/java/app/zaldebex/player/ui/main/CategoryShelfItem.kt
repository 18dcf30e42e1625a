/*
 * Renders one tappable card in a horizontal shelf of categories, looked up by its position in the
 * list the instance was built with. The caller builds the object once with the category list, a
 * usage-count map keyed by category id, a click callback and a card width, then calls the instance
 * like a function for each index. Each call derives an accent tint and icon from the category name
 * and tracks focus in local state. Focus drives the highlight border and the label brightness. A
 * usage line appears only when the map holds a positive count.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.zaldebex.player.R
import app.zaldebex.player.data.model.Category

internal class CategoryShelfItem(
    private val items: List<Category>,
    private val categoryUsage: Map<String, Int>,
    private val onCategoryClick: (Category) -> Unit,
    private val cardWidth: Dp,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must lie in 0 until items.size, otherwise the list lookup throws; the caller is
        // expected to iterate over the same list size.
        val category = items[index]
        // Categories absent from the map count as 0, which later hides the usage line entirely.
        val usage = categoryUsage[category.categoryId] ?: 0
        // Accent colour and icon are picked from keywords in the category name.
        val (bg, icon) =
            run {
                val n = category.categoryName.lowercase()
                // Branches are tested top to bottom and the first match wins, so a name like
                // "Films Enfants" gets the movie icon, not the child one. Matching is by
                // substring, so "information" also hits the news branch. Anything unmatched falls
                // to the TV default.
                when {
                    n.contains("sport") || n.contains("foot") -> {
                        Color(0xFF55D96A) to Icons.Filled.SportsSoccer
                    }

                    n.contains("cinema") || n.contains("film") || n.contains("movie") -> {
                        Color(0xFFFFB52D) to Icons.Filled.Movie
                    }

                    n.contains("enfant") || n.contains("kids") || n.contains("jeunesse") -> {
                        Color(0xFFBF7CFF) to Icons.Filled.ChildCare
                    }

                    n.contains("info") || n.contains("news") || n.contains("actualité") -> {
                        Color(0xFF3EB6FF) to Icons.Filled.Newspaper
                    }

                    n.contains("music") || n.contains("musique") -> {
                        Color(0xFFFF5D95) to Icons.Filled.MusicNote
                    }

                    n.contains("document") || n.contains("culture") -> {
                        Color(0xFF44D6C1) to Icons.Filled.Public
                    }

                    else -> {
                        Color(0xFF21D4FD) to Icons.Filled.Tv
                    }
                }
            }
        // Focus is kept per card in remembered state, so it survives recomposition of this item
        // but starts false whenever the item first enters composition.
        var focused by remember { mutableStateOf(false) }
        Column(
            modifier =
                Modifier
                    .onFocusChanged { focused = it.isFocused }
                    .clickable { onCategoryClick(category) }
                    .width(cardWidth),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(84.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .then(
                            if (focused) {
                                Modifier.border(
                                    3.dp,
                                    MaterialTheme.colorScheme.primary,
                                    RoundedCornerShape(12.dp),
                                )
                            } else {
                                Modifier
                            },
                        ),
                contentAlignment = Alignment.Center,
            ) {
                // Box children are drawn in order, each on top of the previous: poster image,
                // colour wash, icon, then the position badge.
                androidx.compose.foundation.Image(
                    painter = painterResource(R.drawable.zaldebex_category_poster),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                    alpha = 0.72f,
                )
                // The category's accent colour at 22% alpha tints the poster, so every card shares
                // one image but differs in hue.
                Box(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .background(bg.copy(alpha = 0.22f)),
                )
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = Color.White,
                )
                // Shows a one-based position, so index 0 reads "1". The explicit TopStart
                // alignment overrides the Box's centred alignment for this child only.
                Text(
                    text = "${index + 1}",
                    modifier =
                        Modifier
                            .align(Alignment.TopStart)
                            .padding(7.dp),
                    color = Color.White.copy(alpha = 0.85f),
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                category.categoryName,
                color = if (focused) Color.White else Color.White.copy(alpha = 0.7f),
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
            // A count of 0, including the default for unknown ids, omits this line, so card
            // heights can differ within a shelf.
            if (usage > 0) {
                Text(
                    "$usage accès",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
