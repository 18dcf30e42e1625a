/*
 * Builds the player's quick settings menu. QuickMenuHost reads shared state from the QuickMenu
 * object, RelayAccess, SleepTimer and the MainViewModel, turns it into a list of MenuRow settings,
 * and shows QuickMenuPanelC with an animation while QuickMenu.isOpen is true. QuickMenuPanelC
 * filters rows by their shownWhen predicate, handles focus and the selected row, and scales its
 * density down on short screens before passing everything to QuickMenuContent. OK hands the rows
 * to quickMenuApply, and QuickMenu.applying, appliedCount and restarting then drive the focus
 * refresh, the row rebuild and the full-screen QuickMenuRestarting view.
 */
package app.zaldebex.player.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.SettingsEthernet
import androidx.compose.material.icons.filled.Tune
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.SecureConnection
import app.zaldebex.player.utils.SleepTimer

/** Teinte d'accent du menu rapide. */
val MenuCyan = Color(0xFF1ED6E6)

private val MenuBlue = Color(0xFF1E6BFF)

/**
 * Built once, on first access, and cached. The single filled path draws two rounded rectangles
 * stacked on a 24 by 24 viewport, each with a small circle near its left edge.
 */
private val DnsIcon: ImageVector by lazy {
    ImageVector.Builder("Filled.Dns", 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black)) {
            // Boîtier inférieur
            moveTo(20f, 13f); horizontalLineTo(4f)
            curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f); verticalLineToRelative(6f)
            curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f); horizontalLineToRelative(16f)
            curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f); verticalLineToRelative(-6f)
            curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f); close()
            moveTo(7f, 19f); curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
            reflectiveCurveToRelative(0.9f, -2f, 2f, -2f); reflectiveCurveToRelative(2f, 0.9f, 2f, 2f)
            reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f); close()
            // Boîtier supérieur
            moveTo(20f, 3f); horizontalLineTo(4f)
            curveToRelative(-0.55f, 0f, -1f, 0.45f, -1f, 1f); verticalLineToRelative(6f)
            curveToRelative(0f, 0.55f, 0.45f, 1f, 1f, 1f); horizontalLineToRelative(16f)
            curveToRelative(0.55f, 0f, 1f, -0.45f, 1f, -1f); verticalLineTo(4f)
            curveToRelative(0f, -0.55f, -0.45f, -1f, -1f, -1f); close()
            moveTo(7f, 9f); curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
            reflectiveCurveToRelative(0.9f, -2f, 2f, -2f); reflectiveCurveToRelative(2f, 0.9f, 2f, 2f)
            reflectiveCurveToRelative(-0.9f, 2f, -2f, 2f); close()
        }
    }.build()
}

/** Icône du menu Minuterie de mise en veille. */
private val BedtimeIcon: ImageVector by lazy {
    // Built lazily like DnsIcon: one closed path of curves on the same 24 by 24 viewport.
    ImageVector.Builder("Filled.Bedtime", 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black)) {
            moveTo(12.34f, 2.02f)
            curveTo(6.59f, 1.82f, 2f, 6.42f, 2f, 12f)
            curveToRelative(0f, 5.52f, 4.48f, 10f, 10f, 10f)
            curveToRelative(3.71f, 0f, 6.93f, -2.02f, 8.66f, -5.02f)
            curveTo(13.15f, 16.73f, 8.57f, 8.55f, 12.34f, 2.02f)
            close()
        }
    }.build()
}

