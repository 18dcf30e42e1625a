package app.zaldebex.player.ui.vod

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.MainActivityNavigation
import app.zaldebex.player.StubServers
import app.zaldebex.player.TV
import app.zaldebex.player.UNREACHABLE
import app.zaldebex.player.storeLicence
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.local.PlaylistDatabase
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.search.SearchRoute
import app.zaldebex.player.ui.series.SeriesDetailRoute
import app.zaldebex.player.ui.series.SeriesRoute
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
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
import java.time.Duration

/**
 * The films, series and search routes under the real view model, signed in to the provider
 * stand-in behind the gate; the player's route only records the address a play navigates to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TV)
class VodScreensTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val compose = createAndroidComposeRule<ComponentActivity>()

    // Behind the gate: a licence stored by an earlier activation, its server out of reach.
    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
                runBlocking { AppSettings(context).storeLicence(UNREACHABLE) }
            }
        })
        .around(compose)

    private val db = Room.inMemoryDatabaseBuilder(context, PlaylistDatabase::class.java).allowMainThreadQueries().build()
    // Made after the rule has stored the licence (its first settings read waits for the main thread).
    private val vm by lazy { MainViewModel(db.playlistDao(), AppSettings(context), null, context) }
    private val provider = StubServers.provider()
    private lateinit var nav: NavHostController

    @After
    fun close() {
        vm.viewModelScope.cancel()
        db.close()
    }

    /** Runs the main looper, its clock included (the searches wait for a typing pause), until [done] holds. */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.waitForIdle()
            Thread.sleep(10)
        }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitForText(text: String) = waitFor(text) { shown(text) }

    /** Signs in, then shows [start] among the app's routes. */
    private fun show(start: String) {
        var signedIn: Boolean? = null
        vm.login("demo", provider, "demo", "demo", null, null) { signedIn = it }
        waitFor("login") { signedIn != null }
        assertTrue(signedIn!!)
        waitFor("categories") { vm.vodCategories.isNotEmpty() && vm.seriesCategories.isNotEmpty() }
        // The watch history is read while someone collects it, as the screens do.
        vm.viewModelScope.launch { vm.watchHistory.collect { } }
        // The activity's own screen gives way to the routes under test.
        compose.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = start) {
                composable("films") { FilmsRoute(vm, nav, false, null) {} }
                composable("movie_detail") { MovieDetailRoute(vm, nav) }
                composable("series") { SeriesRoute(vm, nav, false, null) {} }
                composable("series_detail") { SeriesDetailRoute(vm, nav) }
                composable("search") { SearchRoute(vm, nav) }
                composable("player?url={url}", listOf(navArgument("url") { type = NavType.StringType; nullable = true })) {}
            }
        }
    }

    /** The address the player's route was opened with, decoded as the player reads it. */
    private val played: String?
        get() = nav.currentBackStackEntry?.takeIf { it.destination.route == "player?url={url}" }
            ?.arguments?.getString("url")?.let(Uri::decode)

    // A title shows on its grid card and, under the cursor, again in the detail pane on the right.
    private fun left(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().minOf { it.positionInRoot.x }

    private fun openCard(text: String) {
        val nodes = compose.onAllNodesWithText(text)
        val xs = nodes.fetchSemanticsNodes().map { it.positionInRoot.x }
        nodes[xs.indexOf(xs.min())].performClick()
    }

    @Test
    fun aCategoryListsItsFilmsAndSortsThemByRating() {
        show("films")
        // Hiding is per type: a live group that its own numbering also calls "11" is hidden.
        waitFor("playlist") { vm.currentPlaylistId.value != null }
        runBlocking { db.playlistDao().insertHiddenCategory(HiddenCategory("11", vm.currentPlaylistId.value!!, "live")) }
        waitFor("hidden groups") { vm.hiddenCategories.value.isNotEmpty() }
        compose.onNodeWithText("Films | Documentaires").performClick()
        waitForText("Océans profonds")
        // By title first: "Les Alpes…" before "Océans…"; the rating puts 8,1 before no rating.
        assertTrue(left("Les Alpes vues du ciel") < left("Océans profonds"))
        compose.onNodeWithText("Note").performClick()
        waitFor("rating order") { left("Océans profonds") < left("Les Alpes vues du ciel") }
    }

    private fun press(vararg codes: Int) = codes.forEach { code ->
        compose.runOnUiThread {
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        // The pane follows the cursor after a short pause (on the composition's clock).
        compose.mainClock.advanceTimeBy(400)
    }

    @Test
    fun theGridsPaneDescribesTheFilmUnderTheCursor() {
        show("films")
        waitForText("Films | Documentaires")
        // From the favourites down to the documentaries, OK opens them in the grid.
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        waitForText("Les sommets filmés depuis un planeur.")
        // Right reaches the grid if the rail still holds the focus (the films came after OK), then
        // the second film; the cursor stops there, the last one.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT)
        waitForText("Voyage dans les abysses.")
    }

    @Test
    fun detailsShowThePlotPlayTheFilmAndOfferToResume() {
        show("films")
        compose.onNodeWithText("Films | Action FHD").performClick()
        waitForText("Course Poursuite")
        openCard("Course Poursuite")
        waitForText("Un convoyeur traverse la ville en une nuit.")
        compose.onNodeWithText("Regarder").performClick()
        waitFor("player") { played != null }
        assertEquals("$provider/movie/demo/demo/201.mp4", played)

        compose.runOnUiThread {
            vm.saveWatchProgress("$provider/movie/demo/demo/201.mp4", "Course Poursuite", null, 125_000L, 6_120_000L)
            nav.popBackStack()
        }
        waitForText("Reprendre à 2:05")
        compose.onNodeWithText("Depuis le début").assertExists()
    }

    @Test
    fun aSeriesShowsItsSeasonsAndEpisodesAndPlaysTheNextOneAtTheEnd() {
        show("series")
        compose.onNodeWithText("Séries | Drame").performClick()
        waitForText("Les Gardiens du Phare")
        openCard("Les Gardiens du Phare")
        waitForText("Saison 2")
        compose.onNodeWithText("Saison 1").assertExists()
        val first = vm.seriesInfo!!.episodes!!.getValue("1").first()
        waitForText(first.title!!)
        compose.onNodeWithText(first.title!!, substring = true).performClick()
        waitFor("player") { played != null }
        assertEquals("$provider/series/demo/demo/${first.id}.${first.containerExtension}", played)

        val second = vm.seriesInfo!!.episodes!!.getValue("1")[1]
        // The player calls this when an episode ends.
        compose.runOnUiThread { MainActivityNavigation(vm, nav, 1)() }
        waitFor("next episode") { played!!.endsWith("/${second.id}.${second.containerExtension}") }
    }

    @Test
    fun searchFromTwoLettersAndOpenAFilm() {
        show("search")
        val field = compose.onNode(hasSetTextAction())
        field.performTextReplacement("d")
        waitFor("a pause") { vm.searchQuery == "d" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(vm.searchResultsMovies.isEmpty() && !shown("Les Alpes vues du ciel"))
        // "du" finds a film and a series, "de" the channels and another film.
        field.performTextReplacement("du")
        waitForText("Les Gardiens du Phare")
        compose.onNodeWithText("Les Alpes vues du ciel").assertExists()
        field.performTextReplacement("de")
        waitForText("FR: Demo Une FHD")
        compose.onNodeWithText("Le Dernier Quai").performClick()
        waitForText("Un docker découvre un trafic sur le port.")
    }
}
