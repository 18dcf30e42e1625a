/*
 * Builds no-argument click callbacks for lists. One records a stream's index before handing the
 * stream on. The other two play an episode: the given one, else the list's first, or the one at
 * the current index, filling a null season from a default.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState

import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.LiveStream

internal class TvCatchupSelectAction(
    private val index: Int,
    private val function: (LiveStream) -> Unit,
    private val stream: LiveStream,
    private val state: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The index is stored before function runs, so the callback sees the new selection.
        state.intValue = index
        function.invoke(stream)
    }
}

/** Plays [episode], or the first of [episodes] when none is given, with [defaultSeason] for a missing season. */
private class EpisodePlayAction(
    private val episode: Episode?,
    private val episodes: List<Episode>,
    private val function: (Episode) -> Unit,
    private val defaultSeason: Int
) : () -> Unit {
    override fun invoke() {
        var target = episode
        // Falls back to the first episode only when none was given. An empty list leaves target
        // null, and nothing plays.
        if (target == null) {
            val first = episodes.firstOrNull()
            target = if (first != null) {
                // copy keeps the episode's own season when it is set. For example, season null
                // with defaultSeason 1 becomes 1.
                first.copy(season = first.season ?: defaultSeason)
            } else {
                null
            }
        }
        if (target != null) {
            function.invoke(target)
        }
    }
}

/** Plays the episode at the selected index, with [defaultSeason] for a missing season. */
private class EpisodeAtIndexPlayAction(
    private val episodes: List<Episode>,
    private val indexState: MutableIntState,
    private val function: (Episode) -> Unit,
    private val defaultSeason: Int
) : () -> Unit {
    override fun invoke() {
        // getOrNull turns an index below zero or past the end into a no-op instead of an
        // exception.
        val selected = episodes.getOrNull(indexState.intValue)
        if (selected != null) {
            function.invoke(selected.copy(season = selected.season ?: defaultSeason))
        }
    }
}
