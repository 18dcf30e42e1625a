/*
 * Opens a possibly null LiveStream when invoked, with the branch chosen by classId. Ids 0, 3 and
 * any other id call tvLiveCOpen, while ids 1 and 2 call tvLiveBrowserOpen. Every branch passes the
 * same two callbacks and the two selection states. If stream is null, no branch does anything.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream

public class TvLiveCLambda14(public val stream: LiveStream?, private val onPlay: (LiveStream) -> Unit, private val onSelect: (LiveStream) -> Unit, private val selectedStream: MutableState<LiveStream?>, private val selectedKey: MutableState<String?>, private val classId: Int) : Function0<Unit> {
  override fun invoke(): Unit {
    when (classId) {
      0 -> {
                if (stream != null) tvLiveCOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
      1 -> {
                if (stream != null) tvLiveBrowserOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
      2 -> {
                if (stream != null) tvLiveBrowserOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
      3 -> {
                if (stream != null) tvLiveCOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
      else -> {
                if (stream != null) tvLiveCOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
    }
  }
}
