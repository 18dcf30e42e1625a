/*
 * Builds the TV home screen from data, focus requesters and callbacks supplied by the caller. It
 * lays out a header, then a left column (hero card, up to six channel cards, group chips) beside a
 * fixed-width column of three content tiles, then a bottom row of shortcut buttons. Apart from
 * setting showContinue, it keeps no state of its own. Much of the code wires D-pad navigation:
 * focusProperties choose the up and down targets according to whether the channel and group rows
 * are shown, so focus never jumps to a row that is absent.
 */
package app.zaldebex.player.ui.main

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.LiveStream
import java.util.Locale

/**
 * Contenu de l'accueil TV : en-tête, zone hero (chaîne courante + EPG), rangée de chaînes,
 * groupes, tuiles Films/Séries/Guide et rangée de raccourcis.
 * Les données et les actions sont fournies par l'écran hôte.
 */
@Composable
fun TvHomeScreenContent(
    groups: List<String>,
    groupFocus: FocusRequester,
    channels: List<LiveStream>,
    firstChannelFocus: FocusRequester,
    heroFocus: FocusRequester,
    current: LiveStream?,
    wgmLive: WgmHomeLive?,
    moviesFocus: FocusRequester,
    onPlay: (LiveStream) -> Unit,
    onOpenLive: () -> Unit,
    tvLive: TvHomeLive?,
    channelNumbers: Map<Int, Int>,
    liveFocus: FocusRequester,
    onGroupClick: (String) -> Unit,
    history: List<WatchHistoryItem>,
    seriesHistory: List<WatchHistoryItem>,
    onMovies: () -> Unit,
    onSeries: () -> Unit,
    onGuide: () -> Unit,
    onSearch: () -> Unit,
    canContinue: Boolean,
    onPlaylists: () -> Unit,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    onSettings: () -> Unit,
    context: Context,
    showContinue: MutableState<Boolean>,
) {
    // The middle row takes weight(1f), so it gets all height left after the header and the
    // shortcut row, which are sized to their content.
    Column(
        Modifier
            .fillMaxSize()
            .background(HomeBackground)
            .padding(start = 48.dp, top = 26.dp, end = 48.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        HomeHeader()

        // ── HERO + CHAÎNES + GROUPES à gauche, tuiles de contenu à droite ──
        Row(
            Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // The left column takes weight(1f) of the row, i.e. whatever width remains after the
            // 330dp right column and the 18dp gap.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Programs are looked up by the current channel's streamId and stay null unless
                // both a current channel and wgmLive exist.
                val programs = if (current != null && wgmLive != null) wgmLive.programs(current.streamId) else null
                // The preview URL likewise needs both a current channel and tvLive. In the decode
                // lambda passed below, when wgmLive or its decode is missing, the input text is
                // returned unchanged, with null turned into an empty string by orEmpty().
                val previewUrl = if (current != null && tvLive != null) tvLive.previewUrl(current) else null
                // The start-over callback is dropped without a current channel, because it needs a
                // stream to pass.
                HeroCard(
                    current,
                    programs,
                    { wgmLive?.requestPrograms?.invoke(it.streamId) },
                    { wgmLive?.decode?.invoke(it) ?: it.orEmpty() },
                    heroFocus,
                    moviesFocus,
                    // Sans chaîne courante, on ouvre le Live.
                    { if (current != null) onPlay(current) else onOpenLive() },
                    { program -> if (current != null) tvLive?.startOver?.invoke(current, program) },
                    previewUrl,
                    Modifier.weight(1f),
                )

                // The channel row and its title are skipped entirely when the list is empty, which
                // is why the focus targets elsewhere test channels.isNotEmpty().
                if (channels.isNotEmpty()) {
                    SectionTitle()
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Only the first six channels are shown. The colour index wraps with i %
                        // ChannelColors.size when there are more cards than colours. Only the
                        // first card gets firstChannelFocus, the entry point other rows aim at.
                        channels.take(6).forEachIndexed { i, channel ->
                            ChannelCard(
                                channel,
                                channelNumbers[channel.streamId],
                                ChannelColors[i % ChannelColors.size],
                                Modifier
                                    .weight(1f)
                                    .then(if (i == 0) Modifier.focusRequester(firstChannelFocus) else Modifier)
                                    .focusProperties {
                                        up = heroFocus
                                        // Down goes to the first group chip when groups exist,
                                        // otherwise straight to the Live TV shortcut.
                                        down = if (groups.isNotEmpty()) groupFocus else liveFocus
                                    },
                                { onPlay(channel) },
                            )
                        }
                        // Spacers fill the empty slots so each card keeps a sixth of the width;
                        // with 4 channels, 6 - 4 = 2 spacers are added.
                        repeat(6 - channels.take(6).size) { Spacer(Modifier.weight(1f)) }
                    }
                }

                // ── GROUPES, au-dessus des raccourcis ──
                if (groups.isNotEmpty()) {
                    // The row is a fixed label followed by the chips, which take the remaining
                    // width.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            "Vos groupes",
                            Modifier.padding(end = 4.dp),
                            color = HomeText,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                        WholeChipsRow(Modifier.weight(1f), 10.dp) {
                            // Only the first chip carries groupFocus, so entering the row from
                            // above or below lands on it.
                            groups.forEachIndexed { i, group ->
                                GroupChip(
                                    label = group,
                                    modifier = (if (i == 0) Modifier.focusRequester(groupFocus) else Modifier)
                                        .focusProperties {
                                            // Without a channel row, up skips directly to the hero
                                            // card.
                                            up = if (channels.isNotEmpty()) firstChannelFocus else heroFocus
                                            down = liveFocus
                                        },
                                    onClick = { onGroupClick(group) },
                                )
                            }
                        }
                    }
                }
            }

            // Each of the three tiles has weight(1f), so they split the column height equally.
            Column(
                modifier = Modifier
                    .width(330.dp)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Reprise rapide : dernier film de l'historique, dernier épisode de série complet.
                val lastMovie = history.firstOrNull { it.url.lowercase(Locale.ROOT).contains("/movie/") }
                // A series entry is used only when seriesId, season and episode are all non-null,
                // so the S%02dE%02d format below never receives null. Both lookups take the first
                // matching entry, so the order of the caller's lists decides which item counts as
                // the latest. Movies are matched by "/movie/" in the URL, lowercased with
                // Locale.ROOT so the match ignores case.
                val lastSerie = seriesHistory.firstOrNull { it.seriesId != null && it.seasonNumber != null && it.episodeNumber != null }
                // The Movies tile carries moviesFocus, the same requester handed to HeroCard, so
                // the hero can move focus over to this column.
                ContentTile(
                    Icons.Filled.Movie,
                    "Films",
                    lastMovie?.let { "Reprendre : ${it.title}" } ?: "Nouveautés et catégories",
                    Modifier.weight(1f).focusRequester(moviesFocus),
                    onMovies,
                )
                // %02d pads to two digits: season 3, episode 7 gives "Reprendre S03E07".
                ContentTile(
                    Icons.Filled.VideoLibrary,
                    "Séries",
                    lastSerie?.let { "Reprendre S%02dE%02d".format(it.seasonNumber, it.episodeNumber) } ?: "Toutes les séries",
                    Modifier.weight(1f),
                    onSeries,
                )
                ContentTile(
                    Icons.Filled.CalendarMonth,
                    "Guide & Rattrapage",
                    "Programmes · 7 jours passés",
                    Modifier.weight(1f),
                    onGuide,
                )
            }
        }

        // Cible « haut » des raccourcis : groupes, sinon chaînes, sinon hero.
        val shortcutUp = if (groups.isNotEmpty()) groupFocus else if (channels.isNotEmpty()) firstChannelFocus else heroFocus

        // ── RANGÉE DE RACCOURCIS ──
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Every shortcut shares the same up target. Only Live TV carries liveFocus, the down
            // target used by the channel and group rows.
            ShortcutButton(Icons.Filled.Tv, shortcutUp, "Live TV", modifier = Modifier.focusRequester(liveFocus), onClick = onOpenLive)
            ShortcutButton(Icons.Filled.Search, shortcutUp, "Recherche", onClick = onSearch)
            // The Boolean argument is true only when canContinue is set and the history is
            // non-empty. A click only sets showContinue, and the host decides what to show.
            ShortcutButton(Icons.Filled.History, shortcutUp, "Continuer", canContinue && history.isNotEmpty(), onClick = { showContinue.value = true })
            ShortcutButton(Icons.Filled.PlaylistPlay, shortcutUp, "Listes", onClick = onPlaylists)
            // While refreshing, the label changes and the same Boolean slot receives false.
            ShortcutButton(Icons.Filled.Refresh, shortcutUp, if (refreshing) "Actualisation…" else "Actualiser", !refreshing, onClick = onRefresh)
            ShortcutButton(Icons.Filled.Settings, shortcutUp, "Réglages", onClick = onSettings)
            // The weighted spacer absorbs the free width, pushing the Quit button to the right end
            // of the row.
            Spacer(Modifier.weight(1f))
            // The activity is finished only when context is an Activity. Otherwise the safe cast
            // yields null and the click does nothing.
            ShortcutButton(Icons.Filled.ExitToApp, shortcutUp, "Quitter", onClick = { (context as? Activity)?.finish() })
        }
    }
}
