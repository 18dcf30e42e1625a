/*
 * Draws a translucent, inset-aware bar for live playback: channel details on the left, optional
 * transport buttons in the middle and the `RightPanel` actions on the right. `showProgress` picks
 * the layout. When it is false, the centre box takes the spare width and the transport buttons
 * appear. When it is true, the left block takes that width and the centre box is not composed at
 * all. `showControls` only fades the buttons to alpha 0, so they keep their place in the row. Each
 * focus requester is attached only when the caller passes one. While progress is shown and the
 * user is not interacting, an effect calls `onDismiss`.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * Barre live : infos de la chaîne à gauche, contrôles de transport au centre et panneau
 * d'actions (favori, chaînes, groupes, infos, réglages) à droite.
 */
@Composable
private fun LiveBarC(
    modifier: Modifier,
    title: String,
    info: LivePlayerInfo,
    subtitle: String,
    showProgress: Boolean,
    showControls: Boolean,
    onPrevious: () -> Unit,
    onNext: () -> Unit,
    onFavorite: () -> Unit,
    onShowChannels: () -> Unit,
    onShowGroups: () -> Unit,
    onShowInfo: () -> Unit,
    onShowSettings: () -> Unit,
    focusPrevious: FocusRequester?,
    focusNext: FocusRequester?,
    focusFavorite: FocusRequester?,
    focusChannels: FocusRequester?,
    focusGroups: FocusRequester?,
    focusInfo: FocusRequester?,
    focusSettings: FocusRequester?,
    onDismiss: () -> Unit
) {
    val scheme = AppThemeV2.colors
    // The background is drawn at 60% opacity so the video stays visible behind the bar, and the
    // safe-drawing insets keep the content clear of system bars and cutouts.
    Surface(
        modifier = modifier
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .fillMaxWidth(),
        color = scheme.background.copy(alpha = 0.6f)
    ) {
        // SpaceBetween pins the info block and the right panel to the edges. Whichever child
        // carries `weight(1f)` then absorbs the remaining width: the left info row when
        // `showProgress` is true, otherwise the centre box.
        Row(
            modifier = Modifier
                .padding(start = 12.dp, end = 24.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Infos chaîne à gauche.
            Row(
                modifier = if (showProgress) Modifier.weight(1f) else Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // With no logo URL no placeholder is drawn, so the text column moves left into the
                // space.
                if (info.logoUrl != null) {
                    AsyncImage(
                        model = info.logoUrl, contentDescription = null,
                        modifier = Modifier.size(28.dp)
                            .clip(MaterialTheme.shapes.extraSmall)
                    )
                }
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        LiveChip(text = "LIVE", color = scheme.error)
                        // The quality chip comes from `info.height`, checked from highest to
                        // lowest. For example, 2160 gives "4K", 1080 gives "HD", and 576 gives no
                        // chip next to "LIVE".
                        if (info.height >= 2160) LiveChip(
                            text = "4K",
                            color = scheme.catSeries
                        ) else if (info.height >= 720) LiveChip(
                            text = "HD",
                            color = scheme.primaryContainer
                        )
                    }
                    // The title is limited to one line so a long channel name cannot make the bar
                    // taller.
                    Text(
                        text = title,
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.SemiBold),
                        color = scheme.onSurface, maxLines = 1
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The number is shown only when it is greater than zero, so 0 hides it.
                        if (info.channelNumber > 0) Text(
                            text = "${info.channelNumber}",
                            style = MaterialTheme.typography.labelSmall, color = scheme.primary
                        )
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.labelSmall, color = scheme.onSurfaceVariant
                        )
                        // Loading takes priority over the programme title. While loading, the line
                        // reads "En ce moment : Guide en chargement…"; otherwise it shows the
                        // programme title when there is one.
                        val live =
                            if (info.guideLoading) "Guide en chargement…" else info.programTitle
                        // With no title, "EPG indisponible" appears only if the channel has a
                        // guide and loading has finished. A channel without EPG shows nothing
                        // here.
                        if (live != null) Text(
                            text = "En ce moment : $live",
                            style = MaterialTheme.typography.labelSmall,
                            color = scheme.onSurfaceVariant, maxLines = 1
                        )
                        else if (info.hasEpg && !info.guideLoading)
                            // This notice is drawn at reduced alpha so a missing guide reads as
                            // secondary information.
                            Text(
                                text = "EPG indisponible",
                                style = MaterialTheme.typography.labelSmall,
                                color = scheme.onSurfaceVariant.copy(alpha = 0.6f)
                            )
                    }
                }
            }
            // Contrôles de transport centrés, affichés quand la progression ne l'est pas.
            if (!showProgress) {
                // `weight(1f, fill = true)` gives this box all the width left between the info
                // block and the right panel, and the content is centred inside it.
                Box(
                    modifier = Modifier
                        .padding(12.dp)
                        .weight(1f, fill = true),
                    contentAlignment = Alignment.Center
                ) {
                    // Alpha 0 hides the buttons but keeps them laid out and composed. The row
                    // width stays the same, and the attached focus requesters remain in place when
                    // the controls are toggled.
                    Row(
                        modifier = Modifier.then(if (showControls) Modifier else Modifier.alpha(0f)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Row(
                            modifier = Modifier,
                            verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)
                        ) {
                            // Passing `?: Modifier` leaves the chain unchanged when no requester
                            // is given, so the button simply cannot be focused through a
                            // requester.
                            TvControlButton(
                                icon = Icons.Default.SkipPrevious, contentDescription = "Précédent",
                                onClick = onPrevious,
                                modifier = Modifier
                                    .size(iconMd)
                                    .then(focusPrevious?.let { Modifier.focusRequester(it) }
                                        ?: Modifier)
                            )
                            // This centre button is sized with `iconLg`, while its neighbours use
                            // `iconMd`. It gets no focus requester.
                            TvControlButton(
                                icon = Icons.Default.PlayArrow, contentDescription = "En avant",
                                onClick = {},
                                modifier = Modifier
                                    .size(iconLg)
                            )
                            // This mirrors the previous button: it calls `onNext` and attaches
                            // `focusNext` only when that requester is non-null.
                            TvControlButton(
                                icon = Icons.Default.SkipNext, contentDescription = "Suivant",
                                onClick = onNext,
                                modifier = Modifier
                                    .size(iconMd)
                                    .then(focusNext?.let { Modifier.focusRequester(it) } ?: Modifier)
                            )
                        }
                    }
                }
            }

            // Panneau de droite : favori + Chaînes + Groupes + Infos + réglages.
            RightPanel(
                Modifier
                    .padding(
                        12.dp,
                    )
                    .then(if (showControls) Modifier else Modifier.alpha(0f)),
                info,
                Arrangement.spacedBy(12.dp),
                onFavorite,
                onShowChannels,
                onShowGroups,
                onShowInfo,
                onShowSettings,
                focusFavorite,
                focusChannels,
                focusGroups,
                focusInfo,
                focusSettings,
            )
        }
    }
    // This runs in an effect, so onDismiss fires once each time progress shows while the user is
    // not interacting, not on every recomposition.
    if (showProgress) {
        // `LaunchedEffect(Unit)` starts when this call enters composition and is cancelled when it
        // leaves. If `userInteracting` goes true and then false while progress stays shown, the
        // effect re-enters composition and `onDismiss` runs again.
        if (!info.userInteracting)
            // The effect runs `onDismiss` in a coroutine after composition, so the callback never
            // executes inside the composable body itself.
            LaunchedEffect(Unit) { onDismiss() }
    }
}
