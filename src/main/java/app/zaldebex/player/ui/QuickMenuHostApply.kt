package app.zaldebex.player.ui

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import app.zaldebex.player.Screen
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.SecureConnection
import app.zaldebex.player.utils.SleepTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The quick menu's OK on changed rows: the sleep timer is set at once; the other changes are
 * applied by [quickMenuHostApply], after a warning when they would switch the line or tunnel of
 * an account in use.
 */
internal fun quickMenuApply(
    context: Context,
    navController: NavHostController,
    viewModel: MainViewModel,
    rows: List<MenuRow>,
    playlists: List<Playlist>,
    scope: CoroutineScope,
) {
    // If two changed rows share a key, the later row's value wins.
    val map = rows.filter { it.changed }.associate { it.id to it.current }
    // Returns early when nothing changed or an apply is still running, so repeated presses
    // launch at most one apply.
    if (map.isEmpty() || QuickMenu.applying.value) return
    map["sleep"]?.let { s ->
        // A value that isn't an integer becomes 0, and the notice reports that as the timer
        // being switched off.
        val minutes = s.toIntOrNull() ?: 0
        SleepTimer.set(minutes)
        AppNotice.show(
            context,
            if (minutes == 0) "Minuterie désactivée." else "Minuterie : la lecture s’arrêtera dans $minutes min.",
            false,
        )
    }
    val pending = map - "sleep"
    if (pending.isEmpty()) {
        // Only the sleep timer changed: count it as applied.
        QuickMenu.appliedCount.intValue++
        return
    }
    val switchesTunnel = pending.keys.any { it in setOf("secure", "tunnel", "mode", "relay") }
    // The first press only shows the warning and returns. A second press while the warning is
    // showing goes on to apply.
    if (switchesTunnel && !QuickMenu.exitWarning.value && ProviderLine.usedRecently(ProviderLine.activeAccount)) {
        QuickMenu.exitWarning.value = true
        return
    }
    QuickMenu.exitWarning.value = false
    // Set before launching so that any call in between returns early until the apply clears it.
    QuickMenu.applying.value = true
    scope.launch { quickMenuHostApply(navController, pending, context, viewModel, playlists) }
}

/** Waits for the tunnel: kind 0 until it leaves the [wanted] connected state, otherwise until it reaches it. */
private suspend fun awaitTunnel(kind: Int, wanted: String) {
    SecureConnection.tunnelState.first { (state, mode) ->
        val reached = state == "CONNECTED" && mode == wanted
        if (kind == 0) !reached else reached
    }
}

/** Waits until the secure connection reads on (bounded by the caller). */
private suspend fun authorizeSecureConnection(context: Context) {
    while (!SecureConnection.isOn(context)) delay(500)
}

/** Navigation that takes the place of this player entry: kind 1 the live screen, kind 2 the reopened channel. */
private fun NavBackStackEntry.backStackOptions(kind: Int): NavOptions = navOptions {
    popUpTo(destination.id) { inclusive = true }
    launchSingleTop = kind == 1
}

/**
 * Applique les options du menu rapide (moteur, format, relais, mode, connexion sécurisée,
 * playlist). Si le menu a été ouvert depuis le lecteur, rouvre ensuite le live ou la dernière
 * chaîne. L'état d'application de [QuickMenu] est remis à zéro dans tous les cas.
 */
