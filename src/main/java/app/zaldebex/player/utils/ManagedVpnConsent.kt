/*
 * Starts the managed VPN from a composable once the relay policy grants a tunnel and the chosen
 * mode is tunnel, asking Android for VPN consent first when needed. `startManagedVpnService` is
 * the single path that launches ManagedVpnService, both here and after the consent screen returns.
 */
package app.zaldebex.player.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/**
 * Consentement VPN de la connexion gérée : quand la politique accorde le tunnel et que le mode
 * tunnel est choisi, demande à Android l'autorisation VPN (une fois tant que l'écran vit, si elle
 * est refusée), puis démarre ManagedVpnService.
 */
@Composable
fun ManagedVpnConsent(context: Context) {
    // A refusal is kept in remembered state and stops the effect from launching the consent screen
    // again while this composable stays in composition.
    var refused by remember { mutableStateOf(false) }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // Any other result code, such as a cancelled permission dialog, leaves the VPN stopped.
        if (result.resultCode == Activity.RESULT_OK) startManagedVpnService(context) else refused = true
    }
    val granted = RelayAccess.tunnelGranted.value == true
    val modeVersion = RelayAccess.modeVersion.intValue
    // Keyed on the grant, the mode version and the refusal, so the check reruns when the policy or
    // the chosen mode changes.
    LaunchedEffect(granted, modeVersion, refused) {
        // An already running service is left alone, so recompositions never start it twice from
        // here.
        if (!granted || refused || ManagedVpnService.running) return@LaunchedEffect
        if (RelayAccess.mode(context) != RelayAccess.MODE_TUNNEL) return@LaunchedEffect
        // prepare() gives null once the user has allowed this app's VPN.
        val consent = VpnService.prepare(context)
        if (consent == null) startManagedVpnService(context) else launcher.launch(consent)
    }
}

/** Starts the managed tunnel service; a failed start leaves the VPN off. */
fun startManagedVpnService(context: Context) {
    // Any exception from the start call is caught and dropped, and nothing is reported to the
    // caller.
    runCatching {
        val intent = Intent(context, ManagedVpnService::class.java)
        // From API 26 a background start needs startForegroundService; older versions only have
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
    }
}
