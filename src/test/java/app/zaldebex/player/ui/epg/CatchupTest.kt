/*
 * Hosts EpgRoute in a bare ComponentActivity next to an empty player destination, over a real
 * MainViewModel signed in to the provider and an in-memory Room database. openCatchupOn101 signs
 * in, selects stream 101 for catch-up and sets wgmCatchupRequested before the content is set, then
 * waits for that channel's programmes. Each test clicks a programme row by its "HH:mm – HH:mm"
 * label, then either reads the address the player route got or checks that none was opened. One
 * test moves the device time zone, so the zone found at construction is put back in close.
 */
package app.zaldebex.player.ui.epg

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.MainViewModel
import org.junit.Assert.assertEquals
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The catch-up browser under the real view model signed in to the provider stand-in (channel 101
 * keeps 7 days), the epg route hosted next to a player destination that records its address.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class CatchupTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // The bare host activity of the route under test, and a licence an earlier activation left
        // (its server out of reach).
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            runBlocking { AppSettings(context).storeLicence(UNREACHABLE) }
        }
    }).around(compose)

    private val provider = StubServers.provider()
    private val db = Room.inMemoryDatabaseBuilder(context, PlaylistDatabase::class.java).allowMainThreadQueries().build()
    // Made after the rule has stored the licence.
    private val vm by lazy { MainViewModel(db.playlistDao(), AppSettings(context), null, context) }
    private lateinit var nav: NavHostController

    /**
     * Captured when the test instance is made, before any test changes the default zone.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun close() {
        // The zone is restored before teardown continues, so a moved zone does not carry into
        // later tests.
        TimeZone.setDefault(zone)
        vm.viewModelScope.cancel()
        db.close()
    }

    /** The address the player route was opened with (its destination only records it here). */
    private fun playerUrl(): String? =
        nav.currentBackStackEntry?.takeIf { it.destination.route == "player?url={url}" }?.arguments?.getString("url")

    /** Runs the main looper, where the view model publishes, until [done] holds; then lets the screen settle. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        compose.waitForIdle()
    }

    /** Brings the day's programme shown as [row] ("HH:mm – HH:mm") into the list and clicks it. */
    private fun clickProgramme(row: String) {
        compose.waitForIdle()
        // Scrolling the list inside the catchup_programs tag to the row makes sure the row is
        // composed before the click, even if it starts off screen.
        compose.onNode(hasScrollToNodeAction() and hasAnyAncestor(hasTestTag("catchup_programs"))).performScrollToNode(hasText(row))
        compose.onAllNodesWithText(row).onFirst().performClick()
    }

    /**
     * Formats in the device's default zone and locale, like the row labels being matched.
     */
    private fun clock(seconds: Long) = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000))

    private fun openCatchupOn101() {
        var signedIn: Boolean? = null
        // Here login runs on the UI thread, and the callback result is checked by the waitFor that
        // follows.
        compose.runOnUiThread { vm.login("demo", provider, "demo", "demo", null, null) { signedIn = it } }
        waitFor {
            signedIn == true && vm.currentPlaylistId.value != null && vm.catchupStreams.isNotEmpty() && vm.categories.isNotEmpty()
        }
        compose.runOnUiThread {
            // Both are set on the UI thread before setContent, so EpgRoute opens with channel 101
            // already selected.
            vm.selectCatchupStream(vm.catchupStreams.first { it.streamId == 101 })
            vm.wgmCatchupRequested = true
        }
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "epg") {
                composable("epg") { EpgRoute(vm, nav, FocusRequester()) }
                composable("player?url={url}", listOf(navArgument("url") { type = NavType.StringType; nullable = true })) {}
            }
        }
        waitFor { vm.epgPrograms.isNotEmpty() }
    }

    @Test
    fun aPastProgrammeOfTheChosenDayPlaysItsTimeshiftAddress() {
        openCatchupOn101()
        compose.onNodeWithText("Hier").performClick()
        // The row is the first half-hour of yesterday, from dayStart(now, -1), labelled start to
        // start plus 1,800 seconds.
        val start = dayStart(System.currentTimeMillis() / 1000, -1)
        val row = "${clock(start)} \u2013 ${clock(start + 1800)}"
        clickProgramme(row)
        compose.waitUntil(10_000) { playerUrl() != null }
        // The provider reads the start in its own time zone (server_info).
        val at = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("Europe/Paris") }
        // The address carries the length in minutes (30), the start formatted as yyyy-MM-dd:HH-mm
        // in Europe/Paris, and the stream id 101.
        assertEquals("$provider/timeshift/demo/demo/30/${at.format(Date(start * 1000))}/101.ts", playerUrl())
    }

    @Test
    fun aComingProgrammeIsNotPlayable() {
        // The device clock at about noon, so today still has programmes to come.
        val off = (12 - (System.currentTimeMillis() / 3_600_000 % 24).toInt() + 36) % 24 - 12
        // Etc/GMT names have the sign reversed, so Etc/GMT-8 is eight hours ahead of UTC and
        // Etc/GMT+8 eight hours behind.
        TimeZone.setDefault(TimeZone.getTimeZone(if (off > 0) "Etc/GMT-$off" else "Etc/GMT+${-off}"))
        openCatchupOn101()
        compose.onNodeWithText("Tous").performClick()
        // Two half-hours past the start of the current slot: at 12:10 this is 13:00, a programme
        // that has not started yet.
        val start = (System.currentTimeMillis() / 1000 / 1800 + 2) * 1800
        val row = "${clock(start)} \u2013 ${clock(start + 1800)}"
        clickProgramme(row)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Pas disponible en rattrapage.").fetchSemanticsNodes().isNotEmpty() }
        // No player was opened for the coming programme.
        assertNull(playerUrl())
    }
}
