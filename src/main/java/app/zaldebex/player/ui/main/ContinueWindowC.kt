/*
 * Shows a dialog that lists the watch-history entries, each with a progress bar and three action
 * buttons that pass the entry back to the caller. The caller decides what resume, restart and
 * remove do, and what dismissing the dialog does. Focus goes to the first row's resume button once
 * the dialog has been drawn, so a D-pad user starts on the most direct action.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark

/**
 * Continue-watching window of the TV home: one row per entry with its progress and the actions
 * resume, play from the start and remove; the first entry's resume button takes the focus.
 */
@Composable
fun ContinueWindowC(
    items: List<WatchHistoryItem>,
    onDismiss: () -> Unit,
    onResume: (WatchHistoryItem) -> Unit,
    onRestart: (WatchHistoryItem) -> Unit,
    onRemove: (WatchHistoryItem) -> Unit,
) {
    // The requester is attached only to the first row's resume button.
    val first = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.9f).widthIn(max = 1000.dp),
            shape = RoundedCornerShape(18.dp),
            color = SurfaceDark,
            border = BorderStroke(1.dp, PanelBorder),
        ) {
            Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text("Continuer à regarder", color = HomeText, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                LazyColumn(Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Rows are keyed by URL, so every entry in the list must have a distinct URL.
                    itemsIndexed(items, key = { _, item -> item.url }) { index, item ->
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                Text(item.title, color = HomeText, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                // The progress bar appears only when the duration is known and
                                // positive, which also avoids dividing by zero.
                                if (item.durationMs > 0L) {
                                    LinearProgressIndicator(
                                        progress = { (item.positionMs.toFloat() / item.durationMs).coerceIn(0f, 1f) },
                                        modifier = Modifier.fillMaxWidth(),
                                    )
                                }
                            }
                            ShortcutButton(
                                Icons.Filled.PlayArrow, null, "Reprendre",
                                modifier = if (index == 0) Modifier.focusRequester(first) else Modifier,
                                onClick = { onResume(item) },
                            )
                            ShortcutButton(Icons.Filled.Replay, null, "Depuis le début", onClick = { onRestart(item) })
                            ShortcutButton(Icons.Filled.Delete, null, "Retirer", onClick = { onRemove(item) })
                        }
                    }
                }
            }
        }
    }
    // The effect is declared after the Dialog and first waits one frame, so the dialog's content
    // is composed before focus is requested. When the list is empty the requester stays
    // unattached, and runCatching ignores the resulting failure.
    LaunchedEffect(Unit) {
        runCatching { withFrameNanos { } }
        runCatching { first.requestFocus() }
    }
}
