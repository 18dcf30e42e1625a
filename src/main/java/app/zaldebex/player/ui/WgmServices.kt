/*
 * Hosts app-wide background behaviour in one composable: app notices, a one-time start on the last
 * live channel, the sleep timer, and reminder alerts. Each feature is a LaunchedEffect keyed on
 * the state it reacts to, so a change of that state cancels and restarts its work. The startup
 * feature and the reminder dialog share the local play helper, which prepares the model for the
 * stream and then opens the player route. The model's startupChannelDone flag and the local
 * dueReminder state keep these features from firing twice.
 */
package app.zaldebex.player.ui

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.utils.NetworkClock
import app.zaldebex.player.utils.Reminders
import app.zaldebex.player.utils.SleepTimer
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Services globaux de l'application : notices, démarrage sur la dernière chaîne, minuterie de
 * sommeil et alertes « C'est l'heure ! » des rappels.
 */
@Composable
fun WgmServices(model: MainViewModel, controller: NavHostController) {
    // Lance une chaîne live dans le player (réutilisé par le démarrage auto et les rappels).
    fun play(model: MainViewModel, controller: NavHostController, stream: LiveStream) {
        model.loadLiveGroupOf(stream)
        model.prepareLivePlayback(stream)
        val url = model.liveUrlFor(stream.streamId, stream.directSource)
        // The stream URL is encoded into the route's query argument; an existing player entry is
        // popped inclusively first, so switching channels leaves one player on the back stack.
        controller.navigate("player?url=${Uri.encode(url)}") {
            // Remplace l'entrée player courante du back-stack au lieu d'en empiler une nouvelle.
            val currentEntry = controller.currentBackStackEntry
            if (currentEntry != null && currentEntry.destination.route?.startsWith("player") == true) {
                popUpTo(currentEntry.destination.id) { inclusive = true }
            }
        }
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // ── Notices de l'application ────────────────────────────────────────────────────────────────
    AppNoticeHost()

    LaunchedEffect(Unit) { AppSettings(context.applicationContext).startOnLastChannel.first() }

    // ── Démarrage sur la dernière chaîne (si activé) ────────────────────────────────────────────
    // Une seule fois, à l'arrivée sur l'accueil une fois les catégories chargées.
    val navBackStackEntry by controller.currentBackStackEntryFlow.collectAsState(initial = null)
    val currentRoute = navBackStackEntry?.destination?.route
    val categoriesReady = model.categories.isNotEmpty()
    // Re-runs whenever the route or the categories' readiness changes, until the startup attempt
    // has been used.
    LaunchedEffect(currentRoute, categoriesReady) {
        if (model.startupChannelDone || currentRoute == null) return@LaunchedEffect
        if (currentRoute != Screen.Home.route) {
            // Splash and login do not use up the one-time attempt; any other non-home route does,
            // so the attempt is skipped for good.
            if (currentRoute != "splash" && currentRoute != "login") {
                model.startupChannelDone = true
            }
            return@LaunchedEffect
        }
        if (!categoriesReady) return@LaunchedEffect
        // Marked done before the suspending reads, so a relaunch during them returns at the first
        // check instead of starting a second attempt.
        model.startupChannelDone = true
        val startOnLast = AppSettings(context.applicationContext).startOnLastChannel.first()
        if (!startOnLast) return@LaunchedEffect
        val last = model.lastLiveStream()
        if (last == null) return@LaunchedEffect
        // The route is checked again because the user may have left home while the setting and
        // last stream were read.
        if (controller.currentBackStackEntry?.destination?.route == Screen.Home.route) {
            play(model, controller, last)
        }
    }

    // ── Minuterie de sommeil : avertit 1 min avant, puis arrête la lecture ──────────────────────
    val sleepEnd = SleepTimer.endsAt.value
    // Keyed on the end time, so changing the timer cancels the pending waits and starts them
    // again.
    LaunchedEffect(sleepEnd) {
        val endsAt = sleepEnd ?: return@LaunchedEffect
        // The end time is on the elapsedRealtime clock; with 5 minutes left the warning waits
        // 240000 ms, and with under a minute left it is skipped.
        val warnDelay = endsAt - 60_000L - SystemClock.elapsedRealtime()
        if (warnDelay > 0) {
            delay(warnDelay)
            AppNotice.show(context, "Minuterie : la lecture s’arrêtera dans 1 minute.", isError = true)
        }
        // A negative remainder becomes 0, so an end time already in the past stops playback at
        // once.
        delay((endsAt - SystemClock.elapsedRealtime()).coerceAtLeast(0L))
        SleepTimer.set(0); QuickMenu.close()
        controller.navigate(Screen.Home.route) {
            // popUpTo(0) inclusive empties the whole back stack, leaving home as the only entry.
            popUpTo(0) { inclusive = true }
            launchSingleTop = true
        }
        AppNotice.show(context, "Minuterie écoulée : la lecture est arrêtée.", isError = true)
    }

    // ── Alertes « C'est l'heure ! » — une à la fois ─────────────────────────────────────────────
    // Ignoré silencieusement tant que la playlist active ne correspond pas au rappel (la poll
    // reprendra automatiquement quand on est dedans).
    var dueReminder by remember { mutableStateOf<Reminders.Reminder?>(null) }
    val activeId by model.activePlaylistId.collectAsState()
    // Polls every 20 seconds for as long as the active playlist stays the same; a new playlist id
    // restarts the loop.
    LaunchedEffect(activeId) {
        while (true) {
            // No new reminder is looked up while one is still on screen.
            if (dueReminder == null) {
                val now = NetworkClock.nowSeconds()
                // Due from 30 s before start until 600 s after; with start 1000, any now from 970
                // to 1599 matches.
                Reminders.load(context).firstOrNull {
                    it.playlistId == activeId && now >= it.start - 30 && now < it.start + 600
                }?.let { r ->
                    Reminders.save(context, Reminders.load(context).filterNot { it.key == r.key })
                    dueReminder = r
                }
            }
            kotlinx.coroutines.delay(20_000)
        }
    }
    dueReminder?.let { r ->
        val reqWatch = remember(r.key) { FocusRequester() }
        LaunchedEffect(r.key) { reqWatch.requestFocus() }
        var reminderAction by remember(r.key) { mutableStateOf(false) }
        WgmDialog(
            title = "C’est l’heure !", onDismiss = { dueReminder = null },
            body = r.channel, width = 560.dp,
            buttons = {
                WgmDialogButton("Ignorer", { dueReminder = null })
                val watchText = if (reminderAction) "Ouverture…" else "Regarder maintenant"
                WgmDialogButton(watchText, {
                    // The flag blocks a second press while the stream lookup suspends, and swaps
                    // the label in the meantime.
                    if (!reminderAction) {
                        reminderAction = true
                        scope.launch {
                            val s = model.findLiveStream(r.streamId, r.categoryId)
                            // The dialog closes whether or not the stream was found.
                            dueReminder = null
                            if (s != null) play(model, controller, s)
                            else AppNotice.show(context, "Cette chaîne n’est plus dans la playlist.", isError = true)
                        }
                    }
                }, modifier = Modifier.focusRequester(reqWatch), primary = true, icon = Icons.Default.PlayArrow)
            },
            content = { Text(r.title) },
        )
    }
}
