/*
 * Composes one program row for the index supplied by the lazy list. It reads the EpgProgram at
 * that index, marks the row as the cursor when the index equals programCursor, and marks it active
 * only if programsFocused is also true. CursorRow_TN_CM5M then draws the row. Its click handler,
 * TvCatchupBrowserKtExternalSyntheticLambda29, is remembered per row, and the row content comes
 * from TvCatchupBrowserKtExternalSyntheticLambda30.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.internal.ThreadMap_jvmKt

import app.zaldebex.player.data.model.EpgProgram

class TvCatchupBrowserKtExternalSyntheticLambda25(
    private val programs: List<*>,
    private val primaryOption: Boolean,
    private val secondaryOption: Boolean,
    private val timeReference: Long,
    private val onPlayChannel: Function2<*, *, *>,
    private val onPlayProgram: Function1<*, *>,
    private val programsFocused: MutableState<Boolean>,
    private val programCursor: MutableIntState,
    private val playingIndex: MutableIntState,
    private val onProgramAction: Function1<*, *>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val i = p2 as Int
        val composer = p3 as ComposerImpl
        var iIntValue = p4 as Int
        // When the caller left the index bits (mask 48) clear, the composer is asked and 32
        // (changed) or 16 (unchanged) is recorded.
        if ((iIntValue and 48) == 0) {
            iIntValue = iIntValue or (if (composer.changed(i)) 32 else 16)
        }
        // The body is skipped only when the flags under mask 145 equal 144 and the composer is
        // skipping; e.g. p4 0 with an unchanged index becomes 16, and 16 and 145 is 16, not 144,
        // so the row is still composed.
        if ((iIntValue and 145) != 144 || !composer.skipping) {
            val epgProgram = programs[i] as EpgProgram
            val focused = programsFocused.value
            val isActive = focused && i == (programCursor as ParcelableSnapshotMutableIntState).intValue
            // isCursor ignores focus. With the cursor at 3 and programsFocused false, row 3 has
            // isCursor true and isActive false.
            val isCursor = i == (programCursor as ParcelableSnapshotMutableIntState).intValue
            composer.startReplaceableGroup(-1224400529)
            // Bits under mask 112 equal to 32 mean the index was flagged as changed, which forces
            // the click handler to be rebuilt.
            val indexChanged = (iIntValue and 112) == 32
            val zChanged = composer.changed(primaryOption) or indexChanged or composer.changed(secondaryOption) or composer.changed(timeReference) or composer.changed(onPlayChannel) or composer.changed(onPlayProgram) or composer.changed(epgProgram)
            var objRememberedValue = composer.rememberedValue()
            if (zChanged || objRememberedValue === Composer.Companion.Empty) {
                // The handler is rebuilt when the options, timeReference, callbacks, program or
                // index change; programCursor and playingIndex are captured but not compared.
                objRememberedValue = TvCatchupBrowserKtExternalSyntheticLambda29(i, epgProgram, programCursor, onPlayChannel, onPlayProgram, primaryOption, secondaryOption, timeReference, playingIndex)
                composer.updateRememberedValue(objRememberedValue)
            }
            val onClick = objRememberedValue as Function0<*>
            composer.end(false)
            TvCatchupBrowserKt.CursorRow_TN_CM5M(isActive, isCursor, 14.0f, onClick, ThreadMap_jvmKt.composableLambda(composer, 1376995652, TvCatchupBrowserKtExternalSyntheticLambda30(epgProgram, onProgramAction, primaryOption, secondaryOption, timeReference)), composer, 24960, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
