/*
 * Composes a channel list inside a BoxWithConstraints, sized to the space it measures. It counts
 * how many whole 58dp rows fit, fixes the list to exactly that height, and remembers a
 * TvLiveCLambda23 item builder. The builder is rebuilt only when the streams, the EPG map, the
 * format or a callback changes. The builder and listState are then passed to
 * TableInfoKt.LazyColumn with 3dp padding and 6dp spacing.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.room.util.TableInfoKt
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import java.text.SimpleDateFormat

public class TvLiveCLambda16(
  private val listState: LazyListState,
  private val streams: List<LiveStream>,
  private val epgMap: Map<Int, List<EpgProgram>>,
  private val toChannelName: (Int) -> String,
  private val onStreamClick: (LiveStream) -> Unit,
  private val timeFormat: SimpleDateFormat?,
  private val onStreamLongClick: (Int) -> Unit,
  private val onStreamFocus: (LiveStream?) -> Unit,
  private val selectedChannel: MutableState<LiveStream?>,
  private val focusedIndex: MutableIntState,
  private val nowMillis: ParcelableSnapshotMutableLongState,
  private val showPlayer: MutableState<LiveStream?>,
  private val playerVisible: MutableState<String?>) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
  override fun invoke(
    scope: BoxWithConstraintsScope,
    composer: Composer,
    changed: Int
  ): Unit {
    // The bits in mask 6 describe scope; when the caller left them unset, 4 is added if the
    // composer reports scope as changed and 2 otherwise.
    val dirty: Int = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
    // Nothing to redraw when the scope is unchanged and skipping is allowed
    if ((dirty and 0x13) == 18 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      // Number of 58dp rows that fit in the available height, at least one
      val count: Int = ((scope.maxHeight - 6.dp + 6.dp) / 58.dp).toInt().coerceAtLeast(1)
      // With maxHeight 300dp, 300 / 58 is about 5.17, so count is 5 and the list is 290dp tall;
      // under 58dp the count is forced to 1, giving 58dp.
      val fixedHeight: Dp = (58*count).dp
      composer.startReplaceableGroup(-1224400529)
      // selectedChannel, focusedIndex, nowMillis, showPlayer and playerVisible are not compared,
      // so the cached builder keeps the state instances it first captured until one of these seven
      // inputs changes.
      val invalid: Boolean = composer.changedInstance(streams) or composer.changedInstance(epgMap) or
        composer.changed(toChannelName) or composer.changed(onStreamClick) or composer.changedInstance(timeFormat) or
        composer.changed(onStreamLongClick) or composer.changed(onStreamFocus)
      var listContent: Any? = composer.rememberedValue()
      // Composer.Empty means nothing has been remembered yet in this slot, as on the first
      // composition.
      if (invalid || listContent === Composer.Empty) {
        val lambda = TvLiveCLambda23(streams,epgMap,toChannelName,onStreamClick,timeFormat,onStreamLongClick,onStreamFocus,selectedChannel,focusedIndex,nowMillis,showPlayer,playerVisible)
        composer.updateRememberedValue(lambda)
        listContent = lambda
      }
      composer.endReplaceableGroup()
      TableInfoKt.LazyColumn(Modifier.height(fixedHeight),listState,PaddingValues(3.dp),Arrangement.spacedBy(6.dp),null,null,false,listContent as Function1<*, *>,composer,24960,232)
    }
  }
}
