/*
 * Holds the guide's state holders, focus requesters, latches and callbacks for one composable
 * block, and hands them over on every invocation. When invoke runs with a composer and a change
 * mask, it casts both arguments and appends them after the held values in a single call to
 * TvGuideCKt.`TvGuideC$lambda$143`, where the real work is done. The fields are vals, so every
 * call passes the same references. The values inside the MutableIntState, MutableState and
 * long-state fields can still change between calls.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.vod.ConfirmLatch

// Composable content of TvGuideC; forwards the captured state to the guide's lambda body.
class TvGuideCLambda36(
    val visibleStart:           MutableIntState,
    val stream:                 LiveStream,
    val onStreamProgram:        Function2<*, *, *>,
    val nowMs:                  ParcelableSnapshotMutableLongState,
    val winStart:               ParcelableSnapshotMutableLongState,
    val onOpen:                 Function1<*, *>,
    val focusBack:              FocusRequester,
    val colDownHeld:            ConfirmLatch,
    val streams:                ArrayList<*>,
    val onBack:                 Function1<*, *>,
    val resumeFocusIndex:       MutableIntState,
    val focusFirstTile:         FocusRequester,
    val modKeyPaused:           MutableState<*>,
    val winEnd:                 ParcelableSnapshotMutableLongState,
    val focusFirstCell:         FocusRequester,
    val colLeftHeld:            ConfirmLatch,
    val onProgramSelected:      Function1<*, *>,
    val streamListState:        LazyListState,
    val firstProgramBlockFocus: ConfirmLatch,
    val focusedProgram:         EpgProgram?,
    val onCategorySelected:     Function1<*, *>,
    val initFullyRealised:      Boolean,
    val epgLoaded:              Boolean,
    val showGrid:               Boolean,
    val onOpenLiveFromEpgFocus: Function2<*, *, *>,
    val pendingScrollToProgram: List<*>,
    val maxPrograms:            Int,
    val categories:             List<*>,
    val focusCategoryList:      FocusRequester,
    val colUpHeld:              ConfirmLatch,
    val selectedCategoryId:     String?,
    val hasFocus:               MutableState<*>,
    val focusGrid:              FocusRequester,
    val onFocusStream:          Function1<*, *>,
    val scrollTimesMs:          MutableState<*>,
    val colRightHeld:           ConfirmLatch,
    val programs:               List<*>,
    val onProgramFocused:       Function2<*, *, *>,
    val modKeyHeld:             Function1<*, *>,
    val focusedIndex:           MutableIntState,
    val rightHeld:              MutableIntState,
    val gridListState:          LazyListState,
    val snappersByCategory:     Map<*, *>,
    val onStreamFocused:        Function2<*, *, *>,
    val pos:                    MutableState<*>,
    val categoryRowHasFocus:    MutableIntState,
    val categoryListState:      LazyListState,
) : Function2<Any?, Any?, Any?> {
    // Expects a ComposerImpl and an Int. Any other argument type throws ClassCastException before
    // the forwarded call starts.
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val changed = p2 as Int
        // The argument order must match the target's parameter order exactly, with the composer
        // and change mask last. Several arguments share a type (ConfirmLatch, FocusRequester,
        // MutableIntState, LazyListState), so swapping two of them still compiles but wires the
        // wrong state.
        TvGuideCKt.`TvGuideC$lambda$143`(
            visibleStart, stream, onStreamProgram, nowMs, winStart, onOpen, focusBack, colDownHeld, streams, onBack,
            resumeFocusIndex, focusFirstTile, modKeyPaused, winEnd, focusFirstCell, colLeftHeld, onProgramSelected,
            streamListState, firstProgramBlockFocus, focusedProgram, onCategorySelected, initFullyRealised, epgLoaded,
            showGrid, onOpenLiveFromEpgFocus, pendingScrollToProgram, maxPrograms, categories, focusCategoryList,
            colUpHeld, selectedCategoryId, hasFocus, focusGrid, onFocusStream, scrollTimesMs, colRightHeld, programs,
            onProgramFocused, modKeyHeld, focusedIndex, rightHeld, gridListState, snappersByCategory, onStreamFocused,
            pos, categoryRowHasFocus, categoryListState, composer, changed
        )
        // The forwarded call's result is discarded, so callers of this Function2 always receive
        // Unit.
        return Unit
    }
}
