/*
 * Drives the playlists screen of MainActivity on a TV configuration, with a stored licence and no
 * playlist, so the app starts on login and the list is reached through Mes playlists. waitFor
 * pumps the main looper and Compose until a condition holds. Notices are read from the global
 * AppNotice value, which the setup rule clears before launch so that a notice left by an earlier
 * test cannot satisfy a wait. One test takes a playlist through add, failed activation, edit,
 * activation and delete; the other checks when the form's confirm button is enabled.
 */
package app.zaldebex.player.ui.playlist

import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The playlists route behind the gate (a stored licence, its server out of reach), against the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class PlaylistsTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                // AppNotice is process-wide state that outlives the activity, so it is reset here
                // before the compose rule launches one.
                AppNotice.current.value = null
                runBlocking {
                    AppSettings(ApplicationProvider.getApplicationContext())
                        .storeLicence(UNREACHABLE)
                }
            }
        })
        .around(compose)

    /**
     * Declared as a getter, so each use looks up the MainViewModel of the current activity.
     */
    private val viewModel get() = ViewModelProvider(compose.activity)[MainViewModel::class.java]

    /** Runs the main looper (where the view model's results land) until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            // The failure message carries the current notice text, since most steps wait on a
            // notice.
            check(System.currentTimeMillis() < end) { "timed out; notice: ${AppNotice.current.value?.text}" }
            shadowOf(Looper.getMainLooper()).idle()
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForNotice(text: String) = waitFor { AppNotice.current.value?.text == text }

    /**
     * The match is limited to nodes inside a dialog, because the list's buttons carry the same
     * texts, such as Ajouter and Supprimer.
     */
    private fun dialogButton(text: String): SemanticsNodeInteraction =
        compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /** A first run lands on the login screen, whose "Mes playlists" opens the list. */
    private fun openPlaylists() {
        waitForText("Mes playlists")
        // The first match is taken because the text can match more than one node. performScrollTo
        // brings it on screen before the click.
        compose.onAllNodesWithText("Mes playlists")[0].performScrollTo().performClick()
        waitForText("Ajouter")
    }

    @Test
    fun aPlaylistIsAddedActivatedEditedAndDeleted() {
        openPlaylists()
        compose.onNodeWithText("Ajouter").performClick()
        compose.onNodeWithTag("tv_playlist_form_name").performTextInput("Démo")
        // A pasted link fills user and password; this one's password is wrong.
        compose.onNodeWithTag("tv_playlist_form_host")
            .performTextInput(StubServers.provider() + "/get.php?username=demo&password=nope&type=m3u")
        // Pasting the get.php link into the host field fills the user field from its username
        // parameter.
        compose.onNodeWithTag("tv_playlist_form_user").assertTextContains("demo")
        dialogButton("Ajouter").performClick()
        waitForNotice("Playlist enregistrée. Touchez ACTIVER pour l'utiliser.")
        waitForText("DÉMO")

        compose.onNodeWithText("Activer").performClick()
        // Activation fails because the password taken from the link is wrong, and the server's
        // message becomes the notice.
        waitForNotice("Invalid credentials")

        compose.onNodeWithContentDescription("Modifier").performClick()
        // performTextReplacement overwrites the stored password rather than appending to it.
        compose.onNodeWithTag("tv_playlist_form_password").performTextReplacement("demo")
        dialogButton("Enregistrer").performClick()
        waitForNotice("Playlist mise à jour")

        compose.onNodeWithText("Activer").performClick()
        // This time activation succeeds: the view model loads categories, and the row shows
        // ACTIVE.
        waitFor { viewModel.categories.isNotEmpty() }
        waitForText("ACTIVE")

        compose.onNodeWithContentDescription("Supprimer").performClick()
        dialogButton("Supprimer").performClick()
        waitForText("Aucune liste Xtream enregistrée")
        // The deleted playlist was the active one: its session ends.
        waitFor { viewModel.host.isEmpty() }
    }

    @Test
    fun theFormWantsAnHttpHostAndAUser() {
        openPlaylists()
        compose.onNodeWithText("Ajouter").performClick()
        compose.onNodeWithTag("tv_playlist_form_host").performTextInput("exemple.com:8080")
        compose.onNodeWithTag("tv_playlist_form_user").performTextInput("demo")
        compose.onNodeWithTag("tv_playlist_form_password").performTextInput("demo")
        // The host has no http scheme, so the button stays disabled even though user and password
        // are filled.
        dialogButton("Ajouter").assertIsNotEnabled()
        compose.onNodeWithTag("tv_playlist_form_host").performTextReplacement("http://exemple.com:8080")
        dialogButton("Ajouter").assertIsEnabled()
        // A user made only of a space disables the button again, so blank values count as missing,
        // not just empty ones.
        compose.onNodeWithTag("tv_playlist_form_user").performTextReplacement(" ")
        dialogButton("Ajouter").assertIsNotEnabled()
    }
}
