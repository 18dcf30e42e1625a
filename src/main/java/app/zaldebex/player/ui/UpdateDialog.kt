package app.zaldebex.player.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * The update offer: the release's version, the download's progress (0 to 100, null when no
 * download runs) and its error. While a download runs the dialog has no buttons; otherwise
 * "Plus tard" dismisses it and the focused primary button starts the download, labelled
 * "Réessayer" once an error is shown.
 */
@Composable
fun UpdateDialogC(
    versionName: String,
    progress: Int?,
    error: String?,
    onDownload: () -> Unit,
    onDismiss: () -> Unit,
) {
    val requester = remember { FocusRequester() }
    WgmDialog(
        title = "Mise à jour disponible",
        subtitle = "ZALDEBEX $versionName",
        onDismiss = onDismiss,
        actions = {
            if (progress == null) {
                WgmDialogButton("Plus tard", onDismiss)
                WgmDialogButton(
                    if (error != null) "Réessayer" else "Télécharger et installer",
                    onDownload,
                    Modifier.focusRequester(requester),
                    Icons.Filled.Download,
                    primary = true,
                )
                // The primary button takes the focus whenever the buttons come (back) on screen.
                LaunchedEffect(Unit) { requester.requestFocusSafely() }
            }
        },
    ) {
        if (progress != null) {
            Text("Téléchargement… $progress %", color = Color.White, fontSize = 15.sp)
            LinearProgressIndicator(
                progress = { progress / 100f },
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        if (error != null) Text(error, color = Color(0xFFFF8A80), fontSize = 14.sp)
    }
}
