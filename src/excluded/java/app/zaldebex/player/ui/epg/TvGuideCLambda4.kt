/*
 * Lays out the EPG stream list inside a BoxWithConstraints scope. It converts the available height
 * into a whole number of 50dp rows and fixes the column to exactly that height. The LazyColumn's
 * items come from a TvGuideCLambda21 row builder that is stored in the composition. The builder is
 * rebuilt only on first composition or when one of the compared inputs changes, and scroll
 * position lives in the caller's listState.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.room.util.TableInfoKt

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

// BoxWithConstraints content of TvGuideC: a LazyColumn of stream rows sized to whole rows.
class TvGuideCLambda4(
    val listState: LazyListState,
    val orderedStreams: List<LiveStream>,
    val epgMap: Map<String, List<EpgProgram>>,
    val now: ParcelableSnapshotMutableLongState,
    val maxPrograms: Int,
    val echoFocusProgram: EpgProgram?,
    val onProgramSelected: (EpgProgram) -> Unit,
    val onOpenLiveFromEpgFocus: (LiveStream, EpgProgram) -> Unit,
    val modKeyTableHeld: ParcelableSnapshotMutableLongState,
    val rightOnGridSyncDpadHeld: MutableState<Boolean?>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as BoxWithConstraintsScopeImpl
        val composer = p2 as ComposerImpl
        val changed = p3 as Int
        // If the caller left the scope's change bits unset, the composer is asked instead: 4 marks
        // the scope as changed, 2 as unchanged.
        val dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
        // The body is skipped only when the masked bits equal 18, which includes the scope
        // reported unchanged, and the composer is currently skipping.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each row takes 50dp including the 6dp spacing; show at least one row
            val fittingRows = ((scope.maxHeight.value + 6f) / 50f).toInt()
            val rowCount = if (fittingRows < 1) 1 else fittingRows
            val arrangement = Arrangement.spacedBy(6.dp)
            // For a maxHeight of 300dp, (300+6)/50 = 6.12 gives 6 rows and a height of 294dp. For
            // 30dp, 36/50 gives 0, which is raised to 1 row of 44dp.
            val modifier = Modifier.fillMaxWidth(1f).height((rowCount * 50 - 6).dp)
            composer.startReplaceableGroup(-1224400529)
            // The non-short-circuit `or` runs every check, so each compared input has its current
            // value recorded for the next composition.
            val invalid = composer.changedInstance(orderedStreams) or
                composer.changedInstance(epgMap) or
                composer.changed(now) or
                composer.changed(maxPrograms) or
                composer.changed(echoFocusProgram) or
                composer.changed(onProgramSelected) or
                composer.changed(onOpenLiveFromEpgFocus)
            var perRow = composer.rememberedValue()
            // Composer.Empty means nothing has been remembered yet, so the builder is created on
            // first composition even when no input changed.
            if (invalid || perRow === Composer.Empty) {
                val rows = TvGuideCLambda21(
                    orderedStreams, epgMap, maxPrograms, echoFocusProgram, onProgramSelected,
                    onOpenLiveFromEpgFocus, now, modKeyTableHeld, rightOnGridSyncDpadHeld
                )
                composer.updateRememberedValue(rows)
                perRow = rows
            }
            @Suppress("UNCHECKED_CAST")
            val content = perRow as Function1<LazyListScope, Unit>
            composer.endReplaceableGroup()
            // The remembered builder supplies the items, and the column shares the caller's
            // listState with the fixed whole-row height.
            TableInfoKt.LazyColumn(modifier, listState, null, arrangement, null, null, false, content, composer, 24576, 236)
        }
        return Unit
    }
}
