/*
 * Holds two small preview pieces: a black "unavailable" placeholder and a live-preview entry point
 * that passes its URL unchanged to CatchupVideoPreview, so live and catch-up previews share one
 * player composable.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.epg.CatchupVideoPreview
import app.zaldebex.player.ui.main.TvC

/** Shown in place of a preview whose stream carries no picture. */
@Composable
fun PreviewUnavailable() {
    // It fills its parent, so it takes the size of whatever preview box holds it.
    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        Text("Aperçu indisponible", color = TvC.Muted, fontSize = 12.sp)
    }
}

/**
 * Muted live preview of [url]: the catch-up preview's player (stream gate turn, 30 s, preview
 * guard, curfew and player openings close it, released when it leaves the screen).
 */
@Composable
fun ChannelVideoPreview(url: String) = CatchupVideoPreview(url)
