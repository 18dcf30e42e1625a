/*
 * Draws one channel row for a list index. It looks up the stream and its programme guide entry and
 * works out the selected, focused and favourite flags from shared state. It then passes these,
 * with a remembered click handler, to TvChannelRow.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

class TvLiveBrowserSyntheticLambda19(
   private val channels: List<LiveStream>,
   private val epgByStream: Map<Int?, EpgProgram>,
   private val rowCallback: (LiveStream) -> Unit,
   private val isFavourite: (Int?) -> Boolean,
   private val onSelect: (LiveStream) -> Unit,
   private val onOpen: (LiveStream) -> Unit,
   private val selectedIndex: MutableIntState,
   private val listFocused: MutableState<Boolean>,
   private val clickState: MutableState<Any?>,
   private val confirmState: MutableState<Any?>,
) {
   @Composable
   operator fun invoke(scope: LazyItemScope, index: Int) {
      val stream: LiveStream = channels[index]
      val streamId: Int? = stream.streamId
      // A stream with no entry gives a null epg, and so does a null id when the map has no null
      // key.
      val epg: EpgProgram? = epgByStream[streamId]
      val isSelected = index == selectedIndex.intValue
      // Only the selected row shows focus, and only while the list itself has focus
      val effectivelyFocused = listFocused.value && index == selectedIndex.intValue
      val favourite: Boolean = isFavourite(streamId)
      // Rebuilt only when index, onSelect, onOpen or stream change. The states captured inside are
      // not keys, so the handler keeps the first instances it was given.
      val onClick: () -> Unit = remember(index, onSelect, onOpen, stream) {
         TvLiveCSyntheticLambda25(index, stream, selectedIndex, onSelect, onOpen, clickState, confirmState, 1)
      }

      TvChannelRow(stream, epg, rowCallback, isSelected, effectivelyFocused, favourite, onClick)
   }
}
