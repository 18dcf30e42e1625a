package app.zaldebex.player.ui.epg

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.MainViewModel
import org.junit.Assert.assertEquals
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
        // The host activity is not in the app's manifest.
        override fun before() {
            shadowOf(context.packageManager).addOrUpdateActivity(
                ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = context.packageName },
            )
        }
    }).around(compose)

    private val provider = StubServers.provider()
    private val vm = MainViewModel(
        Room.inMemoryDatabaseBuilder(context, PlaylistDatabase::class.java).allowMainThreadQueries().build().playlistDao(),
        AppSettings(context), null, context,
    )
    private var playerUrl by mutableStateOf<String?>(null)

    private fun clock(seconds: Long) = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(seconds * 1000))

    private fun openCatchupOn101() {
        var signedIn: Boolean? = null
        compose.runOnUiThread { vm.login("demo", provider, "demo", "demo", null, null) { signedIn = it } }
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idle()
            signedIn == true && vm.currentPlaylistId.value != null && vm.catchupStreams.isNotEmpty() && vm.categories.isNotEmpty()
        }
        compose.runOnUiThread {
            vm.selectCatchupStream(vm.catchupStreams.first { it.streamId == 101 })
            vm.wgmCatchupRequested = true
        }
        compose.setContent {
            val nav = rememberNavController()
            NavHost(nav, "epg") {
                composable("epg") { EpgRoute(vm, nav, FocusRequester()) }
                composable("player?url={url}") { playerUrl = it.arguments?.getString("url") }
            }
        }
        compose.waitUntil(20_000) { println("DBG err=${vm.error} cur=${vm.currentStreamId} pl=${vm.currentPlaylistId.value} sel=${vm.selectedCatchupStream?.streamId}"); vm.epgPrograms.isNotEmpty() }
    }

    @Test
    fun aPastProgrammeOfTheChosenDayPlaysItsTimeshiftAddress() {
        openCatchupOn101()
        compose.onNodeWithText("Hier").performClick()
        val start = dayStart(System.currentTimeMillis() / 1000, -1)
        val row = "${clock(start)} \u2013 ${clock(start + 1800)}"
        compose.waitUntil(10_000) { compose.onAllNodesWithText(row).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(row).onFirst().performClick()
        compose.waitUntil(10_000) { playerUrl != null }
        // The provider reads the start in its own time zone (server_info).
        val at = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("Europe/Paris") }
        assertEquals("$provider/timeshift/demo/demo/30/${at.format(Date(start * 1000))}/101.ts", Uri.decode(playerUrl))
    }

    @Test
    fun aComingProgrammeIsNotPlayable() {
        openCatchupOn101()
        compose.onNodeWithText("Tous").performClick()
        val start = (System.currentTimeMillis() / 1000 / 1800 + 2) * 1800
        val row = "${clock(start)} \u2013 ${clock(start + 1800)}"
        compose.waitUntil(10_000) { compose.onAllNodesWithText(row).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText(row).onFirst().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Pas disponible en rattrapage.").fetchSemanticsNodes().isNotEmpty() }
        assertNull(playerUrl)
    }
}
