/*
 * Provides two Function1 behaviours in one class, chosen by the constructor that built it. With
 * classId 0 it receives a LazyListIntervalContent and adds one item per stream, each drawn by a
 * MainActivityLambda41 built from the stored list, EPG map, callbacks and states. With classId 1
 * it receives a channel index, sets channelChanged to false, and passes the player states, the
 * ExoPlayer and toChannelName's result for that index to playerScreenSwitchLiveChannel. All fields
 * are typed Any?, so both modes share one set of slots and cast back on each invoke.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.MainActivityLambda41
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.player.playerScreenSwitchLiveChannel
import java.text.SimpleDateFormat
import kotlinx.coroutines.internal.ContextScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl

public class TvLiveCLambda23 : Function1<Any?, Unit> {
  /**
   * Set only by the constructors, to 0 or 1, and not changed afterwards; it decides which fields
   * hold values and how invoke treats its argument.
   */
  private var classId: Int

  // classId 0 state
  private var list: Any? = null

  private var map: Any? = null

  /**
   * toChannelName is the one field both constructors fill: mode 0 passes it on to each row, while
   * mode 1 calls it to turn an index into a name.
   */
  private var toChannelName: Any? = null

  private var function: Any? = null

  private var format: Any? = null

  private var function1: Any? = null

  private var function2: Any? = null

  private var selectedChannel: Any? = null

  private var focusedIndex: Any? = null

  private var nowMillis: Any? = null

  private var showPlayer: Any? = null

  private var playerVisible: Any? = null

  // classId 1 state
  private var scope: Any? = null

  private var tickState: Any? = null

  private var playerState: Any? = null

  private var switchState: Any? = null

  private var loadingState: Any? = null

  private var player: Any? = null

  private var channelChanged: Any? = null

  private var channelIndex: Any? = null

  private var timeState: Any? = null

  private var retryState: Any? = null

  private var errorState: Any? = null

  /**
   * TvLiveCLambda16 builds this mode as its remembered list content; every mode 1 field stays
   * null.
   */
  public constructor(
    list: List<LiveStream>,
    map: Map<Int, List<EpgProgram>>,
    toChannelName: (Int) -> String,
    function: (LiveStream) -> Unit,
    format: SimpleDateFormat?,
    function1: (Int) -> Unit,
    function2: (LiveStream?) -> Unit,
    selectedChannel: MutableState<LiveStream?>,
    focusedIndex: MutableIntState,
    nowMillis: ParcelableSnapshotMutableLongState,
    showPlayer: MutableState<LiveStream?>,
    playerVisible: MutableState<String?>) {
    this.classId=0
    this.list=list
    this.map=map
    this.toChannelName=toChannelName
    this.function=function
    this.format=format
    this.function1=function1
    this.function2=function2
    this.selectedChannel=selectedChannel
    this.focusedIndex=focusedIndex
    this.nowMillis=nowMillis
    this.showPlayer=showPlayer
    this.playerVisible=playerVisible
  }


  /**
   * In this mode the list, map, row callbacks and row states stay null, so invoke expects an Int
   * index and takes the else branch.
   */
  public constructor(
    toChannelName: (Int) -> String,
    channelChanged: MutableState<Boolean?>,
    scope: ContextScope,
    retryState: MutableState<Any?>,
    errorState: MutableState<Any?>,
    timeState: ParcelableSnapshotMutableLongState,
    channelIndex: MutableIntState,
    tickState: ParcelableSnapshotMutableLongState,
    playerState: MutableState<String?>,
    switchState: MutableState<Any?>,
    player: ExoPlayer,
    loadingState: MutableState<Boolean?>) {
    this.classId=1
    this.toChannelName=toChannelName
    this.channelChanged=channelChanged
    this.scope=scope
    this.retryState=retryState
    this.errorState=errorState
    this.timeState=timeState
    this.channelIndex=channelIndex
    this.tickState=tickState
    this.playerState=playerState
    this.switchState=switchState
    this.player=player
    this.loadingState=loadingState
  }
  override fun invoke(value: Any?): Unit {
    when (classId) {
      0 -> {
                val streams: List<LiveStream> = list as List<LiveStream>
                val epgMap: Map<Int, List<EpgProgram>> = map as Map<Int, List<EpgProgram>>
                val onStreamClick: (LiveStream) -> Unit = function as (LiveStream) -> Unit
                val timeFormat: SimpleDateFormat? = format as SimpleDateFormat?
                val onStreamLongClick: (Int) -> Unit = function1 as (Int) -> Unit
                // Despite its name, this holds function2, the (LiveStream?) -> Unit callback
                // passed as the constructor's seventh argument, which TvLiveCLambda16 supplies as
                // onStreamFocus.
                val onCategoryFocus: (LiveStream?) -> Unit = function2 as (LiveStream?) -> Unit
                val content: LazyListIntervalContent = value as LazyListIntervalContent
                // The size is read on every invoke, so the item count follows the stored list; an
                // empty list adds no items.
                val count: Int = streams.size
                val itemContent = MainActivityLambda41(streams, epgMap, toChannelName as (Int) -> String, onStreamClick, timeFormat, onStreamLongClick, onCategoryFocus, selectedChannel as MutableState<LiveStream?>, focusedIndex as MutableIntState, nowMillis as ParcelableSnapshotMutableLongState, showPlayer as MutableState<LiveStream?>, playerVisible as MutableState<String?>)
                // Every row comes from the same MainActivityLambda41 instance wrapped as a
                // composable lambda, and the requested indexes run from 0 to count minus 1.
                content.items(count = count, itemContent = ComposableLambdaImpl(itemContent, true, 573407201))
      }
      else -> {
                // In this mode the argument must be an Int channel index; anything else makes the
                // cast throw.
                val index: Int = value as Int
                (channelChanged as MutableState<Boolean?>).value = false
                // channelChanged is already false when this call starts. timeState and tickState
                // share a type, as do retryState, errorState and switchState, so swapping any two
                // of them would still compile; index 3, for example, sends toChannelName(3) as the
                // last argument.
                playerScreenSwitchLiveChannel(scope as ContextScope,retryState as MutableState<Any?>,errorState as MutableState<Any?>,timeState as ParcelableSnapshotMutableLongState,channelIndex as MutableIntState,tickState as ParcelableSnapshotMutableLongState,playerState as MutableState<String?>,switchState as MutableState<Any?>,player as ExoPlayer,loadingState as MutableState<Boolean?>,(toChannelName as (Int) -> String).invoke(index))
      }
    }
  }
}
