/*
 * Draws the player's bottom controls and a few small pieces around them for a TV-style,
 * remote-driven screen. ModernPlayerBar works out the displayed position and progress, then hands
 * everything to either the live bar or the on-demand bar. The pill buttons track their own focus
 * state, restyle themselves from it, and call onMark each time they gain focus. The info dialog
 * turns the raw video size and network-quality string into labels before passing them to the
 * shared info sheet. TransparencyPanel closes itself on Back or Menu.
 */
package app.zaldebex.player.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.media3.common.VideoSize
import app.zaldebex.player.ui.InfoLine
import app.zaldebex.player.ui.WgmInfoSheet
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.ui.theme.SurfaceDark
import kotlin.ranges.coerceIn

// Player control bar: shows the live bar for live streams and the VOD bar otherwise.
@Composable
fun ModernPlayerBar(
    modifier: Modifier,
    title: String,
    isLive: Boolean,
    isPlaying: Boolean,
    position: Long,
    duration: Long,
    scrubPosition: Long?,
    subtitle: String?,
    statusText: String?,
    liveInfo: LivePlayerInfo,
    showLeftPanel: Boolean = true,
    showRightPanel: Boolean = true,
    showDetails: Boolean,
    leftLevel: Float,
    rightLevel: Float,
    onPreviousChannel: () -> Unit,
    onNextChannel: () -> Unit,
    onOpenChannelList: () -> Unit,
    onTogglePlay: () -> Unit,
    onOpenAudioTrack: () -> Unit,
    onToggleSubtitle: () -> Unit,
    onOpenSettings: () -> Unit,
    onRewind: () -> Unit,
    onFastForward: () -> Unit,
    onSeekTo: (Long) -> Unit,
    onSeekPreview: (Long) -> Unit,
    onSeekEnd: (Long) -> Unit,
    onDismissResume: () -> Unit = {},
    onOpenMore: () -> Unit,
    onClose: () -> Unit,
    onLeftLevelChange: (Float) -> Unit,
    onRightLevelChange: (Float) -> Unit,
    playFocus: FocusRequester,
    rewindFocus: FocusRequester,
    forwardFocus: FocusRequester,
    audioFocus: FocusRequester,
    subtitleFocus: FocusRequester,
    moreFocus: FocusRequester,
    settingsFocus: FocusRequester,
    closeFocus: FocusRequester,
    previousChannelFocus: FocusRequester,
    nextChannelFocus: FocusRequester,
    channelListFocus: FocusRequester,
    onFocusUp: () -> Unit
) {
    // While scrubbing, the scrub position is shown instead of the playback position.
    val displayPosition = scrubPosition ?: position
    // Progress is the position as a fraction of the duration, clamped to 0..1. For example, 30_000
    // / 120_000 gives 0.25, and a scrub past the end gives 1. A zero or negative duration yields 0
    // rather than dividing by zero.
    val progress = if (duration > 0L) (displayPosition.toFloat() / duration.toFloat()).coerceIn(0f, 1f) else 0f
    val scrollState = rememberScrollState()

    // The live branch receives no position, duration or play/seek callbacks. It gets statusText
    // with null turned into an empty string, plus the channel-navigation callbacks and their focus
    // requesters.
    if (isLive) {
        LiveBarC(modifier, title, liveInfo, statusText.orEmpty(), showLeftPanel, showRightPanel, onPreviousChannel, onNextChannel, onOpenChannelList, onOpenAudioTrack, onToggleSubtitle, onOpenSettings, onOpenMore, previousChannelFocus, nextChannelFocus, channelListFocus, audioFocus, subtitleFocus, moreFocus, settingsFocus, onFocusUp)
        return
    }
    if (!isLive) {
        // The on-demand branch receives the already-merged displayPosition and the computed
        // progress, and also the raw nullable scrubPosition. subtitle is made non-null here, while
        // statusText is passed through unchanged and may still be null.
        VodBarC(modifier, title, isPlaying, displayPosition, duration, progress, scrubPosition, subtitle.orEmpty(), statusText, showLeftPanel, showRightPanel, onTogglePlay, onOpenAudioTrack, onToggleSubtitle, onOpenSettings, onRewind, onFastForward, onSeekTo, onSeekPreview, onSeekEnd, onDismissResume, onOpenMore, playFocus, rewindFocus, forwardFocus, audioFocus, subtitleFocus, moreFocus, settingsFocus, onFocusUp)
        return
    }
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = SurfaceDark.copy(alpha = 0.92f),
        shadowElevation = 12.dp,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.24f))
    ) {
    }
}


