/*
 * Drives MainActivity on a TV configuration against a seeded playlist, and checks what the home
 * screen lists and where its clicks lead. The outer rule runs before the compose rule launches the
 * activity, so the licence, the playlist row and the last playlist id are already stored when the
 * activity starts. Each test first waits for the channel name to appear, which marks that sign-in
 * and the channel load have landed. It then acts on the screen and polls until the effect shows.
 */
package app.zaldebex.player.ui.main

import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.Screen
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.awaitOffMain
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.ui.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home behind the gate: a licence stored by an earlier activation (its server out of reach) and a playlist on the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class HomeTest {
    /**
     * The application context is used because the setup rule writes before any activity exists,
     * and the progress save needs a context too.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<MainActivity>()

    /**
     * The chain fixes the order: the ExternalResource's before() completes before the compose rule
     * starts the activity. Without it, the activity could start with no licence and no playlist
     * stored.
     */
    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() = runBlocking {
                val settings = AppSettings(context)
                settings.storeLicence(UNREACHABLE)
                // insertPlaylist returns the new row id as a Long, and it is narrowed with toInt()
                // for setLastPlaylistId.
                val id = PlaylistDatabase.getDatabase(context).playlistDao()
                    .insertPlaylist(Playlist(name = "DEMO", host = StubServers.provider(), user = "demo", pass = "demo"))
                settings.setLastPlaylistId(id.toInt())
            }
        })
        .around(compose)

    /**
     * Polls for up to 20 s until at least one node shows exactly this text. fetchSemanticsNodes
     * returns an empty list when nothing matches, where onNodeWithText would throw.
     */
    private fun waitForText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The first channel's name, whose appearance is the signal that home has loaded.
     */
    private val channel = "FR: Demo Une FHD"

    @Test
    fun homeListsTheProvidersFilmsAndChannels() {
        waitForText(channel)
        // Picks the scrollable container (the node with a scroll-to-index action) that holds the
        // node described as ZALDEBEX. It then scrolls it until the FILMS RÉCENTS row is in the
        // tree, so the film title below it can be found.
        compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasContentDescription("ZALDEBEX")))
            .performScrollToNode(hasText("FILMS RÉCENTS"))
        waitForText("Course Poursuite (2023) FHD")
    }

    @Test
    fun savedProgressGivesAContinueWatchingEntry() {
        waitForText(channel)
        // The interaction is taken before the save; it resolves the node again on each use, so it
        // sees the later enabled state.
        val history = compose.onNodeWithContentDescription("Continuer à regarder")
        val film = "Le Dernier Quai (2021)"
        // Saved off the main thread, as the player saves it; the main looper keeps running meanwhile.
        awaitOffMain {
            // The URL is built on the same provider host, with the same demo user and password as
            // the seeded playlist.
            AppSettings(context).saveWatchProgress(
                WatchHistoryItem("${StubServers.provider()}/movie/demo/demo/202.mp4", film, null, 600_000, 5_400_000, System.currentTimeMillis()),
            )
        }
        // assertIsEnabled throws while the entry is disabled. runCatching turns that into false,
        // so waitUntil keeps polling for up to 10 s until the saved progress enables it.
        compose.waitUntil(10_000) { runCatching { history.assertIsEnabled() }.isSuccess }
        history.performClick()
        // The click leads to a screen showing the saved title, which proves the entry carries that
        // film.
        waitForText(film)
    }

    @Test
    fun okOnAChannelOpensThePlayerRoute() {
        waitForText(channel)
        compose.onNodeWithText(channel).performClick()
        // Leaving home is detected by the Home route's tag disappearing from the semantics tree.
        compose.waitUntil(10_000) { compose.onAllNodesWithTag(Screen.Home.route).fetchSemanticsNodes().isEmpty() }
        // ViewModelProvider on the activity returns its MainViewModel, whose playingLiveStreamId
        // must now be 101, the clicked channel's stream id.
        val viewModel = ViewModelProvider(compose.activity)[MainViewModel::class.java]
        assertEquals(101, viewModel.playingLiveStreamId)
    }
}
