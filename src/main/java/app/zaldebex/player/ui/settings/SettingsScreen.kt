/*
 * Draws the settings sections as rows of SettingsRow, each row with a value label and, for on/off
 * settings, a switch. SettingsContentPanel chooses a section's rows by its display name. With
 * TvSettingsRows it lays the rows out in two columns and supplies the row width and cursor through
 * composition locals, which SettingsRow reads to size and highlight itself. Most values belong to
 * the caller and change only through on* callbacks that receive the next value in a cycle. The
 * relay rows, the extra playback toggles and the storage sizes read their own stores. The parental
 * rows keep a small dialog state machine.
 */
package app.zaldebex.player.ui.settings

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.zaldebex.player.BuildConfig
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.ui.WgmDialog
import app.zaldebex.player.ui.WgmField
import app.zaldebex.player.ui.WgmGhostAction
import app.zaldebex.player.ui.WgmSolidAction
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.SecureConnection
import kotlinx.coroutines.launch
import java.io.File

/** Téléviseur à faible hauteur utile (720p et moins) : lignes et marges resserrées. */
@Composable
fun isDenseTv(): Boolean {
    // `and` binds tighter than `==`, so the masked UI mode type is compared with television. A TV
    // reporting 540 dp of height is dense, but one reporting 1080 dp is not.
    val configuration = LocalConfiguration.current
    return configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION &&
        configuration.screenHeightDp < 600
}

/** Libellé de la taille du texte du direct, par paliers 0,90 · 1,00 · 1,15 · 1,30. */
fun liveOverlayTextScaleLabel(scale: Float): String = when {
    // Each threshold sits between two steps: 0.90 gives Petite, 1.00 Normale, 1.15 Grande, and
    // anything from 1.22 up Très grande.
    scale < 0.95f -> "Petite"
    scale < 1.08f -> "Normale"
    scale < 1.22f -> "Grande"
    else -> "Très grande"
}

/** Palier suivant : 0,90 → 1,00 → 1,15 → 1,30 → 0,90 (les seuils tombent entre les paliers). */
fun nextLiveOverlayTextScale(scale: Float): Float = when {
    // Off-step values move to the step after their band, so 1.05 becomes 1.15 and 1.25 wraps to
    // 0.90.
    scale < 0.95f -> 1.00f
    scale < 1.08f -> 1.15f
    scale < 1.22f -> 1.30f
    else -> 0.90f
}

/** Langues de sous-titres proposées ; "" = désactivés. */
private val SubtitleChoices = listOf("" to "Désactivés", "fra" to "Français", "eng" to "Anglais", "ara" to "Arabe")

/**
 * An unknown code is shown as it is; "off" also reads as disabled even though it is not in
 * SubtitleChoices.
 */
private fun subtitleLabel(lang: String): String =
    SubtitleChoices.firstOrNull { it.first == lang }?.second ?: if (lang == "off") "Désactivés" else lang

/** Langue suivante : Français → Anglais → Arabe → désactivés → Français ; une valeur inconnue repart sur Français. */
fun nextSubtitle(value: String): String {
    val codes = SubtitleChoices.map { it.first }
    val here = codes.indexOf(value)
    // With four codes: "" (index 0) gives "fra", "ara" (index 3) gives (3+1)%4 = 0, which is "",
    // and "off" (index -1) gives "fra".
    return if (here < 0) "fra" else codes[(here + 1) % codes.size]
}

/**
 * Contenu d'une section des réglages, choisie par son nom. Chaque valeur appartient à
 * l'appelant et ne change que par ses rappels on*. Avec [rows] (écran TV), les lignes suivent
 * son curseur et le titre est déjà dans l'en-tête de l'écran.
 */
