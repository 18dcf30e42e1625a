/*
 * Composable lambda that renders the rows of one settings section, chosen by matching section
 * against fixed section names. Any name that does not match falls to the About rows. It holds
 * every value and callback any section might need and forwards only the relevant subset to each
 * section's row composable. The account section also builds relay mode and relay server rows from
 * RelayAccess state. It keeps a remembered local copy of each choice so a tap updates the
 * displayed value at once, next to the persisted setting.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.zaldebex.player.utils.RelayAccess
import app.zaldebex.player.utils.SecureConnection

/**
 * Each section reads only part of these fields. For example, "Sous-titres" uses only title and
 * onTitle, and "Interface" uses tag through onScale.
 */
private class SettingsSectionContent(
    private val section: String,
    private val title: String,
    private val onTitle: (Boolean) -> Unit,
    private val subtitle: String,
    private val onSubtitle: (Boolean) -> Unit,
    private val label: String,
    private val onLabel: (Boolean) -> Unit,
    private val name: String,
    private val onName: (Boolean) -> Unit,
    private val onAbout: () -> Unit,
    private val accountFlag: Boolean,
    private val onAccount: (Boolean) -> Unit,
    private val updatesFlag: Boolean,
    private val onUpdates: (Boolean) -> Unit,
    private val tag: String,
    private val onTag: (Boolean) -> Unit,
    private val flag2: Boolean,
    private val onFlag2: (Boolean) -> Unit,
    private val flag3: Boolean,
    private val onFlag3: (Boolean) -> Unit,
    private val flag4: Boolean,
    private val onFlag4: (Boolean) -> Unit,
    private val scale: Float,
    private val onScale: (Float) -> Unit,
    private val flag5: Boolean,
    private val onFlag5: (Boolean) -> Unit,
    private val parentalTag: String,
    private val onParental: (String) -> Unit,
    private val onAboutParental: () -> Unit,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        `$composer`: Composer?,
        `$changed`: Int,
    ) {
        // Matching is an exact string comparison, so a name with different spelling or accents
        // lands in the else branch.
        when (this.section) {
            "Compte & listes" -> {
                AccountSettingsRows(this.onAbout, this.accountFlag, this.onAccount)
                SecureConnection.available
                val relayModes = RelayAccess.modes.value
                // The relay rows appear only when RelayAccess publishes at least one mode.
                if (relayModes.isNotEmpty()) {
                    val context = LocalContext.current
                    // The remember call is keyed on relayModes. The local mode is reseeded from
                    // RelayAccess.mode(context) when the list changes and is kept across other
                    // recompositions.
                    val relayMode =
                        remember(relayModes) {
                            mutableStateOf(RelayAccess.mode(context))
                        }
                    // The tap cycles with wraparound. With modes [relay, vpn, off] and the current
                    // mode off, the index goes 2+1=3, and 3%3 gives 0, so the next mode is relay.
                    // A current value missing from the list gives indexOf -1, so the first entry
                    // is chosen.
                    SettingsRow(
                        icon = Icons.Default.Lock,
                        title = "Mode ZALDEBEX",
                        value =
                            when {
                                // "vpn" shows TUNNEL, "off" shows DÉSACTIVÉ, and any other mode,
                                // "relay" included, shows RELAIS.
                                relayMode.value == "vpn" -> "TUNNEL"
                                relayMode.value == "off" -> "DÉSACTIVÉ"
                                else -> "RELAIS"
                            },
                        onClick = {
                            // Passe au mode suivant de la liste.
                            val next = relayModes[(relayModes.indexOf(relayMode.value) + 1) % relayModes.size]
                            RelayAccess.setMode(context, next)
                            relayMode.value = next
                        },
                    )
                    val servers = RelayAccess.servers.value
                    // The server picker shows only in relay mode, and only when there is a real
                    // choice of more than one server.
                    if (relayMode.value == "relay" && servers.size > 1) {
                        val chosen =
                            remember(servers) {
                                // When no server has been stored yet, the first listed server is
                                // shown as chosen.
                                mutableStateOf(RelayAccess.server(context) ?: servers.first())
                            }
                        val labels = RelayAccess.serverLabels.value
                        // The display falls back to RELAIS when the chosen server has no label.
                        // Tapping cycles through servers the same way the mode row does, saving
                        // first and then updating the local state.
                        SettingsRow(
                            icon = Icons.Default.Lock,
                            title = "Relais",
                            value = labels[chosen.value] ?: "RELAIS",
                            onClick = {
                                // Passe au relais suivant de la liste.
                                val next = servers[(servers.indexOf(chosen.value) + 1) % servers.size]
                                RelayAccess.setServer(context, next)
                                chosen.value = next
                            },
                        )
                    }
                }
                // Unlike the relay rows, this switch keeps no local state. Its display follows
                // updatesFlag and changes only when the caller supplies a new value after
                // onUpdates.
                SettingsRow(
                    icon = Icons.Default.Refresh,
                    title = "Mises à jour de l’application",
                    value = if (this.updatesFlag) "Activées" else "Désactivées",
                    checked = this.updatesFlag,
                    onClick = { this.onUpdates(!this.updatesFlag) },
                )
            }
            "Interface" -> {
                InterfaceSettingsRows(this.tag, this.onTag, this.flag2, this.onFlag2, this.flag3, this.onFlag3, this.flag4, this.onFlag4, this.scale, this.onScale)
            }
            "Lecture" -> {
                PlaybackSettingsRows(this.title, this.onTitle, this.subtitle, this.onSubtitle, this.label, this.onLabel, this.name, this.onName)
            }
            "Sous-titres" -> {
                SubtitleSettingsRows(this.title, this.onTitle)
            }
            "EPG & rattrapage" -> {
                // This section and "Stockage" receive the composer directly, with fixed changed
                // values instead of this lambda's $changed.
                EpgSettingsRows(composer = `$composer`, changed = 0)
            }
            "Contrôle parental" -> {
                ParentalSettingsRows(this.flag5, this.onFlag5, this.parentalTag, this.onParental)
            }
            "Stockage" -> {
                InformativeRows(composer = `$composer`, changed = 54)
            }
            else -> {
                // Every unmatched section name ends up here.
                AboutSettingsRows(this.onAboutParental)
            }
        }
    }
}
