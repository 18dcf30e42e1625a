/*
 * Draws a player control overlay as a composable callable object with three rows: a header with
 * the title, an optional subtitle chip and a wall clock; a seek row with position, slider,
 * duration and projected end time; and a row of action pills. All data and callbacks arrive
 * through constructor values, and the only internal state is a clock value refreshed every six
 * seconds. A slider drag turns a 0..1 fraction into milliseconds for onSeekChange, and releasing
 * it hands pendingSeekMs to onSeekCommit. Each pill gets its own FocusRequester, and all of them
 * share onFocusLeave as onMark.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.utils.NetworkClock

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.delay

/**
 * Holds every value and callback the overlay needs as constructor fields, so invoke reads them
 * directly; a new instance with new values is needed for the overlay to show changed data.
 */
class PlayerScreenLambda68(
    private val `$modifier`: Modifier,
    private val `$title`: String,
    private val `$subtitle`: String,
    private val `$positionMs`: Long,
    private val `$durationMs`: Long,
    private val `$onKeyEvent`: (KeyEvent) -> Boolean,
    private val `$onKeyHandled`: () -> Unit,
    private val `$sliderValue`: Float,
    private val `$onSeekChange`: (Long) -> Unit,
    private val `$pendingSeekMs`: Long?,
    private val `$onSeekCommit`: (Long?) -> Unit,
    private val `$rewindFocus`: FocusRequester,
    private val `$onRewind`: () -> Unit,
    private val `$onFocusLeave`: () -> Unit,
    private val `$isPlaying`: Boolean,
    private val `$playFocus`: FocusRequester,
    private val `$onPlayPause`: () -> Unit,
    private val `$forwardFocus`: FocusRequester,
    private val `$onForward`: () -> Unit,
    private val `$hasAudioTracks`: Boolean,
    private val `$audioFocus`: FocusRequester,
    private val `$onAudio`: () -> Unit,
    private val `$subtitlesFocus`: FocusRequester,
    private val `$onSubtitles`: () -> Unit,
    private val `$hasFormatInfo`: Boolean,
    private val `$formatFocus`: FocusRequester,
    private val `$onFormat`: () -> Unit,
    private val `$infoFocus`: FocusRequester,
    private val `$onInfo`: () -> Unit,
) {
  /**
   * Must be called from inside a composition, like any composable function.
   */
  @Composable
  operator fun invoke() {
    val colors: List<*> = TvC.ChannelColors
    // remember keeps the clock value across recompositions, and reading the clock at once means
    // the first frame already shows the current time rather than waiting for the loop.
    val nowMillis: MutableLongState = remember { mutableLongStateOf(NetworkClock.nowMillis()) }
    // LaunchedEffect(Unit) starts once when the overlay enters composition and is cancelled when
    // it leaves, which ends the endless loop; each write to longValue recomposes the header clock
    // and the end-time text, so both can lag by up to six seconds.
    LaunchedEffect(Unit) {
      while (true) {
        nowMillis.longValue = NetworkClock.nowMillis()
        delay(6_000L)
      }
    }
    // The vertical gradient goes from 60% to 95% background opacity; an infinite end offset makes
    // it stretch over the column's full height.
    Column(
      modifier = `$modifier`
          .fillMaxWidth(1f)
          .clip(RoundedCornerShape(20.dp))
          .background(
              brush = Brush.linearGradient(
                  colors = listOf(
                      TvC.Background.copy(alpha = 0.6f),
                      TvC.Background.copy(alpha = 0.95f),
                  ),
                  start = Offset(0f, 0f),
                  end = Offset(0f, Float.POSITIVE_INFINITY),
              ),
          )
          .padding(start = 28.dp, top = 18.dp, end = 28.dp, bottom = 14.dp),
      verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f, false) lets a long title shrink and ellipsize without claiming spare width,
        // so the chip stays right next to it.
        Text(
          text = `$title`,
          modifier = Modifier.weight(1f, false),
          color = TvC.Text,
          fontSize = 28.sp,
          fontWeight = FontWeight.ExtraBold,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )
        // An empty or whitespace-only subtitle drops both the spacer and the chip.
        if (`$subtitle`.isNotBlank()) {
          Spacer(Modifier.width(14.dp))
          Text(
            text = `$subtitle`.uppercase(),
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(TvC.Chip)
                .padding(horizontal = 8.dp, vertical = 3.dp),
            color = TvC.Cyan,
            fontSize = 11.sp,
            fontWeight = FontWeight.ExtraBold,
          )
        }
        // This weighted spacer takes the leftover width and pushes the clock to the right edge.
        Spacer(Modifier.weight(1f))
        // 24-hour HH:mm in the device's default locale; the formatter is rebuilt on every
        // recomposition.
        Text(
          text = SimpleDateFormat("HH:mm",
              Locale.getDefault()).format(Date(nowMillis.longValue)),
          color = TvC.Text,
          fontSize = 20.sp,
          fontWeight = FontWeight.Bold,
        )
      }
      Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
          text = formatTime(`$positionMs`),
          color = TvC.Text,
          fontSize = 14.sp,
          fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.width(14.dp))
        // Key events only reach the handler while there is something to seek in
        val keyHandler: (KeyEvent) -> Boolean = remember(`$durationMs`, `$onKeyEvent`, `$onKeyHandled`) {
          { event: KeyEvent ->
            if (`$durationMs` > 0L && `$onKeyEvent`(event)) {
              // onKeyHandled runs only after onKeyEvent reports the event as consumed, and
              // returning true stops it from reaching the slider's own key handling.
              `$onKeyHandled`()
              true
            } else {
              // Returning false lets the event continue to the slider and normal handling.
              false
            }
          }
        }
        // Keyed on duration so the conversion always uses the current length: a fraction of 0.25
        // with 120000 ms duration sends 30000 ms.
        val onSeek: (Float) -> Unit = remember(`$onSeekChange`, `$durationMs`) {
          { fraction: Float -> `$onSeekChange`((fraction * `$durationMs`).toLong()) }
        }
        // pendingSeekMs is captured at composition, so it is a remember key to make release send
        // the latest pending value; a null value is passed on unchanged.
        val onSeekFinished: () -> Unit = remember(`$pendingSeekMs`, `$onSeekCommit`) {
          { `$onSeekCommit`(`$pendingSeekMs`) }
        }
        // The slider works in fractions from 0 to 1 and shows sliderValue as given by the caller;
        // it is disabled, and ignores input, while duration is zero or negative.
        Slider(
          value = `$sliderValue`,
          onValueChange = onSeek,
          modifier = Modifier
              .weight(1f)
              .heightIn(min = 30.dp)
              .onPreviewKeyEvent(onPreviewKeyEvent = keyHandler),
          enabled = `$durationMs` > 0L,
          valueRange = 0f..1f,
          onValueChangeFinished = onSeekFinished,
          colors = SliderDefaults.colors(
              thumbColor = Color.White,
              activeTrackColor = TvC.Cyan,
              inactiveTrackColor = TvC.Chip,
          ),
        )
        Spacer(Modifier.width(14.dp))
        // For example, duration 3,600,000 ms, position 600,000 ms and a clock at 20:00 leave
        // 3,000,000 ms, giving "fin à 20:50"; coerceAtLeast keeps the end from falling before now
        // if the position passes the duration.
        val timeText: String = buildString {
          append(formatTime(`$durationMs`))
          if (`$durationMs` > 0L) {
            val endMs: Long = nowMillis.longValue + (`$durationMs` - `$positionMs`).coerceAtLeast(0L)
            append(" · fin à ")
            append(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(endMs)))
          }
        }
        // Muted colour sets the duration and end time apart from the bold position on the left.
        Text(text = timeText, color = TvC.Muted, fontSize = 14.sp)
      }
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // Every pill gets its own FocusRequester so callers can move focus to a specific control.
        PillC(
          icon = Icons.Filled.Replay10,
          label = "−10 s",
          fr = `$rewindFocus`,
          onClick = `$onRewind`,
          onMark = `$onFocusLeave`,
        )
        // The play pill's icon switches with isPlaying, it has no label, and it is marked enabled
        // explicitly.
        PillC(
          icon = if (`$isPlaying`) Icons.Filled.Pause else Icons.Filled.PlayArrow,
          label = null,
          fr = `$playFocus`,
          onClick = `$onPlayPause`,
          onMark = `$onFocusLeave`,
          enabled = true,
        )
        PillC(
          icon = Icons.Filled.Forward10,
          label = "+10 s",
          fr = `$forwardFocus`,
          onClick = `$onForward`,
          onMark = `$onFocusLeave`,
        )
        // The wider gap separates the transport pills from the option pills.
        Spacer(Modifier.width(24.dp))
        // The subtitles pill is gated by hasAudioTracks too, so both option pills appear or vanish
        // together.
        if (`$hasAudioTracks`) {
          PillC(
            icon = Icons.Filled.Audiotrack,
            label = "Audio",
            fr = `$audioFocus`,
            onClick = `$onAudio`,
            onMark = `$onFocusLeave`,
          )
          PillC(
            icon = Icons.Filled.Subtitles,
            label = "Sous-titres",
            fr = `$subtitlesFocus`,
            onClick = `$onSubtitles`,
            onMark = `$onFocusLeave`,
          )
        }
        // Format and info pills appear together only when hasFormatInfo is true.
        if (`$hasFormatInfo`) {
          PillC(
            icon = Icons.Filled.AspectRatio,
            label = "Format",
            fr = `$formatFocus`,
            onClick = `$onFormat`,
            onMark = `$onFocusLeave`,
          )
          PillC(
            icon = Icons.Filled.Info,
            label = "Infos",
            fr = `$infoFocus`,
            onClick = `$onInfo`,
            onMark = `$onFocusLeave`,
          )
        }
      }
    }
  }
}
