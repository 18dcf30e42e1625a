/*
 * Handles activating a row: it first passes index and focusedIndex to a helper, then opens the
 * stream with the stored callbacks and selection states. classId 0 uses tvLiveCLambda24 and then
 * tvLiveCOpen; any other id uses tvLiveBrowserLambda28 and then tvLiveBrowserOpen, in that order.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream

public class TvLiveCLambda25(
  private val index: Int,
  private val stream: LiveStream,
  private val focusedIndex: MutableIntState,
  private val onPlay: (LiveStream) -> Unit,
  private val onSelect: (LiveStream) -> Unit,
  private val selectedStream: MutableState<LiveStream?>,
  private val selectedKey: MutableState<String?>,
  private val classId: Int) : Function0<Unit> {
  override fun invoke(): Unit {
    when (classId) {
      0 -> {
                tvLiveCLambda24(index, focusedIndex)
                tvLiveCOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
      else -> {
                tvLiveBrowserLambda28(index, focusedIndex)
                tvLiveBrowserOpen(onPlay, onSelect, selectedStream, selectedKey, stream)
      }
    }
  }
}
