/*
 * Stores the playback position of a stream as a watch-history entry in settings. The entry is
 * tagged with the model's current series, season, episode and playlist.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.WatchHistoryItem
import kotlinx.coroutines.CoroutineScope

class SaveWatchProgressCoroutine(
  private val positionMs: Long,
  private val durationMs: Long,
  private val model: MainViewModel,
  private val url: String,
  private val title: String,
  private val image: String?,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // Near the end (last two minutes or 90 %) counts as finished, so the position restarts at 0.
    val effectivePosition = if (positionMs >= durationMs - 2 * 60_000L ||
      positionMs * 10L >= durationMs * 9L
    ) {
      // For a 60-minute video (3,600,000 ms), the 90% rule resets from 54 minutes. For a 10-minute
      // video, the two-minute rule resets from 8 minutes. A duration of 0 or less resets any
      // non-negative position.
      0L
    } else {
      positionMs
    }
    model.appSettings?.saveWatchProgress(
      WatchHistoryItem(
        streamId = url,
        name = title,
        streamIcon = image,
        positionMs = effectivePosition,
        durationMs = durationMs,
        updatedAt = System.currentTimeMillis(),
        seriesId = model.playbackSeriesId,
        seasonNumber = model.playbackSeasonNumber,
        episodeNumber = model.playbackEpisodeNumber,
        playlistId = model.currentPlaylistId.value,
      ),
    )
  }
}