@Composable
fun SettingsContentPanel(
    section: String,
    modifier: Modifier,
    dnsProvider: String,
    onDnsProviderChange: (String) -> Unit,
    autoLogin: Boolean,
    onAutoLoginChange: (Boolean) -> Unit,
    checkUpdates: Boolean,
    onCheckUpdatesChange: (Boolean) -> Unit,
    showHomeBanner: Boolean,
    onShowHomeBannerChange: (Boolean) -> Unit,
    showContinueWatching: Boolean,
    onShowContinueWatchingChange: (Boolean) -> Unit,
    showTopDocumentaries: Boolean,
    onShowTopDocumentariesChange: (Boolean) -> Unit,
    liveOverlayTextScale: Float,
    onLiveOverlayTextScaleChange: (Float) -> Unit,
    subtitleLang: String,
    onSubtitleLangChange: (String) -> Unit,
    playerEngine: String,
    onPlayerEngineChange: (String) -> Unit,
    liveStreamFormat: String,
    onLiveStreamFormatChange: (String) -> Unit,
    networkBuffer: String,
    onNetworkBufferChange: (String) -> Unit,
    parentalControl: Boolean,
    onParentalControlChange: (Boolean) -> Unit,
    parentalPin: String,
    onParentalPinChange: (String) -> Unit,
    onOpenPlaylists: () -> Unit,
    onCheckForUpdates: () -> Unit,
    rows: TvSettingsRows?,
) {
    // Rows present means the TV layout: no section title, and rows in two columns.
    val hideHeader = rows != null
    val configuration = LocalConfiguration.current
    // Small screens get less padding around the settings column.
    val smallScreen = configuration.screenWidthDp < 600 || configuration.screenHeightDp < 480
    val denseTv = isDenseTv()
    val scroll = rememberScrollState()
    // One row builder shared by both layouts, so each section is declared once.
    val sectionRows: @Composable () -> Unit = {
        if (!hideHeader) {
            Text(
                section, fontWeight = FontWeight.Bold,
                style = if (denseTv) MaterialTheme.typography.titleLarge else MaterialTheme.typography.headlineMedium,
            )
            // Dense TVs use a smaller title and gap to save height.
            Spacer(Modifier.height(if (denseTv) 6.dp else 18.dp))
        }
        CompositionLocalProvider(LocalTvSettingsRows provides rows) {
            // Sections are matched on exact display strings. Any name not listed here shows the
            // about rows.
            when (section) {
                "Compte & listes" -> {
                    AccountSettingsRows(onOpenPlaylists, autoLogin, onAutoLoginChange)
                    SecureConnection.available
                    // Adds nothing when the relay offers no modes.
                    RelaySettingsRows()
                    SettingsRow(
                        icon = Icons.Default.Refresh,
                        title = "Mises à jour de l’application",
                        value = if (checkUpdates) "Activées" else "Désactivées",
                        checked = checkUpdates,
                        onClick = { onCheckUpdatesChange(!checkUpdates) },
                    )
                }
                "Interface" -> InterfaceSettingsRows(
                    dnsProvider, onDnsProviderChange, showHomeBanner, onShowHomeBannerChange,
                    showContinueWatching, onShowContinueWatchingChange, showTopDocumentaries,
                    onShowTopDocumentariesChange, liveOverlayTextScale, onLiveOverlayTextScaleChange,
                )
                "Lecture" -> PlaybackSettingsRows(
                    subtitleLang, onSubtitleLangChange, playerEngine, onPlayerEngineChange,
                    liveStreamFormat, onLiveStreamFormatChange, networkBuffer, onNetworkBufferChange,
                )
                "Sous-titres" -> SubtitleSettingsRows(subtitleLang, onSubtitleLangChange)
                "EPG & rattrapage" -> EpgSettingsRows()
                "Contrôle parental" -> ParentalSettingsRows(parentalControl, onParentalControlChange, parentalPin, onParentalPinChange)
                "Stockage" -> InformativeRows()
                else -> AboutSettingsRows(onCheckForUpdates)
            }
        }
    }
    if (hideHeader) {
        // On TV the rows flow in two columns inside the screen's editor zone.
        BoxWithConstraints(modifier) {
            // Two columns share the width minus one 16 dp gap: 800 dp gives rows of 392 dp each.
            val rowWidth = (maxWidth - 16.dp) / 2
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                modifier = Modifier.fillMaxSize().verticalScroll(scroll).padding(top = 4.dp),
            ) {
                // This is the only place LocalRowWidth is set, so outside the TV layout rows fill
                // the width.
                CompositionLocalProvider(LocalRowWidth provides rowWidth) { sectionRows() }
            }
        }
    } else {
        // Dense TV is checked first, so a dense TV gets 14 dp even when it also counts as a small
        // screen.
        Column(modifier.fillMaxSize().verticalScroll(scroll).padding(if (denseTv) 14.dp else if (smallScreen) 16.dp else 24.dp)) {
            sectionRows()
        }
    }
}

