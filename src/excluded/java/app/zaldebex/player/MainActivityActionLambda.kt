/*
 * Bundles three unrelated four-argument callbacks into one Function4, and classId picks which body
 * runs. Id 0 saves a new playlist through MainViewModel.addPlaylist and reports the outcome with a
 * MainActivityNoticeLambda of id 4. Id 1 passes the login fields to a handler and then hides the
 * login view. Any other id renders MoviePreviewPanel as composable content. arg0 and arg2 hold the
 * captured values for the chosen body and are cast on every call, so a classId paired with the
 * wrong captures throws ClassCastException.
 */
package app.zaldebex.player

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.vod.MoviePreviewPanel

class MainActivityActionLambda(private val arg0: Any?, private val classId: Int, private val arg2: Any?) : Function4<Any?, Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Unit = when (classId) {
        // The four string arguments are, in order, name, server URL, username and password.
        0 -> invoke((arg0 as MainViewModel), (arg2 as Context), (p1 as String), (p2 as String), (p3 as String), (p4 as String))
        1 -> invoke((arg0 as (String, String, String, String) -> Unit), (arg2 as MutableState<Boolean>), (p1 as String), (p2 as String), (p3 as String), (p4 as String))
        else -> invoke((arg0 as (Int) -> String?), (arg2 as (Int) -> Float?), p1, p2, p3, p4)
    }
    private fun invoke(model: MainViewModel, context: Context, name: String, serverUrl: String, username: String, password: String) {
        model.addPlaylist(name, serverUrl, username, password, MainActivityNoticeLambda(context, 4))
    }
    private fun invoke(onLogin: (String, String, String, String) -> Unit, showLogin: MutableState<Boolean>, name: String, serverUrl: String, username: String, password: String) {
        onLogin(name, serverUrl, username, password)
        // This runs only after onLogin returns, so a handler that throws leaves the login view
        // showing.
        showLogin.value = false
    }
    // Composable content for the movie preview; invoked with the composer and change flags supplied by the caller
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun invoke(label: (Int) -> String?, stars: (Int) -> Float?, item: Any?, modifier: Any?, composer: Any?, changed: Any?) {
        // Label and stars are looked up only for a non-null movie; with no movie both reach the
        // panel as null.
        val panel: @Composable (Movie?, Modifier) -> Unit = { movie, panelModifier ->
            MoviePreviewPanel(
                movie,
                if (movie != null) label(movie.streamId) else null,
                if (movie != null) stars(movie.streamId) else null,
                panelModifier
            )
        }
        (panel as Function4<Any?, Any?, Any?, Any?, Any?>).invoke(item, modifier, composer, changed)
    }
}
