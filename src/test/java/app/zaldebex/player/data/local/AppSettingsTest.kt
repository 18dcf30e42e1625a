/*
 * Checks AppSettings round trips through DataStore. Each test starts from empty settings, writes
 * through the suspending setters and reads back the first value of each flow.
 */
package app.zaldebex.player.data.local

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsTest {
    private val settings = AppSettings(ApplicationProvider.getApplicationContext())

    @Test
    fun choosingAPlaylistIsRemembered() = runBlocking {
        settings.setLastPlaylistId(3)
        assertTrue(settings.playlistChoiceMade.first())
        // Clearing the id removes the id, but playlistChoiceMade must still be true.
        settings.clearLastPlaylistId()
        assertNull(settings.lastPlaylistId.first())
        assertTrue(settings.playlistChoiceMade.first())
    }

    @Test
    fun lastLiveChannelIsReadBackWithItsCategory() = runBlocking {
        // lastLiveChannel gives the pair (stream id, category) for playlist 7; a later record with
        // a null category must replace the earlier "5".
        settings.recordLastLiveChannel(7, 42, "5")
        assertEquals(42 to "5", settings.lastLiveChannel(7))
        settings.recordLastLiveChannel(7, 43, null)
        assertEquals(43 to null, settings.lastLiveChannel(7))
    }

    @Test
    fun categoryUsageCountsAndRecencyIsPerPlaylist() = runBlocking {
        // Usage counts add up across playlists, giving 2, while recency keys take the form
        // "playlist:category" and a null playlist adds no key.
        settings.recordLiveCategoryUsage("5", 7)
        settings.recordLiveCategoryUsage("5", null)
        assertEquals(2, settings.liveCategoryUsage.first()["5"])
        assertEquals(setOf("7:5"), settings.liveCategoryRecency.first().keys)
    }

    @Test
    fun detectedLiveFormatIsClearedByNull() = runBlocking {
        settings.setDetectedLiveFormat("acc", "hls")
        assertEquals("hls", settings.detectedLiveFormat("acc"))
        settings.setDetectedLiveFormat("acc", null)
        assertNull(settings.detectedLiveFormat("acc"))
    }
}
