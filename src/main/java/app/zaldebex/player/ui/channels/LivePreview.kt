package app.zaldebex.player.ui.channels

import android.content.Context
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.utils.PreviewGuard
import app.zaldebex.player.utils.ProviderStreamGate
import app.zaldebex.player.utils.VpnCurfew
import kotlinx.coroutines.delay

/** Shown in place of a preview whose stream carries no picture. */
@Composable
fun PreviewUnavailable() {
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        Text("Aperçu indisponible", color = TvC.Muted, fontSize = 12.sp)
    }
}

/**
 * Muted live preview of [url]. It waits for the stream gate's turn (never while a full-screen
 * player is open), gives way when a player opens or the VPN curfew closes streams, and is
 * released when it leaves the screen.
 */
@Composable
fun ChannelVideoPreview(url: String) {
    val context = LocalContext.current
    // Keyed on url: a new channel builds a fresh player, and the old one is released below.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            volume = 0f
            trackSelectionParameters = trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                .build()
        }
    }

    DisposableEffect(player) {
        ProviderStreamGate.previewOpened()
        onDispose {
            player.release()
            ProviderStreamGate.previewClosed()
            PreviewGuard.stopped(context)
        }
    }

    LaunchedEffect(player) {
        ProviderStreamGate.awaitPreviewTurn()
        // Marks a running preview; a marker left over at the next start means the TV rebooted
        // during a preview, and previews are then turned off.
        context.getSharedPreferences("zaldebex_preview_guard", Context.MODE_PRIVATE).edit()
            .putLong("started", System.currentTimeMillis()).commit()
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.playWhenReady = true
        delay(30_000)
        PreviewGuard.stopped(context)
    }

    LaunchedEffect(player) {
        ProviderStreamGate.previewsMustClose.collect {
            player.stop()
            player.clearMediaItems()
        }
    }

    LaunchedEffect(player) {
        VpnCurfew.closing.collect { player.stop() }
    }

    var noPicture by remember(player) { mutableStateOf(false) }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                noPicture = !tracks.isEmpty && !tracks.containsType(C.TRACK_TYPE_VIDEO)
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    if (noPicture) {
        PreviewUnavailable()
    } else {
        AndroidView(
            factory = { ctx -> TextureView(ctx) },
            modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f).background(Color.Black),
            update = { player.setVideoTextureView(it) },
        )
    }
}
