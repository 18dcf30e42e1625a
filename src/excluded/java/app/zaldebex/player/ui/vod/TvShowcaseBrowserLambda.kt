/*
 * Draws the header of a TV browser: a TOP zone with a Search pill and an optional Sort pill, a
 * thin divider, then a CHIPS zone of filter pills. Each zone is a tvZone given a key handler from
 * zoneKeyHandler, its latch, a confirm action and a move lambda. The moves update the shared
 * topIndex and chipIndex states and pass focus between TOP, CHIPS and the grid through the
 * FocusRequesters. Focus highlights read focusedZone, so a pill shows as focused only while its
 * own zone is the focused one.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.common.util.ListenerSet
import app.zaldebex.player.ui.main.WholeChipsRow

// En-tête du navigateur : pills Recherche/Tri (zone TOP), filet de séparation, puis rangée de chips (zone CHIPS).
class TvShowcaseBrowserLambda(
    val topFocusRequester: FocusRequester,
    val topLatch: ConfirmLatch,
    val zoneKeyHandler: (ShowZone) -> (KeyEvent) -> Boolean,
    val sortHolder: ListenerSet<*>,
    val onSortClick: (String) -> Unit,
    val sortKey: String,
    val selectedRail: Int,
    val chipsFocusRequester: FocusRequester,
    val rails: List<Int>,
    val featured: List<Int>,
    val chipsLatch: ConfirmLatch,
    val chips: List<String?>,
    val selectedChip: String,
    val selectedChipIndex: Int,
    val topIndex: MutableIntState,
    val searchQuery: MutableState<String?>,
    val chipIndex: MutableIntState,
    val contentFocusRequester: FocusRequester,
    val gridFocusRequester: FocusRequester,
    val focusedZone: MutableState<ShowZone>,
    val secondaryChip: String,
    val onChipCleared: (String?) -> Unit,
    val onChipSelected: (String) -> Unit,
    val pendingChip: MutableState<String?>,
) {
    /**
     * Called as a composable with the header's top padding; every piece of state it reads or
     * writes comes from the constructor.
     */
    @Composable
    operator fun invoke(topPadding: Dp) {
        Row(
            modifier = Modifier
                .padding(start = 40.dp, top = topPadding, end = 40.dp)
                .fillMaxWidth(1f).height(36.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // zoneKeyHandler is called once per zone, and the handler it returns goes into that
            // zone's tvZone.
            val topKeyHandler = zoneKeyHandler(ShowZone.TOP)
            // Validation dans la zone TOP : 0 = Recherche, sinon Tri
            val topConfirm: () -> Unit = remember(sortHolder, onSortClick, sortKey) {
                {
                    // Index 0 sets searchQuery to an empty string. Any other index calls
                    // onSortClick(sortKey), but only while the sortHolder flag that also shows the
                    // Sort pill is set; otherwise confirming does nothing.
                    when {
                        topIndex.intValue == 0 -> searchQuery.value = ""
                        sortHolder.throwsWhenUsingWrongThread -> onSortClick(sortKey)
                    }
                }
            }
            // Horizontal movement is checked before vertical movement. Left always selects index 0
            // and right always selects index 1. Up and no movement return false, so the key is not
            // consumed here.
            val topMove: (Int, Int) -> Boolean = remember(selectedRail, chipsFocusRequester, rails, featured) {
                { dx, dy ->
                    when {
                        dx < 0 -> {
                            topIndex.intValue = 0
                            true
                        }
                        dx > 0 -> {
                            topIndex.intValue = 1
                            true
                        }
                        dy > 0 -> {
                            // chipIndex is reset to 0 before focus moves down, so the chips zone
                            // always starts on its first chip.
                            chipIndex.intValue = 0
                            chipsFocusRequester.requestFocus()
                            true
                        }
                        else -> false
                    }
                }
            }
            Row(
                modifier = Modifier.tvZone(topFocusRequester, topLatch, topKeyHandler, null, topConfirm, topMove),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // A TOP pill is highlighted only while TOP is the focused zone and topIndex points
                // at that pill.
                val topFocused = focusedZone.value == ShowZone.TOP
                TopPill("Rechercher", topFocused && topIndex.intValue == 0, true)
                // The label maps sortKey: "title" shows A–Z, "rating" shows Note, and any other
                // key shows Récent.
                if (sortHolder.throwsWhenUsingWrongThread) {
                    TopPill(
                        "Tri : " + when (sortKey) {
                            "title" -> "A–Z"
                            "rating" -> "Note"
                            else -> "Récent"
                        },
                        topFocused && topIndex.intValue == 1,
                    )
                }
            }
            // Filet vertical de séparation
            Box(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .width(1.dp)
                    .height(24.dp)
                    .background(Color.White.copy(alpha = 0.2f)),
            )
            // weight(1f) gives the chips row whatever width is left after the pills and the
            // divider.
            val chipsModifier = Modifier.weight(1f).height(36.dp)
            val chipsKeyHandler = zoneKeyHandler(ShowZone.CHIPS)
            val chipsConfirm: () -> Unit = remember(chips) {
                {
                    // getOrNull returns null for an index out of range as well as for a null
                    // entry; both cases call onChipCleared(secondaryChip).
                    val chip = chips.getOrNull(chipIndex.intValue)
                    if (chip == null) onChipCleared(secondaryChip) else onChipSelected(chip)
                    // After confirming, focus always moves to the grid.
                    gridFocusRequester.requestFocus()
                }
            }
            val chipsMove: (Int, Int) -> Boolean =
                remember(selectedRail, chips, rails, featured, chipsFocusRequester, selectedChip) {
                    { dx, dy ->
                        when {
                            dx != 0 -> {
                                // Keeps the index inside the list. With 3 chips, index 2 and dx =
                                // 1, the sum 3 is clamped back to 2. With no chips, lastIndex is
                                // -1, which is raised to 0.
                                chipIndex.intValue =
                                    (chipIndex.intValue + dx).coerceIn(0, chips.lastIndex.coerceAtLeast(0))
                                true
                            }
                            dy < 0 -> {
                                topFocusRequester.requestFocus()
                                true
                            }
                            dy > 0 -> {
                                // pendingChip is cleared before the grid takes focus.
                                pendingChip.value = null
                                gridFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    }
                }
            // While CHIPS is focused, the row follows the clamped chipIndex; otherwise it follows
            // selectedChipIndex.
            WholeChipsRow(
                chipsModifier.tvZone(chipsFocusRequester, chipsLatch, chipsKeyHandler, null, chipsConfirm, chipsMove),
                8.dp,
                index = if (focusedZone.value == ShowZone.CHIPS) chipIndex.intValue.coerceIn(0, chips.lastIndex.coerceAtLeast(0))
                else selectedChipIndex,
            ) {
                // A chip counts as selected when it equals selectedChip, and as focused when CHIPS
                // is the focused zone and chipIndex matches its position. A null chip shows an
                // empty label.
                chips.forEachIndexed { index, chip ->
                    TopPill(
                        chip.orEmpty(),
                        chip == selectedChip,
                        focusedZone.value == ShowZone.CHIPS && chipIndex.intValue == index,
                    )
                }
            }
        }
    }
}