/** Panneau animé (fondu + léger glissement vertical) ; Retour ou Menu le ferme. */
@Composable
private fun TransparencyPanel(visible: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    // zIndex 3 draws the panel above siblings in the same parent that have a lower zIndex. Both
    // transitions take 160 ms and slide by a quarter of the panel's height from above. A 200 px
    // tall panel, for example, starts 50 px higher as it fades in and leaves the same way.
    AnimatedVisibility(
        visible = visible,
        modifier = Modifier.zIndex(3f),
        enter = fadeIn(tween(160)) + androidx.compose.animation.slideInVertically(tween(160)) { -it / 4 },
        exit = fadeOut(tween(160)) + androidx.compose.animation.slideOutVertically(tween(160)) { -it / 4 },
    ) {
        // The key handler sits on the panel's own box. Preview key events only reach it while
        // focus is on this box or something inside it.
        Box(
            Modifier
                .background(Color(0xFF15151A).copy(alpha = 0.97f), RoundedCornerShape(14.dp))
                .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(14.dp))
                .onPreviewKeyEvent { ev ->
                    if (ev.type == KeyEventType.KeyDown && (ev.key == Key.Back || ev.key == Key.Menu)) {
                        // Returning true consumes the KeyDown, so ancestors do not also receive
                        // that Back or Menu press. Any other key, and every KeyUp, returns false
                        // and keeps propagating.
                        onDismiss(); true
                    } else false
                }
                .padding(14.dp)
                .width(270.dp),
        ) { content() }
    }
}

/** Petit badge « LIVE » (point rouge + libellé). */
@Composable
private fun LiveIndicatorBadge(modifier: Modifier = Modifier) {
    // A pill-shaped translucent black background with a fixed red dot and a fixed label, laid out
    // horizontally.
    Row(
        modifier = modifier
            .background(Color.Black.copy(alpha = 0.45f), RoundedCornerShape(24.dp))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(Modifier.size(9.dp).background(Color(0xFFE05252), CircleShape))
        Text("LIVE", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 1.5.sp)
    }
}

/** Libellé de statut : point coloré + libellé. */
@Composable
private fun StatusLabel(label: String, dot: Color) {
    // The caller chooses the dot colour. The text is always white.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Box(Modifier.size(8.dp).background(dot, CircleShape))
        Text(
            label,
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 1.4.sp,
        )
    }
}

/**
 * Round-cornered button that shows only an icon when label is null: it then gets a fixed 56 dp
 * width and no horizontal padding. With a label it sizes to its content, with 18 dp padding and an
 * 8 dp gap after the icon.
 */
@Composable
fun PillC(
    icon: ImageVector,
    label: String?,
    fr: FocusRequester,
    onClick: () -> Unit,
    onMark: () -> Unit,
    enabled: Boolean = false,
) {
    val colors = TvC.ChannelColors
    // This flag is local to each pill and is only updated by the focus listener below. It drives
    // both the fill colour and the text colour.
    var focused by remember { mutableStateOf(false) }
    val cyan = TvC.Cyan
    val text = TvC.Text
    val ink = TvC.Ink

    val shape = RoundedCornerShape(20.dp)
    val modifier = Modifier
        .height(40.dp)
        .let { if (label == null) it.width(56.dp) else it }
        .clip(shape)
        .background(
            when {
                // Priority order: focus wins over enabled, so a focused, enabled pill is white,
                // not cyan.
                focused -> Color.White
                // The thin white outline is only drawn when the pill is neither focused nor
                // enabled. The filled states use a transparent border instead.
                enabled -> cyan
                else -> Color.Transparent
            },
        )
        .border(
            1.dp,
            if (!focused && !enabled) Color.White.copy(alpha = 0.16f) else Color.Transparent,
            shape,
        )
        .focusRequester(fr)
        .onFocusChanged {
            // onMark fires on every focus gain, not on focus loss. focusRequester and this
            // listener come before clickable, so they attach to the focus target that clickable
            // provides.
            focused = it.isFocused
            if (it.isFocused) onMark()
        }
        .clickable(onClick = onClick)
        .padding(horizontal = if (label == null) 0.dp else 18.dp)

    val fg = when {
        // The dark ink colour is used on both filled backgrounds (white and cyan). The normal text
        // colour is used only on the transparent background.
        focused -> ink
        enabled -> ink
        else -> text
    }

    Row(modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
        // The label doubles as the icon's content description, so an icon-only pill has a null
        // description.
        Icon(icon, label, tint = fg, modifier = Modifier.size(20.dp))
        if (label != null) {
            Spacer(Modifier.width(8.dp))
            Text(label, color = fg, fontSize = 14.sp, fontWeight = FontWeight.Bold, maxLines = 1)
        }
    }
}

