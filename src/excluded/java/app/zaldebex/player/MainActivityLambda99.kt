/*
 * Action callback for a stream, where a null stream does nothing. Ids 0 and 1 prepare live
 * playback and open the player route with the encoded live URL. Any other id selects the stream
 * for catch-up, sets the catch-up request flag and opens the epg route.
 */
package app.zaldebex.player

import android.net.Uri
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel

class MainActivityLambda99(
    private val stream: LiveStream?,
    private val model: MainViewModel,
    private val controller: NavHostController,
    private val classId: Int
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                val nonNullStream = stream ?: return
                // Runs before the live URL is built and before navigation.
                model.prepareLivePlayback(nonNullStream)
                controller.navigate(
                    "player?url=${Uri.encode(model.liveUrlFor(nonNullStream.streamId, nonNullStream.directSource))}"
                )
            }
            1 -> {
                val nonNullStream = stream ?: return
                model.prepareLivePlayback(nonNullStream)
                controller.navigate(
                    "player?url=${Uri.encode(model.liveUrlFor(nonNullStream.streamId, nonNullStream.directSource))}"
                )
            }
            else -> {
                val nonNullStream = stream ?: return
                model.selectCatchupStream(nonNullStream)
                // Set before navigating, so it is already true when the epg route is opened.
                model.wgmCatchupRequested = true
                controller.navigate("epg")
            }
        }
    }
}
