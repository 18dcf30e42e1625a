/*
 * Turns one two-argument callback into either catch-up navigation or a composable host, chosen by
 * classId. The two catch-up ids take a LiveStream and an EpgProgram. They ask the model for a
 * playback and navigate to the player route. The other ids take a composer and changed flags. They
 * render a screen that gets the shared model and nav controller.
 */
package app.zaldebex.player

import android.net.Uri
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenuHost
import app.zaldebex.player.ui.WgmServices
import kotlin.jvm.functions.Function2

/** classId 0 and 1 start catch-up playback, 2 renders the quick menu host, any other id the services screen. */
class MainActivityCatchupLambda(
    val model: MainViewModel,
    val controller: NavHostController,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * The Int i is not stored: only classId decides what invoke does, so two objects with the same
     * classId act the same whatever i was.
     */
    constructor(model: MainViewModel, controller: NavHostController, i: Int, classId: Int) :
        this(model, controller, classId)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId) {
            0, 1 -> {
                // If startCatchupPlayback returns null, nothing is navigated. Otherwise Uri.encode
                // percent-encodes the URL, so characters like ? or & in it stay inside the url
                // parameter instead of splitting the route.
                model.startCatchupPlayback(p1 as LiveStream, p2 as EpgProgram)?.let { playback ->
                    controller.navigate("player?url=" + Uri.encode(playback.url))
                }
                // Both catch-up ids return Unit, whether or not navigation happened.
                Unit
            }
            2 -> {
                val composer = p1 as ComposerImpl
                // p2 is only checked to be an Int, and a non-Int throws ClassCastException; the
                // host receives updateChangedFlags(1), not the incoming value.
                p2 as Int
                QuickMenuHost(
                    model,
                    controller,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }
            else -> {
                val composer = p1 as ComposerImpl
                p2 as Int
                WgmServices(
                    model,
                    controller,
                    composer,
                    Updater.updateChangedFlags(1),
                )
            }
        }
    }
}