/** Hôte du menu rapide : construit les rangées de réglages et anime l'apparition du panneau. */
@Composable
fun QuickMenuHost(
    model: MainViewModel,
    navController: NavHostController,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Both are snapshot states read by delegation, so changing them recomposes this host.
    // openCount is used only as a key for the row list below, which makes every opening rebuild
    // the rows.
    val isOpen by QuickMenu.isOpen
    val openCount by QuickMenu.openCount
    // Only an exact true counts as granted, so a null value is treated as off.
    val relayOn = RelayAccess.tunnelGranted.value == true
    val availableModes = RelayAccess.modes.value
    val relayServers = RelayAccess.servers.value
    // The list starts empty until the flow emits, so the playlist row stays hidden until at least
    // two playlists have arrived.
    val playlists by model.playlists.collectAsState(initial = emptyList())
    val activePlaylistId by model.activePlaylistId.collectAsState()
    // Collected so that the stored engine and format are current when the menu opens.
    val playerEngine by model.playerEngine.collectAsState()
    val liveStreamFormat by model.liveStreamFormat.collectAsState()

    // Une rangée par réglage, recalculée à chaque ouverture du menu ou après un changement.
    val appliedCount by QuickMenu.appliedCount
    // The sleep timer's remaining minutes are read inside this block, so the label shows the value
    // from the last rebuild rather than a live countdown.
    val rows = remember(openCount, appliedCount, relayOn, availableModes, relayServers, playlists, activePlaylistId) {
        buildList {
            if (playlists.size > 1) {
                // Only offered when there is more than one playlist. If no playlist is active, the
                // first one is shown as selected; ids are compared as strings.
                add(MenuRow(
                    id = "playlist",
                    label = "Playlist",
                    icon = Icons.Default.PlaylistPlay,
                    options = playlists.map { it.id.toString() to it.name },
                    selected = (activePlaylistId ?: playlists.first().id).toString(),
                ))
            }
            SecureConnection.available
            if (availableModes.isNotEmpty()) {
                // Any mode key missing from this map is labelled "RELAIS".
                val modeLabels = mapOf("off" to "DÉSACTIVÉ", "vpn" to "TUNNEL", "relay" to "RELAIS")
                add(MenuRow(
                    id = "mode",
                    label = "Mode ZALDEBEX",
                    icon = Icons.Default.SettingsEthernet,
                    options = availableModes.map { it to (modeLabels[it] ?: "RELAIS") },
                    selected = RelayAccess.mode(context),
                ))
                // The relay row is added only when relay is one of the offered modes and there are
                // at least two servers to choose between.
                if ("relay" in availableModes && relayServers.size > 1) {
                    // La rangée du relais n'est visible que lorsque le mode choisi est le relais.
                    val modeRow = last()
                    // When no server is stored, the first server is preselected, and servers
                    // without a label are shown as "RELAIS".
                    add(MenuRow(
                        id = "relay",
                        label = "Relais",
                        icon = DnsIcon,
                        options = relayServers.map { id ->
                            id to (RelayAccess.serverLabels.value[id] ?: "RELAIS")
                        },
                        selected = RelayAccess.server(context) ?: relayServers.first(),
                        shownWhen = { modeRow.current == "relay" },
                    ))
                }
            }
            // A fixed two-way choice whose preselection comes straight from the collected
            // playerEngine value.
            add(MenuRow(
                id = "engine",
                label = "Lecteur",
                icon = Icons.Default.PlayCircle,
                options = listOf("system" to "SYSTÈME", "exo" to "EXOPLAYER"),
                selected = playerEngine,
            ))
            // Because && binds tighter than ||, HLS is preselected if the stored format is "hls",
            // or if an HLS detection is recorded for the current playlist. For example, a stored
            // "ts" with detectedLiveHlsFor equal to the current playlist id still shows HLS.
            add(MenuRow(
                id = "format",
                label = "Mode du flux",
                icon = Icons.Default.Tune,
                options = listOf("ts" to "MPEG-TS", "hls" to "HLS"),
                selected = if (liveStreamFormat == "hls" ||
                    model.detectedLiveHlsFor != null &&
                    model.detectedLiveHlsFor == model.currentPlaylistId.value
                ) "hls" else "ts",
            ))
            // A null remaining time means no timer is running. Then the label is plain and "0",
            // the choice labelled DÉSACTIVÉE, is preselected. With minutes 30 and 12 left, the
            // label reads "reste 12 min" and "30" is preselected.
            val left = SleepTimer.remainingMinutes()
            add(MenuRow(
                id = "sleep",
                label = if (left != null) "Minuterie · reste $left min" else "Minuterie",
                icon = BedtimeIcon,
                options = SleepTimer.CHOICES.map { min ->
                    min.toString() to (if (min == 0) "DÉSACTIVÉE" else "$min MIN")
                },
                selected = SleepTimer.minutes?.takeIf { left != null }
                    ?.toString() ?: "0",
            ))
        }
    }

    // While a restart message is set, the full-screen black screen is composed regardless of
    // whether the menu is open.
    QuickMenu.restarting.value?.let { QuickMenuRestarting(it) }
    // The panel enters from below by its own full height while fading in, and leaves the same way.
    AnimatedVisibility(
        visible = isOpen,
        enter = fadeIn() + slideInVertically { it },
        exit = fadeOut() + slideOutVertically { it },
    ) {
        // OK with changed rows applies them; collapsing only closes the menu.
        QuickMenuPanelC(
            rows = rows,
            onPlay = { quickMenuApply(context, navController, model, rows, playlists, scope) },
            onToggleCollapsed = { QuickMenu.isOpen.value = false },
            onSelect = { route ->
                QuickMenu.isOpen.value = false
                navController.navigate(route)
            },
        )
    }
}

