/*
 * Runs one of several fixed reactions to a parameterless event, chosen by classId and acting on
 * two shared Compose states. Ids 0, 1, 7 and any other id set valueState to false and increment
 * counter in place. Ids 3 to 6 set valueState to true or false, then pass the counter's value plus
 * one, together with the counter itself, to systemLivePlayerScreenLambda75. Id 2 makes the same
 * call after advancing a picture mode.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.ui.player.SystemPictureMode
import app.zaldebex.player.ui.player.systemLivePlayerScreenLambda75

public class TvLiveCLambda1(private val classId: Int, private val counter: MutableIntState, private val valueState: MutableState<Any?>) : Function0<Unit> {
  override fun invoke(): Unit {
    when (classId) {
      0 -> {
                valueState.value = false
                counter.intValue++
      }
      1 -> {
                valueState.value = false
                counter.intValue++
      }
      // valueState must hold a SystemPictureMode here or the cast throws; with 3 entries and
      // ordinal 2, (2 + 1).mod(3) gives 0, so the first mode follows the last.
      2 -> {
                // Cycle to the next picture mode, wrapping around after the last one
                valueState.value = SystemPictureMode.entries[((valueState.value as SystemPictureMode).ordinal + 1).mod(SystemPictureMode.entries.size)]
                systemLivePlayerScreenLambda75(counter.intValue + 1, counter)
      }
      3 -> {
                valueState.value = true
                systemLivePlayerScreenLambda75(counter.intValue + 1, counter)
      }
      4 -> {
                valueState.value = false
                systemLivePlayerScreenLambda75(counter.intValue + 1, counter)
      }
      5 -> {
                valueState.value = false
                systemLivePlayerScreenLambda75(counter.intValue + 1, counter)
      }
      6 -> {
                valueState.value = false
                systemLivePlayerScreenLambda75(counter.intValue + 1, counter)
      }
      7 -> {
                valueState.value = false
                counter.intValue++
      }
      else -> {
                valueState.value = false
                counter.intValue++
      }
    }
  }
}
