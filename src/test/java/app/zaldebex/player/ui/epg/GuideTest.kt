/*
 * Runs the full MainActivity on a TV configuration, with a playlist pointing at the StubServers
 * provider saved in the app's own database and stored as the last playlist, so the app opens Home
 * signed in. Expected titles and times are computed from slot, the index of the current half-hour:
 * slot % 5 picks the title and slot × 1,800 gives the start. Keys go as down and up pairs
 * dispatched on the UI thread. The hero panel, tagged guide_hero, is searched on the unmerged tree
 * so each text inside it matches on its own.
 */
package app.zaldebex.player.ui.epg

import android.content.Context
import android.view.KeyEvent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivity
import app.zaldebex.player.Screen
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.utils.Reminders
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The guide behind the gate, on the provider stand-in's EPG (30-minute slots cycling the channel's titles). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class GuideTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() = runBlocking {
                val settings = AppSettings(context)
                settings.storeLicence(UNREACHABLE)
                // The app's own database is used, not an in-memory one, so the activity started by
                // the rule finds this playlist; the returned Long id is stored as an Int.
                val id = PlaylistDatabase.getDatabase(context).playlistDao()
                    .insertPlaylist(Playlist(name = "DEMO", host = StubServers.provider(), user = "demo", pass = "demo"))
                settings.setLastPlaylistId(id.toInt())
            }
        })
        .around(compose)

    // The stand-in's titles of channel 101 (demoune.fr), one per slot in turn.
    private val titles = listOf("Le Journal", "Météo", "Le Grand Magazine", "Jeu : Questions pour tous", "Série : Les Voisins")
    /**
     * Taken once at construction: at 3,600,000 seconds the slot is 2,000, which picks title 0.
     */
    private val slot = System.currentTimeMillis() / 1000 / 1800

    private fun clock(seconds: Long) = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000))

    private fun press(code: Int) {
        compose.runOnUiThread {
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        compose.waitForIdle()
    }

    /**
     * Waits up to 20 seconds for the hero to contain the text.
     */
    private fun waitForHero(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodes(hasTestTag("guide_hero") and hasAnyDescendant(hasText(text)), useUnmergedTree = true)
            .fetchSemanticsNodes().isNotEmpty()
    }

    private fun openGuide() {
        // Home must be on screen before GUIDE is pressed, and the hero must then show the title on
        // air now.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag(Screen.Home.route).fetchSemanticsNodes().isNotEmpty() }
        press(KeyEvent.KEYCODE_GUIDE)
        waitForHero(titles[(slot % 5).toInt()])
    }

    @Test
    fun theGridShowsTheProgrammesAtTheirTimesAndGreenGoesToTheNextDay() {
        openGuide()
        // The hero also shows the current slot's start and end, 1,800 seconds apart.
        waitForHero("${clock(slot * 1800)} \u2013 ${clock(slot * 1800 + 1800)}")
        // The next slot's title is in the first row of the grid.
        compose.waitUntil(5_000) {
            compose.onAllNodesWithText(titles[((slot + 1) % 5).toInt()]).fetchSemanticsNodes().isNotEmpty()
        }
        // GREEN moves to the next day: 48 slots later, 86,400 seconds on, so the title index
        // becomes (slot + 48) % 5.
        press(KeyEvent.KEYCODE_PROG_GREEN)
        // 48 slots later, the same hour tomorrow.
        waitForHero(titles[((slot + 48) % 5).toInt()])
        // 86,400 + 1,800 = 88,200, the end of the same slot tomorrow.
        waitForHero("${clock(slot * 1800 + 86_400)} \u2013 ${clock(slot * 1800 + 88_200)}")
    }

    @Test
    fun okOnAComingProgrammeSetsThenCancelsItsReminder() {
        openGuide()
        // RIGHT moves to the next programme, whose title the hero must show before CENTER.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        val next = titles[((slot + 1) % 5).toInt()]
        waitForHero(next)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        // CENTER on a coming programme saves exactly one reminder for stream 101, starting at
        // (slot + 1) × 1,800, and shows its notice.
        compose.waitUntil(5_000) { Reminders.load(context).isNotEmpty() }
        val reminder = Reminders.load(context).single()
        assertEquals(101, reminder.streamId)
        assertEquals(next, reminder.title)
        assertEquals((slot + 1) * 1800, reminder.start)
        assertEquals("Rappel enregistré : « $next » à ${clock((slot + 1) * 1800)}.", AppNotice.current.value?.text)
        // A second CENTER on the same programme removes the reminder and shows the cancel notice.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        compose.waitUntil(5_000) { Reminders.load(context).isEmpty() }
        assertEquals("Rappel annulé.", AppNotice.current.value?.text)
    }
}
