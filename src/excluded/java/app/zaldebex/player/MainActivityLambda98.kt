/*
 * Starts catch-up playback of a program on the captured stream, then opens the player route with
 * the playback URL encoded by Uri.encode so it fits in the query string. Both classId branches do
 * the same work. A null stream or a null result from startCatchupPlayback returns before
 * navigating, and a null program throws.
 */
package app.zaldebex.player

import android.net.Uri
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel

class MainActivityLambda98(
    private val stream: LiveStream?,
    private val model: MainViewModel,
    private val controller: NavHostController,
    private val classId: Int
) : (EpgProgram?) -> Unit {
    override fun invoke(program: EpgProgram?) {
        when (classId) {
            0 -> {
                program!!
                val nonNullStream = stream ?: return
                val playback = model.startCatchupPlayback(
                    stream = nonNullStream,
                    program = program
                ) ?: return
                controller.navigate("player?url=${Uri.encode(playback.url)}")
            }
            else -> {
                program!!
                val nonNullStream = stream ?: return
                val playback = model.startCatchupPlayback(
                    stream = nonNullStream,
                    program = program
                ) ?: return
                controller.navigate("player?url=${Uri.encode(playback.url)}")
            }
        }
    }
}
