/*
 * Draws the playback error panel: the message, a status line chosen from the shared network,
 * format and retry state, and two actions. Retry resets the counter and the retryable flag, clears
 * the error and increments reloadKey; the other action only sets the channel picker flag.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Playback error with the automatic reconnection status and the manual actions. */
@Composable
internal fun ReconnectErrorPanel(
    message: String,
    retryAttempt: MutableIntState,
    playbackError: MutableState<String?>,
    networkAvailable: MutableState<Boolean>,
    formatRetryable: MutableState<Boolean>,
    longRetryDelay: MutableState<Boolean>,
    reloadKey: MutableIntState,
    channelPickerVisible: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(message, color = MaterialTheme.colorScheme.error, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        // Checks run in order: no network wins, then a non-retryable format, then fewer than three
        // attempts; e.g. retryAttempt 1 with network and format ok gives attempt 2/3 after 4 s.
        val status =
            if (!networkAvailable.value) {
                "Reconnexion apr\u00e8s le retour du r\u00e9seau"
            } else if (!formatRetryable.value) {
                "Pas de nouvelle tentative pour ce format"
            } else if (retryAttempt.intValue < 3) {
                // Shown 1-based: retryAttempt 0 reads as attempt 1.
                val attempt = retryAttempt.intValue + 1
                // Back-off before the next automatic attempt: 2 s, 4 s, then 8 s, or a flat 10 s.
                val delayMs =
                    if (longRetryDelay.value) {
                        // The long delay replaces the whole back-off ladder for every attempt.
                        10_000L
                    } else {
                        when (retryAttempt.intValue) {
                            0 -> 2_000L
                            1 -> 4_000L
                            else -> 8_000L
                        }
                    }
                "Reconnexion $attempt/3 dans ${delayMs / 1000L} s"
            } else {
                "OK pour choisir une autre cha\u00eene"
            }
        Text(status, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // Keyed on the two state holders, so the lambda is rebuilt only when one of those holder
        // objects changes.
        val onRetry =
            remember(retryAttempt, playbackError) {
                {
                    // Back to 0 so the status restarts at attempt 1 with the 2 s delay, unless
                    // longRetryDelay is set.
                    retryAttempt.intValue = 0
                    formatRetryable.value = true
                    playbackError.value = null
                    // Incremented rather than toggled, so every press yields a new value, however
                    // many times it is pressed.
                    reloadKey.intValue = reloadKey.intValue + 1
                }
            }
        TextButton(onClick = onRetry) {
            Text("R\u00e9essayer")
        }
        // Remembered without keys; it only sets the picker flag.
        val onPickChannel = remember { { channelPickerVisible.value = true } }
        TextButton(onClick = onPickChannel) {
            Text("Autre cha\u00eene")
        }
    }
}