/** Boîte de dialogue d'informations de lecture : lignes label/valeur. */
@Composable
fun PlaybackInfoDialog(
    bitrate: String,
    live: Boolean,
    size: VideoSize,
    networkQuality: String,
    onClose: () -> Unit,
) {
    // The resolution label is chosen from the width alone, checked from largest to smallest. For
    // example, 1920×1080 gives "Full HD", and 854×480 falls through to "854p". A width of 0, as
    // when the size is not yet known, shows the pending-detection text.
    val resLabel = when {
        size.width >= 3840 -> "4K / UHD"
        size.width >= 1920 -> "Full HD"
        size.width >= 1280 -> "HD"
        size.width > 0 -> "${size.width}p"
        else -> "Détection en cours"
    }
    // Only the exact strings "low" and "high" are recognised. Any other value, including an empty
    // one, is shown as the middle level.
    val qualityFr = when (networkQuality) { "low" -> "Faible"; "high" -> "Élevé"; else -> "Moyen" }
    // The meta list always has two entries: the playback type, then the same resolution label used
    // in the "Qualité" line.
    val meta = listOf(if (live) "Direct" else "À la demande", resLabel)
    // Width and height are shown only when the width is positive. Otherwise the pending-detection
    // text is used.
    val imageDims = if (size.width > 0) "${size.width} × ${size.height}" else "Détection en cours"
    // The bitrate string is passed to the sheet unchanged, together with the close callback and
    // the French title.
    WgmInfoSheet(
        bitrate,
        onClose,
        "Informations de lecture",
        meta = meta,
        live = live,
        lines = listOf(
            InfoLine("Image", imageDims),
            InfoLine("Qualité", resLabel),
            InfoLine("Tampon réseau", qualityFr),
            InfoLine("Lecteur", "ExoPlayer"),
        ),
    )
}

/** Bottom-bar pill: optional key-colour dot, a vector icon and a label; gets a white ring when focused. */
@Composable
fun PlayerBarPill(
    icon: ImageVector,
    label: String,
    fr: FocusRequester,
    onClick: () -> Unit,
    onMark: () -> Unit,
    accent: RemoteKey? = null,
) {
    // Unlike PillC, this pill takes its colours from the MaterialTheme scheme. It has no enabled
    // state, so focus alone switches it between filled and outlined.
    var focused by remember { mutableStateOf(false) }
    val bg = if (focused) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.06f)
    val fg = if (focused) Color(0xFF04121B) else MaterialTheme.colorScheme.onSurface

    Row(
        Modifier
            .height(38.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(bg)
            .border(if (focused) 3.dp else 1.dp, if (focused) Color.White else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.18f), RoundedCornerShape(9.dp))
            .focusRequester(fr)
            .onFocusChanged {
                // As in PillC, onMark runs on each focus gain, and the listener sits before
                // clickable so it observes that element's focus.
                focused = it.isFocused
                if (it.isFocused) onMark()
            }
            .clickable(onClick = onClick)
            .padding(horizontal = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(7.dp),
    ) {
        // The coloured dot appears only when an accent key is given. Its colour comes from that
        // RemoteKey's colour value.
        if (accent != null) Box(Modifier.size(8.dp).background(accent.colour, CircleShape))
        Icon(icon, label, tint = fg, modifier = Modifier.size(17.dp))
        Text(label, color = fg, fontSize = 12.5.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.3.sp, maxLines = 1)
    }
}
