/*
 * Bundles what the catch-up body needs (live stream, day lists, programs, focus requesters,
 * confirm latches, and mutable cursor and view states) into one (Composer, Int) callback that
 * hands it all to TvCatchupCContent. The states, requesters and latches are passed on as the same
 * objects, so the holder and TvCatchupCContent share them.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.vod.ConfirmLatch

/**
 * The now timestamp is fixed when the holder is built, so every invocation reuses that value
 * instead of a fresh time.
 */
private class TvCatchupContentSlot(
    private val stream: LiveStream,
    private val catchupEnabled: Boolean,
    private val listRequester: FocusRequester,
    private val listLatch: ConfirmLatch,
    private val dayIndex: Int,
    private val onDayChange: (Int) -> Unit,
    private val onKey: (Int) -> Boolean,
    private val gridRequester: FocusRequester,
    private val gridLatch: ConfirmLatch,
    private val daysBuilder: List<*>,
    private val cursor: MutableIntState,
    private val programs: List<*>,
    private val viewMode: MutableState<String>,
    private val programRequester: FocusRequester,
    private val now: Long,
    private val catchupDays: List<*>,
    private val listState: LazyListState,
    private val onProgramSelected: (Int) -> Unit,
    private val program: EpgProgram,
    private val selectedSection: MutableState<String>,
    private val playLatch: ConfirmLatch,
    private val focusCursor: MutableIntState
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, event: Int) {
        // Unlike the other wrappers here, the incoming Int goes on unchanged, without
        // updateChangedFlags.
        TvCatchupCContent(
            stream,
            catchupEnabled,
            listRequester,
            listLatch,
            dayIndex,
            onDayChange,
            onKey,
            gridRequester,
            gridLatch,
            daysBuilder,
            cursor,
            programs,
            viewMode,
            programRequester,
            now,
            catchupDays,
            listState,
            onProgramSelected,
            program,
            selectedSection,
            playLatch,
            focusCursor,
            composer,
            event,
        )
    }
}
