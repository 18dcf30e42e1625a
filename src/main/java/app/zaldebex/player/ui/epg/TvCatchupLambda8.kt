/*
 * Bundles the catch-up screen's D-pad key handlers and composable panes into one class, where the
 * kind number picks the behaviour and six untyped slots hold the captured state. The companion
 * factories are the only way to build it. Each factory stores its arguments in a fixed slot order
 * that the matching private method casts back, so the two orders must stay in step. Kinds 0 and 2
 * are key handlers called through invoke with a key code and an action. Kinds 1, 3 and 4 are
 * wrapped in returned composable lambdas. The shared MutableIntState sel holds the highlighted
 * index, which key handlers move, click handlers set and composables read to draw focus.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.vod.onTap

/**
 * D-pad key handlers and composable content used by the catch-up screen.
 */
class TvCatchupLambda8 private constructor(
    private val kind: Int,
    private val f0: Any?,
    private val f1: Any?,
    private val f2: Any?,
    private val f3: Any?,
    private val f4: Any?,
    private val f5: androidx.compose.runtime.MutableIntState?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Only kinds 0 and 2 can be called here; the composable kinds 1, 3 and 4 are reached through
     * the lambdas their factories return, and calling invoke on them throws IllegalStateException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            0 -> invokeKey(p1, p2)
            2 -> invokeCategory(p1, p2)
            else -> throw IllegalStateException()
        }
    }

    // p1 is the key code, p2 the key action (0 = down); returns whether the key was handled.
    @Suppress("UNCHECKED_CAST")
    private fun invokeKey(p1: Any?, p2: Any?): Boolean {
        // The casts assume the slot order set by forKey; a factory call with arguments in the
        // wrong places fails here with ClassCastException on the first key press.
        val recents = f0 as List<*>
        val focusGroup = f1 as FocusRequester
        val display = f2 as List<*>
        val focusChannel = f3 as FocusRequester
        val onKey = f4 as (Any?) -> Boolean
        val sel = f5 as androidx.compose.runtime.MutableIntState
        val keyCode = p1 as Int
        val action = p2 as Int
        // Any key other than the four arrows goes to onKey, whose result becomes the handled flag;
        // only the key code is passed on, not the action.
        return when (keyCode) {
            android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                // Up and down move the highlight within the recents list on the down action only,
                // and always report the key as handled, even at either end.
                if (action == 0 && sel.intValue > 0) sel.intValue--
                true
            }
            // Stops at the last recents index: with three recents and sel at 2 the press is
            // ignored, and with an empty list size - 1 is -1, so sel never moves.
            android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (action == 0 && sel.intValue < recents.size - 1) sel.intValue++
                true
            }
            // Left hands focus to the groups column; the key-up action also returns true even
            // though it does nothing.
            android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (action == 0) focusGroup.requestFocusSafely()
                true
            }
            // Right moves focus to the channel list only when display has entries, so focus is
            // never sent to an empty list; the key is reported as handled either way.
            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (action == 0 && display.isNotEmpty()) focusChannel.requestFocusSafely()
                true
            }
            else -> onKey(keyCode)
        }
    }

    /**
     * Draws the group column: a title, then either a loading message while groups is empty or a
     * scrollable list in which group marks the chosen row and sel marks the focused one.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun invokeGroups() {
        val groups = f0 as List<*>
        val listState = f1 as androidx.compose.foundation.lazy.LazyListState
        val selectedCat = f2 as androidx.compose.runtime.MutableState<Boolean>
        val group = f3 as String
        val pickGroup = f4 as (Any?) -> Unit
        val sel = f5 as androidx.compose.runtime.MutableIntState
        Column(
            modifier = Modifier.fillMaxSize().padding(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "GROUPES",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(8.dp))
            if (groups.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Chargement des groupes…", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            } else {
                // weight(1f) lets the list take the height left below the title and spacer inside
                // the Column.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    state = listState,
                    contentPadding = PaddingValues(vertical = 4.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // Rows are keyed by categoryId, so scroll position and item state follow a
                    // group when the list changes; Compose requires these keys to be unique, so
                    // two groups with the same id would fail.
                    itemsIndexed(groups, key = { _, g -> (g as Category).categoryId }) { i, g ->
                        val category = g as Category
                        val selected = category.categoryId == group
                        // The focus highlight is drawn only while selectedCat holds true; sel
                        // keeps its index when it turns false.
                        val focused = selectedCat.value && sel.intValue == i
                        // A click first moves sel to this row, so the key highlight matches the
                        // tapped group, then hands the Category to pickGroup.
                        GroupRow(
                            label = category.categoryName,
                            selected = selected,
                            focused = focused,
                            onClick = {
                                sel.intValue = i
                                pickGroup(category)
                            },
                        )
                    }
                }
            }
        }
    }

    // p1 is the key code, p2 the key action (0 = down); returns whether the key was handled.
    @Suppress("UNCHECKED_CAST")
    private fun invokeCategory(p1: Any?, p2: Any?): Boolean {
        val categories = f0 as List<*>
        val focusGroup = f1 as FocusRequester
        val selectedId = f2 as String
        val focusChannel = f3 as FocusRequester
        val pickCategory = f4 as (Category) -> Unit
        val sel = f5 as androidx.compose.runtime.MutableIntState
        val keyCode = p1 as Int
        val action = p2 as Int
        // Left and right step sel through the categories, Up leaves for the groups column and Down
        // commits the highlighted category and moves on to the channels; other keys return false
        // so the caller can handle them.
        return when (keyCode) {
            android.view.KeyEvent.KEYCODE_DPAD_UP -> {
                if (action == 0) focusGroup.requestFocusSafely()
                true
            }
            android.view.KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (action == 0) {
                    // Picks the highlighted category unless it is already the selected one.
                    (categories.getOrNull(sel.intValue) as Category?)
                        ?.takeIf { it.categoryId != selectedId }
                        ?.let { pickCategory(it) }
                    // Focus moves to the channel list even when nothing was picked, for example
                    // when sel is past the end or already on the shown category.
                    focusChannel.requestFocusSafely()
                }
                true
            }
            android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (action == 0 && sel.intValue > 0) sel.intValue--
                true
            }
            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // lastIndex is -1 for an empty list, so Right never moves sel there; with five
                // categories sel stops at 4.
                if (action == 0 && sel.intValue < categories.lastIndex) sel.intValue++
                true
            }
            else -> false
        }
    }

    /**
     * Emits one chip per category straight into the caller's layout with no container of its own,
     * so the caller decides how the chips are arranged.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun invokeCategories() {
        val categories = f0 as List<*>
        val selectedCat = f1 as String
        val channels = f2 as List<*>
        val hasFocus = f3 as State<Boolean>
        val pickCategory = f4 as (Category) -> Unit
        val sel = f5 as androidx.compose.runtime.MutableIntState
        for (i in 0 until categories.size) {
            val category = categories[i] as Category
            val categoryMatched = category.categoryId == selectedCat
            // A chip counts as focused only while hasFocus is true and its index equals sel.
            val isSel = hasFocus.value && i == sel.intValue
            val shape = RoundedCornerShape(20.dp)
            // The click lambda is remembered per index, callback and category, so it is rebuilt
            // only when one of these changes; sel is written through the state object at click
            // time.
            val onClick = remember(i, pickCategory, category) {
                {
                    sel.intValue = i
                    pickCategory(category)
                }
            }
            // The focused chip has a white background, otherwise the selected category is cyan and
            // any other chip uses the plain chip colour; the 3 dp cyan border appears only when
            // the focused chip is also the selected category.
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .clip(shape)
                    .background(if (isSel) Color.White else if (categoryMatched) TvC.Cyan else TvC.Chip)
                    .border(
                        width = if (isSel && categoryMatched) 3.dp else 1.dp,
                        color = if (isSel && categoryMatched) TvC.Cyan else Color.White.copy(alpha = 0.12f),
                        shape = shape,
                    )
                    .onTap(onClick)
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // TvC.Ink is used on white or cyan chips and TvC.Text only on plain ones.
                val color = if (!isSel && !categoryMatched) TvC.Text else TvC.Ink
                val label = category.categoryName
                // Strips one leading star or clock prefix with its space and shows starred labels
                // with a plain star: "⭐ Sport" becomes "★ Sport" and "🕒 Sport" becomes "Sport".
                val displayLabel = label.removePrefix("⭐ ").removePrefix("🕒 ")
                    .let { t -> if (label.startsWith("⭐")) "★ $t" else t }
                Text(displayLabel, color = color, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
                // The channel count appears only on the selected category and only once channels
                // is non-empty, giving for example "Sport 12".
                if (categoryMatched && channels.isNotEmpty()) {
                    Spacer(Modifier.width(6.dp))
                    Text(channels.size.toString(), color = color.copy(alpha = 0.7f), fontSize = 14.sp)
                }
            }
        }
    }

    /**
     * Shows the playback error with a retry button; it must only be composed while error holds a
     * message, because the text reads error.value with !!.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun invokePlayer() {
        val positionMs = f0 as MutableLongState
        val player = f1 as androidx.media3.exoplayer.ExoPlayer
        val resumeKey = f2 as androidx.compose.runtime.MutableState<*>
        val durationMs = f3 as MutableLongState
        val error = f4 as androidx.compose.runtime.MutableState<String?>
        val retries = f5 as androidx.compose.runtime.MutableIntState
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = error.value!!,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(16.dp))
            // Retry clears the error first, increments retries and calls prepare on the same
            // player to prepare its current media again.
            val onRetry = remember(retries, positionMs, player, durationMs, resumeKey) {
                {
                    error.value = null
                    retries.intValue++
                    player.prepare()
                }
            }
            Button(onClick = onRetry) {
                Text("Réessayer")
            }
        }
    }

    companion object {
        /**
         * Key handler for the recents list: sel indexes recents, display decides whether Right may
         * move focus to the channels, and onKey receives every other key code.
         */
        fun forKey(
            recents: List<*>,
            focusGroup: FocusRequester,
            display: List<*>,
            focusChannel: FocusRequester,
            onKey: (Any?) -> Boolean,
            sel: MutableIntState,
        ): Function2<Any?, Any?, Any?> =
            TvCatchupLambda8(0, recents, focusGroup, display, focusChannel, onKey, sel)

        /**
         * Builds the groups pane; callers compose the returned lambda, which runs invokeGroups on
         * the captured values.
         */
        fun forGroups(
            groups: List<*>,
            listState: androidx.compose.foundation.lazy.LazyListState,
            selectedCat: androidx.compose.runtime.MutableState<Boolean>,
            group: String,
            pickGroup: (Any?) -> Unit,
            sel: MutableIntState,
        ): @Composable () -> Unit {
            val content = TvCatchupLambda8(1, groups, listState, selectedCat, group, pickGroup, sel)
            return { content.invokeGroups() }
        }

        /**
         * The parameter order differs from the slot order: selectedId is stored third and
         * focusChannel fourth, which is where invokeCategory reads them.
         */
        fun forCategory(
            categories: List<*>,
            focusGroup: FocusRequester,
            focusChannel: FocusRequester,
            pickCategory: (Category) -> Unit,
            selectedId: String,
            sel: MutableIntState,
        ): Function2<Any?, Any?, Any?> =
            TvCatchupLambda8(2, categories, focusGroup, selectedId, focusChannel, pickCategory, sel)

        /**
         * Likewise, channels is stored third and hasFocus fourth to match the casts in
         * invokeCategories.
         */
        fun forCategories(
            categories: List<*>,
            selectedCat: String,
            pickCategory: (Category) -> Unit,
            hasFocus: State<Boolean>,
            channels: List<*>,
            sel: MutableIntState,
        ): @Composable () -> Unit {
            val content = TvCatchupLambda8(3, categories, selectedCat, channels, hasFocus, pickCategory, sel)
            return { content.invokeCategories() }
        }

        /**
         * The player pane reads only error, retries and player; positionMs, durationMs and
         * resumeKey are used only as keys for remembering the retry callback.
         */
        fun forPlayer(
            positionMs: MutableLongState,
            player: ExoPlayer,
            resumeKey: androidx.compose.runtime.MutableState<*>,
            durationMs: MutableLongState,
            error: androidx.compose.runtime.MutableState<String?>,
            retries: MutableIntState,
        ): @Composable () -> Unit {
            val content = TvCatchupLambda8(4, positionMs, player, resumeKey, durationMs, error, retries)
            return { content.invokePlayer() }
        }
    }
}
