package app.zaldebex.player.ui.channels

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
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
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.ListManagementRoute
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Live TV and list management over the real view model, signed in to the provider stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class LiveTvTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                // The bare host activity of the composables under test, and a licence an earlier
                // activation left (its server out of reach).
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                runBlocking { AppSettings(context).storeLicence(UNREACHABLE) }
            }
        })
        .around(compose)

    private val db = Room.inMemoryDatabaseBuilder(context, PlaylistDatabase::class.java).allowMainThreadQueries().build()
    // Made after the rule has stored the licence: a view model collecting the settings first would
    // hold their first read on the main thread that the rule blocks.
    private val vm by lazy { MainViewModel(db.playlistDao(), AppSettings(context), null, context) }
    private val provider = StubServers.provider()
    private lateinit var nav: NavHostController

    @After
    fun close() {
        vm.viewModelScope.cancel()
        db.close()
    }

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

    /** Signs in, shows the live route (the player's route only records its address here) and waits for the first group. */
    private fun showLive(): Int {
        var signedIn: Boolean? = null
        vm.login("demo list", provider, "demo", "demo", null, null) { signedIn = it }
        waitFor { signedIn != null && vm.categories.isNotEmpty() && vm.currentPlaylistId.value != null }
        assertTrue(signedIn!!)
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, "categories") {
                composable("categories") { ChannelScreen(vm, nav) }
                composable("list_management") { ListManagementRoute(vm) }
                composable("player?url={url}", listOf(navArgument("url") { type = NavType.StringType; nullable = true })) {}
            }
        }
        waitFor { vm.streams.isNotEmpty() && vm.currentEpgMap.isNotEmpty() }
        return vm.currentPlaylistId.value!!
    }

    private fun playedUrl(): String? =
        nav.currentBackStackEntry?.takeIf { it.destination.route == "player?url={url}" }?.arguments?.getString("url")

    @Test
    fun groupsAndChannelsWithNowAndNextThenATypedNumberOpensItsChannel() {
        showLive()
        listOf("★ Favoris", "FR | Généraliste", "FR | Sport", "FR: Demo Une FHD", "FR: Demo Cinéma 4K").forEach {
            compose.onAllNodesWithText(it).onFirst().assertExists()
        }
        // Now on the rows; next in the side panel once the focused channel has settled.
        val now = MainViewModel.decodeEpgText(vm.currentEpgMap.getValue(102).title)
        compose.onNodeWithText(now).assertExists()
        compose.mainClock.advanceTimeBy(1_000)
        waitFor { vm.epgPrograms.isNotEmpty() }
        val seconds = System.currentTimeMillis() / 1000
        val next = vm.epgPrograms.filter { it.startTimestamp!!.toLong() > seconds }.minBy { it.startTimestamp!!.toLong() }
        compose.onNodeWithText(MainViewModel.decodeEpgText(next.title)).assertExists()

        compose.onRoot().performKeyInput { pressKey(Key.Two) }
        compose.onNodeWithText("Chaîne 2").assertExists()
        compose.mainClock.advanceTimeBy(1_300)
        compose.waitForIdle()
        assertEquals("$provider/live/demo/demo/102.ts", playedUrl())
    }

    @Test
    fun blueKeepsAFavouriteAndOkPlaysTheLiveAddress() {
        val playlistId = showLive()
        compose.onRoot().performKeyInput { pressKey(Key.ProgramBlue) }
        waitFor { runBlocking { db.playlistDao().getFavoriteChannels(playlistId).first() }.map { it.streamId } == listOf(101) }
        waitFor { compose.onAllNodesWithText("★").fetchSemanticsNodes().isNotEmpty() }

        compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        compose.waitForIdle()
        assertEquals("$provider/live/demo/demo/101.ts", playedUrl())
    }

    @Test
    fun theParentalLockKeepsTheAdultGroupOut() {
        showLive()
        val adult = "FR | ADULTES XXX +18"
        waitFor { compose.onAllNodesWithText(adult).fetchSemanticsNodes().isNotEmpty() }
        // The adult group is open when the lock goes on.
        compose.onNodeWithText(adult).performClick()
        waitFor { compose.onAllNodesWithText("XXX: Demo Nuit").fetchSemanticsNodes().isNotEmpty() }
        // What the shell does when the lock is turned on, then off.
        compose.runOnIdle { vm.refreshHero(true) }
        waitFor { compose.onAllNodesWithText(adult).fetchSemanticsNodes().isEmpty() && vm.streams.isNotEmpty() }
        // Live TV is back on an allowed group, without the adult channel.
        assertEquals("1", vm.selectedLiveCategoryId)
        assertTrue(compose.onAllNodesWithText("XXX: Demo Nuit").fetchSemanticsNodes().isEmpty())
        compose.runOnIdle { vm.refreshHero(false) }
        waitFor { compose.onAllNodesWithText(adult).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun aHiddenGroupLeavesTheChipsAndAMovedOneKeepsItsPlace() {
        val playlistId = showLive()
        // Hiding is per type: a film group that its own numbering also calls "3" is hidden.
        runBlocking { db.playlistDao().insertHiddenCategory(HiddenCategory("3", playlistId, "vod")) }
        waitFor { vm.hiddenCategories.value.isNotEmpty() }
        compose.onAllNodesWithText("FR | ADULTES XXX +18").onFirst().assertExists()
        compose.runOnIdle { nav.navigate("list_management") }
        compose.onNode(hasText("Masquer") and hasAnySibling(hasText("FR | ADULTES XXX +18"))).performClick()
        compose.onNode(hasAnySibling(hasText("FR | Sport")) and hasContentDescription("Monter")).performClick()
        waitFor { vm.categories.map { it.categoryId } == listOf("2", "1", "3") }

        compose.runOnIdle { nav.popBackStack() }
        waitFor { compose.onAllNodesWithText("FR | ADULTES XXX +18").fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("2", "1", "3"), vm.categories.map { it.categoryId })
        // The chips (below the header, which also names the current group) keep the moved order.
        fun chipX(name: String) = compose.onAllNodesWithText(name).fetchSemanticsNodes().maxBy { it.positionInRoot.y }.positionInRoot.x
        assertTrue(chipX("FR | Sport") < chipX("FR | Généraliste"))
    }
}
