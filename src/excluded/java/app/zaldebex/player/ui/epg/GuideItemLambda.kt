/*
 * Renders one row of a lazy channel-guide list. For item position p2, it takes the LiveStream, the
 * programmes stored in map under that stream's streamId, both long states and the current zone,
 * and hands them all to TvGuideCKt.GuideCRow. Only the row at index, and only while the zone is
 * GRID, receives the focused program; if that program is null, the z flag is raised for that row
 * instead. The long-click handler, which wraps function and the stream, is remembered and rebuilt
 * only when either of them changes.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.TvZoneLambda0

class GuideItemLambda(
    val list: List<LiveStream>,
    val map: Map<Int?, List<EpgProgram>>,
    val index: Int,
    val program: EpgProgram?,
    val onClick: (String) -> Unit,
    val function: (Any?, Any?) -> Any?,
    val state: ParcelableSnapshotMutableLongState,
    val state1: ParcelableSnapshotMutableLongState,
    val zoneState: MutableState<GuideZone>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int,
    ) {
        val composer = p3 as ComposerImpl
        var changed = p4
        // When the caller has not supplied change bits for p2, they are computed here: 32 if p2
        // changed, 16 if it did not.
        if ((changed and 0x30) == 0) {
            changed = changed or if (composer.changed(p2)) 32 else 16
        }
        // Skips the row when the mask reports no relevant change and the composer allows skipping.
        if ((changed and 0x91) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val stream = list.get(
                p2
            )
            // Null when map has no entry for this stream's id.
            val programs = map[stream.streamId]
            val longValue = state.longValue
            val longValue1 = state1.longValue
            val value = zoneState.value
            val zone = GuideZone.GRID
            // For example, with the zone at GRID and p2 == index, the program is passed on; every
            // other row gets null.
            val program1 = if (value == zone && p2 == index) program else null
            val z = zoneState.value == zone && p2 == index && program == null
            composer.startReplaceableGroup(-1633490746)
            val z2 = (composer.changed(
                function
            )) or (composer.changed(
                stream
            ))
            var value2 = composer.rememberedValue()
            // Rebuilt on first composition, when the slot is still Empty, or when function or the
            // stream has changed.
            if (z2 || value2 === Composer.Empty) {
                value2 = TvZoneLambda0(function, 5, stream)
                composer.updateRememberedValue(value2)
            }
            val onLongClick = value2 as Function1<*, *>
            composer.end(false)
            // The shift moves the item index's change bits into the slot for GuideCRow's fifth
            // parameter.
            TvGuideCKt.GuideCRow(
                stream,
                programs,
                longValue,
                longValue1,
                p2,
                program1,
                z,
                onClick,
                onLongClick,
                composer,
                changed shl 9 and 0xe000
            )
        }
    }
}
