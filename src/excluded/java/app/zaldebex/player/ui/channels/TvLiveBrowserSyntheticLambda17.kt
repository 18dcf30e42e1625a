/*
 * Fills a lazy list with one item per channel. Every item uses the same
 * TvLiveBrowserSyntheticLambda19 instance, which builds the row for its index from the lists,
 * maps, callbacks and states passed in here.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

class TvLiveBrowserSyntheticLambda17(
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
) : (LazyListScope) -> Unit {
   override fun invoke(scope: LazyListScope) {
      val size = channels.size
      val itemContent = TvLiveBrowserSyntheticLambda19(
         channels, epgByStream, rowCallback, isFavourite, onSelect, onOpen,
         selectedIndex, listFocused, clickState, confirmState
      )
      // No key is given, so items are identified by position, and one builder made per call serves
      // all indexes.
      scope.items(size) { index -> itemContent(this, index) }
   }
}
