/*
 * Renders the sign-in card shown before any playlist exists. Four remembered text states feed the
 * shared playlist form, and its submit action reads their values at the moment of submission. The
 * first field is asked for focus once, on entry. Below the form, a trial line appears only while
 * the app is locked, an error line appears only when a block message is given, and two buttons
 * lead to the playlists and the settings.
 */
package app.zaldebex.player.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.QuickMenuPlaylistForm
import app.zaldebex.player.ui.WgmGhostAction
import app.zaldebex.player.ui.wgmTone

/**
 * Where a first run without any playlist lands: the playlist form (a pasted Xtream link fills
 * address, user and password), the trial state while the app is not activated, the provider's
 * block message if any, and ways to the playlists and the settings.
 */
@Composable
fun LoginScreen(
    onLogin: (name: String, host: String, user: String, password: String) -> Unit,
    onOpenPlaylists: () -> Unit,
    onOpenSettings: () -> Unit,
    locked: Boolean,
    trialDaysLeft: Int?,
    blockedMessage: String?,
) {
    // These fields use plain remember, so their content survives recomposition but not a
    // configuration change.
    val name = remember { mutableStateOf("") }
    val host = remember { mutableStateOf("") }
    val user = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val firstField = remember { FocusRequester() }
    // requestFocus throws if the requester is not yet attached to a field. runCatching ignores
    // that case instead of crashing.
    LaunchedEffect(Unit) { runCatching { firstField.requestFocus() } }
    // The lambda reads the states when it runs, so it always submits what is currently typed.
    val form = QuickMenuPlaylistForm(
        firstField, { onLogin(name.value, host.value, user.value, password.value) },
        name, host, user, password,
    )
    Box(
        Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(wgmTone(0xFF1C1650), wgmTone(0xFF060B1E))))
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) {
        val shape = RoundedCornerShape(24.dp)
        Column(
            Modifier
                .widthIn(max = 620.dp)
                .fillMaxWidth()
                .clip(shape)
                .background(wgmTone(0xFF0B1530))
                .border(1.dp, Color.White.copy(alpha = 0.14f), shape)
                .verticalScroll(rememberScrollState())
                .padding(26.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            with(form) { invoke() }
            if (locked) {
                Text(
                    trialDaysLeft?.let { "Période d’essai : $it jour${if (it > 1) "s" else ""} restant${if (it > 1) "s" else ""}" }
                        ?: "Application non activée",
                    color = Color.White.copy(alpha = 0.6f), fontSize = 13.sp,
                )
            }
            if (blockedMessage != null) {
                Text(blockedMessage, color = MaterialTheme.colorScheme.error, fontSize = 14.sp)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                WgmGhostAction("Mes playlists", onClick = onOpenPlaylists)
                WgmGhostAction("Réglages", onClick = onOpenSettings)
            }
        }
    }
}
