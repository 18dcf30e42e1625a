/*
 * Assembles the settings screen from view-model state. Every setting is collected from its flow,
 * and the header is built from licence, trial, playlist and build data. Each setting is paired
 * with a setter that writes through the view model. TvSettingsC receives the fixed tile list, the
 * header and the content panel; when a setter stores a new value, the flow emits and this function
 * recomposes with it.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.Tv
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.zaldebex.player.BuildConfig
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess
import app.zaldebex.player.utils.readDeviceIdentity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Route "settings": the TV settings screen over the view model's stored settings. Each change is
 * written through the view model and read back from its StateFlow.
 */
@Composable
fun SettingsScreen(
    viewModel: MainViewModel,
    licenseAccess: LicenseAccess?,
    trialAccess: TrialAccess?,
    onOpenPlaylists: () -> Unit,
    onExit: () -> Unit,
) {
    val context = LocalContext.current
    val dns by viewModel.currentDns.collectAsState()
    val autoLogin by viewModel.autoLoginEnabled.collectAsState()
    val checkUpdates by viewModel.checkUpdatesEnabled.collectAsState()
    val banner by viewModel.showHomeBanner.collectAsState()
    val continueWatching by viewModel.showContinueWatching.collectAsState()
    val topDocumentaries by viewModel.showTopDocumentaries.collectAsState()
    val textScale by viewModel.liveOverlayTextScale.collectAsState()
    val subtitle by viewModel.preferredSubtitleLang.collectAsState()
    val engine by viewModel.playerEngine.collectAsState()
    val format by viewModel.liveStreamFormat.collectAsState()
    val buffer by viewModel.networkBuffer.collectAsState()
    val parental by viewModel.parentalControlEnabled.collectAsState()
    val pin by viewModel.parentalPin.collectAsState()
    // Unlike the others, this flow needs an initial value, so the header counts zero playlists and
    // shows "Aucune" until the first list arrives.
    val playlists by viewModel.playlists.collectAsState(emptyList())
    val activeId by viewModel.activePlaylistId.collectAsState()
    // Read once and kept for the life of this composition.
    val deviceKey = remember { readDeviceIdentity(context).deviceKey }
    // Day, month and year as two, two and four digits in the French locale; the formatter is
    // rebuilt on each recomposition.
    val day = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE)
    // The list entry shows the name of the playlist whose id equals the active id, or "Aucune"
    // when none matches.
    val header = SettingsHeaderC(
        deviceKey,
        "Licence",
        when {
            // An active licence wins over an active trial. A licence with no expiry shows just
            // "Active", a trial shows its remaining days, and with neither the status is
            // "Inactive".
            licenseAccess?.isActive == true -> licenseAccess.expiresAtMillis?.let { "Active jusqu’au " + day.format(Date(it)) } ?: "Active"
            trialAccess?.isActive == true -> "Essai · ${trialAccess.remainingDays} j restants"
            else -> "Inactive"
        },
        "Liste",
        playlists.firstOrNull { it.id == activeId }?.name ?: "Aucune",
        "Version ${BuildConfig.VERSION_NAME}",
        playlists.size,
    )
    // Built once without keys, so the tiles never change while the screen stays composed.
    val tiles = remember {
        arrayListOf(
            SettingsTileC(Icons.Default.AccountCircle, "Compte & listes", "Listes, mode ZALDEBEX, mises à jour"),
            SettingsTileC(Icons.Default.Tv, "Interface", "Accueil, texte du direct, DNS"),
            SettingsTileC(Icons.Default.PlayCircle, "Lecture", "Lecteur, flux, mémoire tampon"),
            SettingsTileC(Icons.Default.Subtitles, "Sous-titres", "Langue préférée"),
            SettingsTileC(Icons.Default.DateRange, "EPG & rattrapage", "Guide TV et archives"),
            SettingsTileC(Icons.Default.Lock, "Contrôle parental", "Catégories adultes, code PIN"),
            SettingsTileC(Icons.Default.Storage, "Stockage", "Place occupée"),
            SettingsTileC(Icons.Default.Info, "À propos", "Version, mises à jour"),
        )
    }
    // Values and setters alternate in the argument order of settingsContentPanelContent, so any
    // reordering here must match it there. The update check shows the up-to-date notice only when
    // nothing is found.
    TvSettingsC(
        tiles, header, onExit,
        settingsContentPanelContent(
            dns, { viewModel.updateDns(it) },
            autoLogin, { viewModel.updateSetting { setAutoLogin(it) } },
            checkUpdates, { viewModel.setCheckUpdates(it) },
            banner, { viewModel.updateSetting { setShowHomeBanner(it) } },
            continueWatching, { viewModel.updateSetting { setShowContinueWatching(it) } },
            topDocumentaries, { viewModel.updateSetting { setShowTopDocumentaries(it) } },
            textScale, { viewModel.updateSetting { setLiveOverlayTextScale(it) } },
            subtitle, { viewModel.updateSetting { setPreferredSubtitleLang(it) } },
            engine, { viewModel.updateSetting { setPlayerEngine(it) } },
            format, { viewModel.updateSetting { setLiveStreamFormat(it) } },
            buffer, { viewModel.updateSetting { setNetworkBuffer(it) } },
            parental, { viewModel.updateSetting { setParentalControl(it) } },
            pin ?: "0000", { viewModel.updateSetting { setParentalPin(it) } },
            onOpenPlaylists, { viewModel.checkForUpdates { found -> if (!found) AppNotice.show(context, "ZALDEBEX est à jour.", false) } },
        ),
    )
}
