/*
 * Checks MainViewModel end to end against the provider address from StubServers, an in-memory Room
 * database and the app's AppSettings. Each test signs in through login, which reports its outcome
 * to a callback, and then drives the view model's fetch, move and save methods. waitFor pumps the
 * Robolectric main looper, because that is where the view model publishes, and polls the view
 * model's plain properties such as categories, streams and vodStreams. The close hook cancels the
 * view model's scope before closing the database, so no launched work outlives the test against a
 * closed database.
 */
package app.zaldebex.player.ui

import android.content.Context
import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.StubServers
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDatabase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** The view model against the provider stand-in, a Room database and the app's settings. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * allowMainThreadQueries lets the tests read the DAO through runBlocking on the test thread
     * without Room rejecting the call.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, PlaylistDatabase::class.java).allowMainThreadQueries().build()
    private val settings = AppSettings(context)

    /**
     * Built once per test instance, sharing this database and these settings with the assertions
     * that read them back.
     */
    private val vm = MainViewModel(db.playlistDao(), settings, null, context)
    private val provider = StubServers.provider()

    @After
    fun close() {
        // The scope is cancelled first so coroutines still loading or saving stop before the
        // database they use is closed.
        vm.viewModelScope.cancel()
        db.close()
    }

    /** Runs the main looper until [done] holds (the view model publishes on Main). */
    private fun waitFor(what: String, done: () -> Boolean) {
        // Each turn runs the work posted to Main, then sleeps 10 ms so network and database work
        // off the main thread can progress; after 20 seconds check throws IllegalStateException
        // naming [what].
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * result stays null until the callback fires, so the !! below relies on waitFor returning only
     * once the callback has set it.
     */
    private fun login(host: String = provider, user: String = "demo", pass: String = "demo"): Boolean {
        var result: Boolean? = null
        vm.login("demo list", host, user, pass, null, null) { result = it }
        waitFor("login") { result != null }
        return result!!
    }

    /**
     * Waits for both live categories and catch-up streams, so every test starts on loaded content,
     * and returns the id of the playlist login stored.
     */
    private fun signedIn(): Int {
        assertTrue(login())
        waitFor("categories") { vm.categories.isNotEmpty() && vm.catchupStreams.isNotEmpty() }
        return vm.currentPlaylistId.value!!
    }

    @Test
    fun signingInSavesThePlaylistAndKeepsTheUsersCategoryOrder() {
        val id = signedIn()
        val saved = runBlocking { db.playlistDao().getPlaylist(id)!! }
        // The list name is stored upper-cased: "demo list" comes back as "DEMO LIST".
        assertEquals(listOf("DEMO LIST", provider, "demo"), listOf(saved.name, saved.host, saved.user))
        assertEquals(listOf("1", "2", "3"), vm.categories.map { it.categoryId })
        assertEquals(2, vm.vodCategories.size)
        assertEquals(listOf(101, 102, 104), vm.catchupStreams.map { it.streamId }.sorted())

        // moveCategory is a suspend call, so it is launched in the view model's scope; afterwards
        // category "2" must come first.
        vm.viewModelScope.launch { vm.moveCategory(id, "live", 1, "1") }
        waitFor("move") { vm.categories.first().categoryId == "2" }
        // Fresh categories from the provider keep the saved order.
        vm.refreshContent()
        // isLoading returning to false marks the end of the reload, after which the saved order
        // must still be 2, 1, 3.
        waitFor("refresh") { !vm.isLoading }
        assertEquals(listOf("2", "1", "3"), vm.categories.map { it.categoryId })
    }

    @Test
    fun liveChannelsOfACategoryComeWithTheProgrammeOnAir() {
        signedIn()
        // Loads the channels of category "1" together with the map of the programme on air, keyed
        // by stream id.
        vm.fetchStreams("1")
        waitFor("channels and guide") { vm.streams.isNotEmpty() && vm.currentEpgMap.isNotEmpty() }
        assertEquals(listOf(101, 102, 103), vm.streams.map { it.streamId })
        // EPG timestamps are in seconds, so the current time is divided down from milliseconds
        // before the on-air window check.
        val now = System.currentTimeMillis() / 1000
        val onAir = vm.currentEpgMap.getValue(101)
        assertTrue(onAir.startTimestamp!!.toLong() <= now && now < onAir.stopTimestamp!!.toLong())
        assertTrue(MainViewModel.decodeEpgText(onAir.title).isNotBlank())
    }

    @Test
    fun filmsAndSeriesOfACategoryAndTheNewestFirst() {
        signedIn()
        vm.fetchVodStreams("10")
        waitFor("films") { vm.vodStreams.isNotEmpty() }
        assertEquals(listOf(201, 202), vm.vodStreams.map { it.streamId })
        vm.fetchSeries("21")
        waitFor("series") { vm.seriesList.isNotEmpty() }
        assertEquals(listOf(302), vm.seriesList.map { it.seriesId })
        // "-2" ranks the whole catalogue by the date added.
        vm.fetchVodStreams("-2")
        waitFor("newest films") { vm.vodStreams.size == 4 }
        // The four films of the catalogue come back ordered by date added, most recent first.
        assertEquals(listOf(204, 202, 203, 201), vm.vodStreams.map { it.streamId })

        // With capacity 2 and the value itself as key, offering 5, 9, 3, 7 keeps 9 and 5, drops 3
        // as smaller than both, then lets 7 replace 5, giving 9 then 7.
        val newest = MainViewModel.Newest<Int>(2) { it.toLong() }
        listOf(5, 9, 3, 7).forEach(newest::offer)
        assertEquals(listOf(9, 7), newest.toList())
    }

    @Test
    fun favouritesAndWatchProgress() = runBlocking {
        val id = signedIn()
        vm.fetchStreams("2")
        waitFor("channels") { vm.streams.isNotEmpty() }
        vm.toggleFavorite(vm.streams.first { it.streamId == 104 })
        // The waitFor predicate is not a suspend lambda, so the flow read gets its own
        // runBlocking.
        waitFor("favourite saved") { runBlocking { db.playlistDao().getFavoriteChannels(id).first().isNotEmpty() } }
        vm.fetchStreams("-1")
        waitFor("favourites") { vm.streams.isNotEmpty() }
        // The "-1" list holds only the favourite, 104, numbered 1 in that list.
        assertEquals(listOf(104 to 1), vm.streams.map { it.streamId to it.num })

        // watchHistory is kept collected while progress is saved and checked, and this job is
        // cancelled at the end of the test.
        val history = vm.viewModelScope.launch { vm.watchHistory.collect { } }
        vm.saveWatchProgress("$provider/movie/demo/demo/201.mp4", "Course Poursuite", null, 30_000L, 7_200_000L)
        waitFor("progress") { vm.vodProgressFor(201) != null }
        // Progress is position over duration: 30,000 ms of 7,200,000 ms is about 0.00417.
        assertEquals(30_000f / 7_200_000f, vm.vodProgressFor(201)!!, 1e-6f)
        // Near the end counts as watched: the position restarts at 0.
        vm.saveWatchProgress("$provider/movie/demo/demo/201.mp4", "Course Poursuite", null, 7_100_000L, 7_200_000L)
        waitFor("finished") { vm.vodProgressFor(201) == null }
        // The stored entry is read straight from AppSettings to see that its position was reset to
        // 0.
        assertEquals(0L, settings.watchHistory.first().first { it.url.endsWith("/201.mp4") }.positionMs)
        history.cancel()
    }

    @Test
    fun loginErrors() {
        // Each failed login returns false and leaves its message in vm.error for the next
        // assertion.
        assertFalse(login(user = "demo", pass = "wrong"))
        assertEquals("Invalid credentials", vm.error)
        assertFalse(login(host = "ftp://127.0.0.1"))
        assertEquals("Invalid Host URL", vm.error)
        // The provider answers 429 (account shared): the line is reported blocked.
        URL("$provider/control/status?code=429").readText()
        assertFalse(login())
        assertTrue(vm.error!!.startsWith("Le fournisseur a bloqué cette ligne"))
    }
}