internal suspend fun quickMenuHostApply(
    navController: NavHostController,
    changes: Map<String, String>,
    context: Context,
    viewModel: MainViewModel,
    playlists: List<Playlist>,
) {
        try {
            // Entrée du lecteur sous le menu, seulement si un lecteur est actif.
            val wasInPlayer = QuickMenu.players.value > 0
            // Matches routes such as "player?url=…" as well as a plain "player".
            val playerBack = navController.currentBackStackEntry?.takeIf {
                wasInPlayer && it.destination.route?.startsWith("player") == true
            }
            if (playerBack != null) {
                QuickMenu.restarting.value = "Application des réglages…"
                delay(800)
            }

            // Moteur DNS : relancé en tâche de fond, puis attente bornée à 3 s.
            val engine = changes["engine"]
            if (engine != null) {
                // The background update keeps running past the 3 s bound. On timeout the bounded
                // call returns null rather than throwing, so applying continues.
                viewModel.viewModelScope.launch { viewModel.updateDnsBlock(engine, 10) }
                kotlinx.coroutines.withTimeoutOrNull(3000) { viewModel.updateDnsBlock(engine, 13) }
            }
            // Format de sortie du proxy ; en TS, la détection HLS est oubliée et le compte
            // courant est mis à jour.
            val format = changes["format"]
            if (format != null) {
                if (format == "ts") {
                    viewModel.detectedLiveHlsFor = null
                    val acc = viewModel.liveFormatAccount()
                    if (acc != null) viewModel.viewModelScope.launch { viewModel.updateDnsBlock(acc, 4) }
                }
                viewModel.viewModelScope.launch { viewModel.updateDnsBlock(format, 7) }
                kotlinx.coroutines.withTimeoutOrNull(3000) { viewModel.updateDnsBlock(format, 14) }
            }

            // Relais et mode : enregistrés puis appliqués directement.
            changes["relay"]?.let { host ->
                context.getSharedPreferences("zaldebex_server", android.content.Context.MODE_PRIVATE)
                    .edit().putString("relay_server", host).apply()
                RelayAccess.apply(context)
            }
            changes["mode"]?.let { RelayAccess.setMode(context, it) }

            changes["secure"]?.let {
                if (it == "on") SecureConnection.available else SecureConnection.turnOff(context)
            }
            // Attentes de la connexion sécurisée / du tunnel, seulement depuis le lecteur.
            if (playerBack != null) {
                // Waits up to 60 s, and only when "on" is requested but the connection is not
                // already on.
                if (changes["secure"] == "on" && !SecureConnection.isOn(context)) {
                    QuickMenu.restarting.value = "Autorisation de la connexion sécurisée…"
                    kotlinx.coroutines.withTimeoutOrNull(60_000L) { authorizeSecureConnection(context) }
                }
                var secureOnApplied: String? = null
                if (changes.containsKey("secure") || changes.containsKey("tunnel") ||
                    changes.containsKey("mode")
                ) {
                    if (SecureConnection.isOn(context)) {
                        QuickMenu.restarting.value = "Connexion du tunnel…"
                        // Any stored value other than MASQUE or SERVER, including none, falls back
                        // to WIREGUARD.
                        val protocol = SecureConnection.preferences(context)
                            .getString("protocol_choice", null)
                            ?.takeIf { it == "MASQUE" || it == "SERVER" }
                            ?: "WIREGUARD"
                        kotlinx.coroutines.withTimeoutOrNull(4_000L) {
                            awaitTunnel(0, protocol)
                        }
                        secureOnApplied = protocol
                    }
                }
                // Waits up to 4 s then 30 s only when the tunnel is on. Otherwise fixed pauses of
                // 2.5 s or 3 s are used.
                if (secureOnApplied != null) {
                    kotlinx.coroutines.withTimeoutOrNull(30_000L) {
                        awaitTunnel(1, secureOnApplied)
                    }
                } else {
                    if (changes["secure"] == "off") kotlinx.coroutines.delay(2500)
                    else if (changes["mode"] == "vpn") kotlinx.coroutines.delay(3000)
                }
            }

            // Playlist : connexion attendue jusqu'à son résultat ; en cas de succès depuis le
            // lecteur, retour au live sans rouvrir la dernière chaîne.
            changes["playlist"]?.let { id ->
                val pl = playlists.firstOrNull { it.id.toString() == id }
                // Bridges the login callback. An unknown id completes it with false at once, so
                // the failure toast shows without calling login.
                val ok = kotlinx.coroutines.CompletableDeferred<Boolean>()
                if (pl == null) {
                    ok.complete(false)
                } else {
                    if (playerBack != null) QuickMenu.restarting.value = "Changement de playlist…"
                    viewModel.login(
                        pl.name, pl.host, pl.user, pl.pass,
                        pl.liveStreamProxyBaseUrl, pl.managedPlaylistId,
                    ) { ok.complete(it) }
                }
                if (ok.await()) {
                    if (playerBack != null) {
                        navController.navigate(Screen.Live.route, playerBack.backStackOptions(1))
                        QuickMenu.restarting.value = null
                    }
                    // Skips reopening the last channel. The finally block still clears the menu
                    // state.
                    return
                } else {
                    AppNotice.makeText(
                        context,
                        "Changement de playlist impossible : vérifiez les identifiants ou la connexion",
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }

            // Rouvre la dernière chaîne, seulement si elle appartient à la playlist courante.
            if (playerBack != null) {
                QuickMenu.restarting.value = "Ouverture de la chaîne…"
                // Empty history, another playlist or a blank URL leaves the player unopened, but
                // the message is still cleared.
                val url = viewModel.recallHistory.firstOrNull()
                    ?.takeIf { viewModel.recallPlaylistId == viewModel.currentPlaylistId.value }
                    ?.let { viewModel.liveUrlFor(it.streamId, it.directSource) }
                    ?.takeIf { it.isNotBlank() }
                if (url != null) {
                    // Encoding keeps characters such as "?", "&" or "=" in the stream URL from
                    // breaking the route's query parameter.
                    navController.navigate("player?url=${Uri.encode(url)}", playerBack.backStackOptions(2))
                }
                QuickMenu.restarting.value = null
            }
        } finally {
            QuickMenu.restarting.value = null
            QuickMenu.applying.value = false
            // Runs on every exit, including the early return after a playlist switch and any
            // thrown exception, so the applied count always advances by exactly one per call.
            QuickMenu.appliedCount.value++
        }
}
