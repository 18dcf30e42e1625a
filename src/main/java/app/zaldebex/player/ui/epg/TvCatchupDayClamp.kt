package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState

/**
 * Sets [selectedDay] to [selectedCatchupDay], clamped to the indices of [TvDayOffsets].
 */
internal suspend fun tvCatchupDayClamp(selectedCatchupDay: Int, selectedDay: MutableIntState) {
    // With four day offsets, day 7 becomes 3 and -1 becomes 0.
    selectedDay.intValue = selectedCatchupDay.coerceIn(0..TvDayOffsets.lastIndex)
}

/**
 * Sets [selectedDay] to [selectedCatchupDay] without clamping.
 */
internal suspend fun tvCatchupDaySet(selectedCatchupDay: Int, selectedDay: MutableIntState) {
    // Values outside TvDayOffsets indices are stored unchanged.
    selectedDay.intValue = selectedCatchupDay
}