/**
 * Stateless about settings: it receives the rows and three callbacks, and keeps only UI state
 * (selected row, side, latch, restart flag) in remember, so that state is reset each time the
 * panel leaves and re-enters composition.
 */
@Composable
fun QuickMenuPanelC(
    rows: List<MenuRow>,
    onPlay: () -> Unit,
    onToggleCollapsed: () -> Unit,
    onSelect: (String) -> Unit,
) {
    // Raccourcis de navigation affichés en tête du panneau.
    val chapeaux = listOf(
        Screen.Live.route to "Live TV",
        Screen.Films.route to "Films",
        Screen.Series.route to "Séries",
    )
    // shownWhen is evaluated on every recomposition, which is how the relay row appears or
    // disappears as the mode row changes.
    val visibleRows = rows.filter { it.shownWhen() }
    val firstFocusRequester = remember { FocusRequester() }
    var selectedRow by remember { mutableIntStateOf(0) }
    val firstRow = selectedRow.coerceIn(0, visibleRows.size)
    val firstSide = remember { mutableIntStateOf(0) }
    val exitLatch = remember { ConfirmLatch() }
    val restartConfirmed = remember { mutableStateOf(false) }
    // Moves focus into the panel once, when it first appears.
    LaunchedEffect(Unit) { firstFocusRequester.requestFocus() }
    val applying = QuickMenu.applying.value
    val appliedCount by QuickMenu.appliedCount
    // Re-runs whenever applying or appliedCount changes. Once applying turns true,
    // restartConfirmed is set and nothing here sets it back. Focus is requested again after each
    // change, so the remote keeps a focused target.
    LaunchedEffect(applying, appliedCount) {
        if (applying) restartConfirmed.value = true
        firstFocusRequester.requestFocus()
    }
    // Counts changed rows among all rows, hidden ones included.
    val activeChangedRows = rows.count { it.changed }
    // Sur les écrans de moins de 720 dp de haut, le menu est réduit proportionnellement.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val baseDensity = LocalDensity.current
    // Zero is excluded, so an unknown height leaves density untouched. For a 600 dp screen at
    // density 2.0, the factor is 600/720, giving about 1.67. Sizes in sp shrink too, because they
    // scale with density while fontScale is kept.
    val menuScaledDensity = if (screenHeightDp in 1..<720) {
        Density(baseDensity.density * screenHeightDp / 720f, baseDensity.fontScale)
    } else {
        baseDensity
    }
    // Only the content inside this provider sees the scaled density; the caller keeps the base
    // one.
    CompositionLocalProvider(LocalDensity provides menuScaledDensity) {
        QuickMenuContent(
            firstFocusRequester = firstFocusRequester,
            exitLatch = exitLatch,
            chapeaux = chapeaux,
            onSelect = onSelect,
            onToggleCollapsed = onToggleCollapsed,
            visibleRows = visibleRows,
            selectedRow = selectedRow,
            onSelectedRow = { selectedRow = it },
            rowCount = firstRow,
            firstSide = firstSide,
            activeChangedRows = activeChangedRows,
            onPlay = onPlay,
            restartConfirmed = restartConfirmed.value,
            applying = applying,
        )
    }
}

/**
 * A full-screen black view with a cyan spinner above the message, shown by QuickMenuHost while
 * QuickMenu.restarting holds text.
 */
@Composable
fun QuickMenuRestarting(message: String) {
    Box(
        Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = MenuCyan)
            Spacer(Modifier.height(18.dp))
            Text(message, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
