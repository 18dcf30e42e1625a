/*
 * Adapts MainViewModel.login to an untyped five-argument callback. It passes on a nullable
 * Playlist, three required strings and an optional one, and turns the accepted flag into a short
 * success or failure notice.
 */
package app.zaldebex.player

import android.content.Context
import android.widget.Toast

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel

class MainActivityLoginLambda(private val model: MainViewModel, private val context: Context) : Function5<Any?, Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?): Unit {
        model.login(p1 as Playlist?, p2 as String, p3 as String, p4 as String, p5 as String?) { accepted ->
            AppNotice.makeText(context, if (accepted) "Playlist mise à jour" else "Modification impossible", Toast.LENGTH_SHORT).show()
        }
    }
}
