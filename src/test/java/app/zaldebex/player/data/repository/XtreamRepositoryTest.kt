/*
 * Runs XtreamRepository against the local Python provider server, covering login, categories,
 * streams, VOD and series details, guide text and stream probing. It also builds a repository with
 * a context, which prefetches the catalogue and then serves a category from it.
 */
package app.zaldebex.player.data.repository

import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.StubServers
import app.zaldebex.player.ui.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XtreamRepositoryTest {
    private val base = StubServers.provider()
    private val repo = XtreamRepository(base)

    @Test
    fun accountCatalogueAndDetailsAreRead() = runBlocking {
        // The demo account gets auth 1 with its right password and 0 with a wrong one.
        assertEquals(1, repo.login("demo", "demo").userInfo?.auth)
        assertEquals(0, repo.login("demo", "wrong").userInfo?.auth)
        assertEquals(listOf("1", "2", "3"), repo.getCategories("demo", "demo").map { it.categoryId })
        assertEquals(listOf(104, 105), repo.getLiveStreams("demo", "demo", "2").map { it.streamId })

        val film = repo.getVodInfo("demo", "demo", 202)
        assertEquals("Action", film.info?.genre)
        assertEquals("mkv", film.movieData?.containerExtension)

        val seasons = repo.getSeriesInfo("demo", "demo", 301).episodes.orEmpty()
        // Episodes come as a map from season key to episode list: two seasons of 3 and 2 episodes,
        // in the map's order.
        assertEquals(listOf(3, 2), seasons.values.map { it.size })
        assertEquals(2, seasons["2"]?.first()?.season)
    }

    @Test
    fun prefetchedCatalogueServesACategory() = runBlocking {
        val cached = XtreamRepository(base, context = ApplicationProvider.getApplicationContext())
        cached.prefetch("demo", "demo")
        // Read from the local catalogue: the provider would refuse this password.
        assertEquals(listOf(101, 102, 103), cached.getLiveStreams("demo", "wrong", "1").map { it.streamId })
    }

    @Test
    fun guideTitlesDecode() = runBlocking {
        val names = listOf("Édition spéciale", "Le Point éco", "Débat du jour")
        val programmes = repo.getShortEpg("demo", "demo", 102).epgListings.orEmpty()
        assertEquals(4, programmes.size)
        // Each title becomes, once decodeEpgText has run on it, one of the three known titles.
        programmes.forEach { assertTrue(MainViewModel.decodeEpgText(it.title) in names) }
        // The full data table for the same channel holds more listings than the short guide's
        // four.
        assertTrue(repo.getSimpleDataTable("demo", "demo", 102).epgListings.orEmpty().size > programmes.size)
    }

    @Test
    fun probeTellsTsFromHls() = runBlocking {
        // probeLive must accept a .ts link probed as TS and a .m3u8 link probed as HLS. It must
        // refuse the HLS link when probed as TS, and any link with a wrong password.
        assertTrue(repo.probeLive("$base/live/demo/demo/101.ts", isHls = false))
        assertTrue(repo.probeLive("$base/live/demo/demo/101.m3u8", isHls = true))
        assertFalse(repo.probeLive("$base/live/demo/demo/101.m3u8", isHls = false))
        assertFalse(repo.probeLive("$base/live/demo/wrong/101.ts", isHls = false))
    }
}
