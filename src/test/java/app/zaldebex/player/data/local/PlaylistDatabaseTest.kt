/*
 * Exercises the playlist DAO on an in-memory Room database that is built for each test and closed
 * after it. Main-thread queries are allowed because runBlocking calls the DAO on the test thread.
 */
package app.zaldebex.player.data.local

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.data.model.Category
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistDatabaseTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), PlaylistDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.playlistDao()

    @After
    fun close() = db.close()

    @Test
    fun playlistAndFavouriteAreSavedAndRead() = runBlocking {
        val id = dao.upsert(Playlist(name = "DEMO", host = "http://h", user = "u", pass = "p")).toInt()
        // Saving the same account again keeps its row: new name, earlier expiry kept.
        dao.updatePlaylist(dao.getPlaylist(id)!!.copy(expiresAtMillis = 5L))
        // A second upsert with the same host, user and password but a new name must return the
        // first row's id.
        assertEquals(id.toLong(), dao.upsert(Playlist(name = "NEW", host = "http://h", user = "u", pass = "p")))
        val saved = dao.allPlaylists.first().single()
        assertEquals(listOf("NEW", "http://h", "u", "p"), listOf(saved.name, saved.host, saved.user, saved.pass))
        // The new Playlist passed no expiry, yet the stored 5 survives the upsert.
        assertEquals(5L, saved.expiresAtMillis)

        // On an empty list the toggle adds the channel and returns true.
        assertTrue(dao.toggleChannelFavorite(FavoriteChannel(101, id, "Une", null, "1")))
        dao.toggleMediaFavorite(FavoriteMedia(201, id, "movie", "Film", null, null, "10", "mp4"))
        assertEquals(listOf(101), dao.getFavoriteChannels(id).first().map { it.streamId })
        assertEquals(listOf(201), dao.getFavoriteMovies(id).first().map { it.contentId })
        assertTrue(dao.getFavoriteSeries(id).first().isEmpty())

        // Deleting the managed playlists drops them and their favourites, and keeps the others.
        val managed = dao.upsert(Playlist(name = "M", host = "http://m", user = "u", pass = "p", managedPlaylistId = "7")).toInt()
        dao.insertFavorite(FavoriteChannel(102, managed, "Info", null, "1"))
        // Only the row with a managedPlaylistId goes, together with its favourites; the DEMO row
        // and its one favourite remain.
        dao.deleteManagedPlaylists()
        assertNull(dao.getPlaylist(managed))
        assertTrue(dao.getFavorites(managed).first().isEmpty())
        assertEquals(1, dao.getFavorites(id).first().size)
    }

    @Test
    fun savedCategoryOrderIsKept() = runBlocking {
        // The saved order is 2 then 1, at positions 0 and 1, while the provider sends 1, 3, 2. The
        // saved ids keep their saved order and the new id 3 follows them, giving 2, 1, 3.
        val saved = listOf("2", "1").mapIndexed { i, c -> CategoryEntity(c, 1, "live", "c$c", 0, i) }
        dao.replaceCachedCategories(1, "live", saved)
        val fromProvider = listOf("1", "3", "2").map { Category(it, "c$it", 0) }
        val ordered = preserveCategoryOrder(fromProvider, dao.getCachedCategories(1, "live").first())
        assertEquals(listOf("2", "1", "3"), ordered.map { it.categoryId })
    }
}