// Width of one row in the two-column TV layout; null fills the width.
private val LocalRowWidth = compositionLocalOf<Dp?> { null }

/**
 * Une ligne de réglage. Une valeur [checked] non nulle en fait une ligne à interrupteur, qui
 * n'affiche jamais [value] ; sinon [value] s'affiche à droite (ou sous le titre en mode compact).
 */
@Composable
fun SettingsRow(
    icon: ImageVector,
    title: String,
    value: String,
    checked: Boolean? = null,
    onClick: () -> Unit,
) {
    val rows = LocalTvSettingsRows.current
    // A row is highlighted only when TV rows exist, have focus and their cursor equals this row's
    // title, so rows are matched by title text.
    val highlighted = rows != null && rows.focused && rows.cursor == title
    val compact = isDenseTv()
    val width = LocalRowWidth.current
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(16.dp),
        color = if (highlighted) TvC.FocusFill else TvC.Panel,
        contentColor = TvC.Text,
        border = BorderStroke(2.dp, if (highlighted) TvC.Cyan else TvC.PanelBorder),
        modifier = (if (width != null) Modifier.width(width) else Modifier.fillMaxWidth().padding(vertical = 4.dp))
            .tvSettingsRow(title, onClick),
    ) {
        // Highlighted takes priority over compact, so a highlighted row always gets 8 dp.
        Row(
            modifier = Modifier.padding(
                horizontal = if (compact) 14.dp else 18.dp,
                vertical = if (highlighted) 8.dp else if (compact) 10.dp else 15.dp,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Compact mode shrinks the icon, its gap and the padding.
            Icon(icon, contentDescription = null, modifier = Modifier.size(if (compact) 24.dp else 28.dp), tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(if (compact) 14.dp else 18.dp))
            Column(Modifier.weight(1f)) {
                Text(title, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.titleMedium)
                // Le résumé sous le titre n'apparaît qu'en mode compact, et jamais pour les
                // lignes à interrupteur.
                if (checked == null && compact) {
                    Spacer(Modifier.height(3.dp))
                    Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.bodyMedium)
                }
            }
            // Switch rows never show value; in compact mode a non-switch row shows value under the
            // title, and otherwise on the right.
            if (checked != null) {
                // Non interactif : la ligne entière porte le clic.
                Switch(checked = checked, onCheckedChange = null)
            } else if (!compact) {
                Spacer(Modifier.width(12.dp))
                Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant, overflow = TextOverflow.Ellipsis, maxLines = 1, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}

@Composable
fun AccountSettingsRows(onOpenPlaylists: () -> Unit, autoLogin: Boolean, onAutoLoginChange: (Boolean) -> Unit) {
    SettingsRow(Icons.Default.ViewList, "Listes de lecture", "Ajouter, modifier, activer", onClick = onOpenPlaylists)
    // Passing autoLogin as checked makes this a switch row; the click sends the opposite value.
    SettingsRow(Icons.Default.Refresh, "Connexion automatique", if (autoLogin) "Activée" else "Désactivée", autoLogin) { onAutoLoginChange(!autoLogin) }
}

/** Mode ZALDEBEX (relais, tunnel, désactivé) et serveur relais, quand la connexion en offre. */
@Composable
private fun RelaySettingsRows() {
    // Read on each composition; with no modes there is neither a mode row nor a server row.
    val relayModes = RelayAccess.modes.value
    if (relayModes.isEmpty()) return
    val context = LocalContext.current
    // Keyed on the mode list, so the stored mode is read again when the list changes.
    val relayMode = remember(relayModes) { mutableStateOf(RelayAccess.mode(context)) }
    // Clicking moves to the next mode and wraps around. A mode missing from the list has
    // indexOf -1 and becomes the first mode.
    SettingsRow(
        icon = Icons.Default.Lock,
        title = "Mode ZALDEBEX",
        value = when (relayMode.value) {
            "vpn" -> "TUNNEL"
            "off" -> "DÉSACTIVÉ"
            else -> "RELAIS"
        },
        onClick = {
            val next = relayModes[(relayModes.indexOf(relayMode.value) + 1) % relayModes.size]
            RelayAccess.setMode(context, next)
            relayMode.value = next
        },
    )
    val servers = RelayAccess.servers.value
    // The server row is shown only in relay mode and only when there is more than one server.
    if (relayMode.value == "relay" && servers.size > 1) {
        // Starts on the stored server, or on the first one when none is stored.
        val chosen = remember(servers) { mutableStateOf(RelayAccess.server(context) ?: servers.first()) }
        // Steps through the servers and wraps, so with three servers the third goes back to the
        // first. A server with no label shows "RELAIS".
        SettingsRow(
            icon = Icons.Default.Lock,
            title = "Relais",
            value = RelayAccess.serverLabels.value[chosen.value] ?: "RELAIS",
            onClick = {
                val next = servers[(servers.indexOf(chosen.value) + 1) % servers.size]
                RelayAccess.setServer(context, next)
                chosen.value = next
            },
        )
    }
}

@Composable
fun InterfaceSettingsRows(
    dnsProvider: String,
    onDnsProviderChange: (String) -> Unit,
    showHomeBanner: Boolean,
    onShowHomeBannerChange: (Boolean) -> Unit,
    showContinueWatching: Boolean,
    onShowContinueWatchingChange: (Boolean) -> Unit,
    showTopDocumentaries: Boolean,
    onShowTopDocumentariesChange: (Boolean) -> Unit,
    liveOverlayTextScale: Float,
    onLiveOverlayTextScaleChange: (Float) -> Unit,
) {
    SettingsRow(Icons.Default.Home, "Accueil : bandeau", if (showHomeBanner) "Affiché" else "Masqué", showHomeBanner) { onShowHomeBannerChange(!showHomeBanner) }
    SettingsRow(Icons.Default.Home, "Accueil : reprendre la lecture", if (showContinueWatching) "Affiché" else "Masqué", showContinueWatching) { onShowContinueWatchingChange(!showContinueWatching) }
    SettingsRow(Icons.Default.Home, "Accueil : top documentaires", if (showTopDocumentaries) "Affiché" else "Masqué", showTopDocumentaries) { onShowTopDocumentariesChange(!showTopDocumentaries) }
    // Clicking moves to the next scale step, wrapping after the largest.
    SettingsRow(Icons.Default.TextFields, "Taille texte TV direct", liveOverlayTextScaleLabel(liveOverlayTextScale)) {
        onLiveOverlayTextScaleChange(nextLiveOverlayTextScale(liveOverlayTextScale))
    }
    // DNS cycle: System → 8.8.8.8 → 1.1.1.1 → System.
    SettingsRow(Icons.Default.Dns, "DNS", if (dnsProvider == AppSettings.DNS_SYSTEM) "Système" else dnsProvider) {
        // Any value other than System or Google goes back to System, so Cloudflare or an unknown
        // value both return to System.
        onDnsProviderChange(
            when (dnsProvider) {
                AppSettings.DNS_SYSTEM -> AppSettings.DNS_GOOGLE
                AppSettings.DNS_GOOGLE -> AppSettings.DNS_CLOUDFLARE
                else -> AppSettings.DNS_SYSTEM
            },
        )
    }
}

@Composable
fun PlaybackSettingsRows(
    subtitleLang: String,
    onSubtitleLangChange: (String) -> Unit,
    playerEngine: String,
    onPlayerEngineChange: (String) -> Unit,
    liveStreamFormat: String,
    onLiveStreamFormatChange: (String) -> Unit,
    networkBuffer: String,
    onNetworkBufferChange: (String) -> Unit,
) {
    // Player toggle: exo ↔ system.
    SettingsRow(Icons.Default.PlayCircle, "Lecteur", if (playerEngine == "exo") "ExoPlayer" else "Système") {
        // Only "system" turns into "exo"; any other value, unknown ones included, becomes
        // "system". The label shows ExoPlayer only for "exo".
        onPlayerEngineChange(if (playerEngine == "system") "exo" else "system")
    }
    // Stream format toggle: hls ↔ ts.
    SettingsRow(Icons.Default.Tune, "Mode du flux", if (liveStreamFormat == "hls") "HLS" else "MPEG-TS") {
        // Only "hls" turns into "ts"; anything else becomes "hls".
        onLiveStreamFormatChange(if (liveStreamFormat == "hls") "ts" else "hls")
    }
    // Buffer cycle: low → medium → high → low; an unknown value restarts at low.
    SettingsRow(Icons.Default.Storage, "Mémoire tampon", when (networkBuffer) { "low" -> "Faible"; "high" -> "Élevée"; else -> "Moyenne" }) {
        // An unknown value reads as Moyenne but moves to "low" when clicked, whereas "medium"
        // moves to "high".
        onNetworkBufferChange(when (networkBuffer) { "low" -> "medium"; "medium" -> "high"; else -> "low" })
    }
    SettingsRow(Icons.Default.Subtitles, "Sous-titres", subtitleLabel(subtitleLang)) { onSubtitleLangChange(nextSubtitle(subtitleLang)) }
    // The toggles below are read and written straight through the settings store.
    val context = LocalContext.current
    // One store per entry into composition, built on the application context rather than the
    // screen's.
    val settings = remember { AppSettings(context.applicationContext) }
    val scope = rememberCoroutineScope()
    // Until the store first emits, these rows show the initial values: off, except previews, which
    // start on.
    val playerList = settings.livePlayerListEnabled.collectAsState(false)
    val recentGroup = settings.liveRecentGroupEnabled.collectAsState(false)
    val qualitySort = settings.liveQualitySort.collectAsState(false)
    val recentMovies = settings.showRecentMovies.collectAsState(false)
    val lastChannel = settings.startOnLastChannel.collectAsState(false)
    val preview = settings.livePreviewEnabled.collectAsState(true)
    fun onOff(on: Boolean) = if (on) "Activé" else "Désactivé"
    // Launched in the composition's scope, so a write still running when the rows leave
    // composition is cancelled.
    SettingsRow(Icons.Default.ViewList, "Liste des chaînes dans le lecteur", onOff(playerList.value), playerList.value) { scope.launch { toggleLivePlayerListEnabled(settings, playerList) } }
    SettingsRow(Icons.Default.ViewList, "Groupe des chaînes récentes", onOff(recentGroup.value), recentGroup.value) { scope.launch { toggleLiveRecentGroupEnabled(settings, recentGroup) } }
    SettingsRow(Icons.Default.Tune, "Tri par qualité", onOff(qualitySort.value), qualitySort.value) { scope.launch { toggleLiveQualitySort(settings, qualitySort) } }
    SettingsRow(Icons.Default.Home, "Films récents", onOff(recentMovies.value), recentMovies.value) { scope.launch { toggleShowRecentMovies(settings, recentMovies) } }
    SettingsRow(Icons.Default.PlayCircle, "Démarrer sur la dernière chaîne", onOff(lastChannel.value), lastChannel.value) { scope.launch { toggleStartOnLastChannel(settings, lastChannel) } }
    // Writes the opposite of the value currently shown.
    SettingsRow(Icons.Default.PlayCircle, "Aperçus vidéo", onOff(preview.value), preview.value) { scope.launch { settings.setLivePreviewEnabled(!preview.value) } }
}

@Composable
fun SubtitleSettingsRows(subtitleLang: String, onSubtitleLangChange: (String) -> Unit) {
    // "off" counts as the empty code, so the disabled choice shows as selected. Each choice is a
    // switch row, on only for the current code.
    val current = if (subtitleLang == "off") "" else subtitleLang
    SubtitleChoices.forEach { (code, label) ->
        SettingsRow(Icons.Default.Subtitles, label, if (code == current) "Choisie" else "", code == current) { onSubtitleLangChange(code) }
    }
}

@Composable
fun EpgSettingsRows() {
    // Information rows only: clicking them does nothing.
    SettingsRow(Icons.Default.ViewList, "Guide TV", "Programmes fournis par la liste active") {}
    SettingsRow(Icons.Default.Refresh, "Rattrapage", "Chaînes avec archive du fournisseur") {}
}

/** Place occupée par l'application sur l'appareil. */
@Composable
fun InformativeRows() {
    val context = LocalContext.current
    fun size(dir: File?): String {
        // Sums the lengths of all files under the folder; a null folder counts as 0 bytes.
        val bytes = dir?.walkTopDown()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
        // Bytes are divided by 1 048 576 and shown with one decimal, so 5 242 880 bytes gives 5.0
        // Mo, written with the default locale's decimal mark.
        return "%.1f Mo".format(bytes / 1_048_576.0)
    }
    // Measured once when the rows enter composition and walked on the UI thread; the figures do
    // not refresh while the rows stay shown.
    val cache = remember { size(context.cacheDir) }
    val data = remember { size(context.filesDir.parentFile) }
    SettingsRow(Icons.Default.Storage, "Cache", cache) {}
    SettingsRow(Icons.Default.Storage, "Données", data) {}
}

@Composable
fun AboutSettingsRows(onCheckForUpdates: () -> Unit) {
    SettingsRow(Icons.Default.Info, "Version", "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})") {}
    // The only row in this section that does something when clicked.
    SettingsRow(Icons.Default.Refresh, "Rechercher une mise à jour", "") { onCheckForUpdates() }
}

/**
 * Contrôle parental : l'activer est libre ; le désactiver ou changer le code demande le code
 * actuel.
 */
@Composable
fun ParentalSettingsRows(
    parentalControl: Boolean,
    onParentalControlChange: (Boolean) -> Unit,
    parentalPin: String,
    onParentalPinChange: (String) -> Unit,
) {
    // 0 = no dialog, 1 = check before switching off, 2 = check before a new code, 3 = new code.
    var step by remember { mutableIntStateOf(0) }
    var input by remember { mutableStateOf("") }
    var error by remember { mutableStateOf(false) }
    // Each dialog opens with an empty field and no error.
    val open = { next: Int -> input = ""; error = false; step = next }
    SettingsRow(Icons.Default.Lock, "Contrôle parental", if (parentalControl) "Activé" else "Désactivé", parentalControl) {
        // Switching on is immediate; switching off first asks for the current code.
        if (parentalControl) open(1) else onParentalControlChange(true)
    }
    // While the control is on, the current code is checked first (step 2); otherwise a new code is
    // asked for directly (step 3).
    SettingsRow(Icons.Default.Lock, "Code PIN", "••••") { open(if (parentalControl) 2 else 3) }
    if (step != 0) {
        val confirm = {
            when {
                // Step 3 is tested first, so a new code is never compared with the old one; it
                // needs exactly 4 digits.
                step == 3 -> if (input.length == 4) { onParentalPinChange(input); step = 0 } else error = true
                // Steps 1 and 2 stay open and show an error on a wrong code. With code 1234,
                // entering 1234 at step 2 moves to step 3 with an empty field.
                input != parentalPin -> error = true
                step == 1 -> { onParentalControlChange(false); step = 0 }
                else -> open(3)
            }
        }
        // The subtitle appears only after a failed confirm: at step 3 it explains the length rule,
        // otherwise it reports a wrong code. The field keeps only digits and at most four, so
        // typing 12a345 leaves 1234.
        WgmDialog(
            title = if (step == 3) "Nouveau code PIN" else "Code PIN",
            subtitle = if (!error) null else if (step == 3) "Le code doit contenir 4 chiffres." else "Code PIN incorrect.",
            onDismiss = { step = 0 },
            content = {
                WgmField(
                    "settings_parental_pin", input,
                    { value -> input = value.filter(Char::isDigit).take(4); error = false },
                    if (step == 3) "4 chiffres" else "Code actuel", password = true,
                )
            },
            actions = {
                WgmGhostAction("Annuler", onClick = { step = 0 })
                Spacer(Modifier.width(8.dp))
                WgmSolidAction("Valider", onClick = confirm)
            },
        )
    }
}
