/*
 * Stores and reads playlists in Room, along with the per-playlist data kept beside them: channel
 * and media favourites, guide entries, cached categories and hidden categories. Child rows are
 * keyed by playlistId. Methods returning Flow re-emit when Room sees their tables change, while
 * suspend methods run once. The default methods marked @Transaction chain the generated queries,
 * so each read-then-write or delete-then-insert commits as one unit.
 */
package app.zaldebex.player.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for Playlist operations
 */
@Dao
interface PlaylistDao {
    @get:Query("SELECT * FROM playlists ORDER BY createdAt DESC")
    val allPlaylists: Flow<List<Playlist>>
    
    @Query("SELECT * FROM playlists WHERE id = :id")
    suspend fun getPlaylistById(id: Int): Playlist?

    suspend fun getPlaylist(id: Int): Playlist? = getPlaylistById(id)
    
    /**
     * All three values must match exactly. If several rows match, Room returns the first row the
     * query yields.
     */
    @Query("SELECT * FROM playlists WHERE serverUrl = :server AND username = :username AND password = :password")
    suspend fun getPlaylistByCredentials(server: String, username: String, password: String): Playlist?

    @Query("SELECT * FROM playlists WHERE managedPlaylistId = :managedId LIMIT 1")
    suspend fun getPlaylistByManagedId(managedId: String): Playlist?

    @Query("SELECT managedPlaylistId FROM playlists WHERE managedPlaylistId IS NOT NULL")
    suspend fun getManagedPlaylistIds(): List<String>
    
    /**
     * REPLACE deletes any row with the same primary key and inserts the new one, which lets upsert
     * pass an existing row back through here. The returned Long is the SQLite row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPlaylist(playlist: Playlist): Long

    /**
     * Saves a provider profile: the row with the same managed id, else with the same server and
     * credentials, keeps its id and other fields and takes the new name (and the new expiry when
     * one is given); otherwise a new row is inserted. Returns the row id.
     */
    @Transaction
    suspend fun upsert(playlist: Playlist): Long {
        // The managed id is tried first. A null managed id, or one with no row, falls through to
        // the credentials match, and the profile is inserted as given only when both lookups miss.
        val existing = playlist.managedPlaylistId?.let { getPlaylistByManagedId(it) }
            ?: getPlaylistByCredentials(playlist.host, playlist.user, playlist.pass)
            ?: return insertPlaylist(playlist)
        // For example, an existing expiry of 500 with a new null expiry stays 500, while a new
        // expiry of 900 replaces it. Every other field, including the id, comes from the existing
        // row.
        return insertPlaylist(
            existing.copy(name = playlist.name, expiresAtMillis = playlist.expiresAtMillis ?: existing.expiresAtMillis)
        )
    }
    
    @Delete
    suspend fun deletePlaylist(playlist: Playlist)

    @Query("DELETE FROM playlists WHERE managedPlaylistId = :managedId")
    suspend fun deletePlaylistByManagedId(managedId: String)

    /** Deletes every managed playlist, then the favourites left without a playlist. */
    @Transaction
    suspend fun deleteManagedPlaylists() {
        // Duplicate ids do no harm, because the first delete removes every row with that id.
        // Orphan cleanup must run after the deletes, so that the removed playlists no longer match
        // any favourite.
        getManagedPlaylistIds().forEach { deletePlaylistByManagedId(it) }
        deleteOrphanFavorites()
    }
    
    @Update
    suspend fun updatePlaylist(playlist: Playlist)
    
    // Favorites
    @Query("SELECT * FROM favorite_channels WHERE playlistId = :playlistId ORDER BY createdAt DESC")
    fun getFavorites(playlistId: Int): Flow<List<FavoriteChannel>>

    fun getFavoriteChannels(playlistId: Int): Flow<List<FavoriteChannel>> = getFavorites(playlistId)
    
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE streamId = :streamId AND playlistId = :playlistId)")
    fun isFavorite(streamId: Int, playlistId: Int): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE streamId = :streamId AND playlistId = :playlistId)")
    suspend fun isFavoriteNow(streamId: Int, playlistId: Int): Boolean
    
    /**
     * IGNORE leaves an existing row with the same primary key untouched instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFavorite(favorite: FavoriteChannel)
    
    @Query("DELETE FROM favorite_channels WHERE streamId = :streamId AND playlistId = :playlistId")
    suspend fun deleteFavorite(streamId: Int, playlistId: Int)

    @Transaction
    suspend fun toggleChannelFavorite(channel: FavoriteChannel): Boolean {
        // The check and the change share one transaction, so no other toggle can slip between
        // them. The result is the new state: true means the channel was just added.
        val wasFavorite = isFavoriteNow(channel.streamId, channel.playlistId)
        if (wasFavorite) {
            deleteFavorite(channel.streamId, channel.playlistId)
        } else {
            insertFavorite(channel)
        }
        return !wasFavorite
    }
    
    @Query("DELETE FROM favorite_channels WHERE playlistId NOT IN (SELECT id FROM playlists)")
    suspend fun deleteOrphanFavoriteChannels()
    
    @Query("SELECT * FROM favorite_media WHERE playlistId = :playlistId AND mediaType = :mediaType")
    fun getFavoriteMedia(playlistId: Int, mediaType: String): Flow<List<FavoriteMedia>>

    /**
     * These literals must equal the mediaType values stored with the favourites, or these lists
     * stay empty.
     */
    fun getFavoriteMovies(playlistId: Int): Flow<List<FavoriteMedia>> = getFavoriteMedia(playlistId, "movie")

    fun getFavoriteSeries(playlistId: Int): Flow<List<FavoriteMedia>> = getFavoriteMedia(playlistId, "series")

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_media WHERE contentId = :contentId AND playlistId = :playlistId AND mediaType = :mediaType)")
    suspend fun isFavoriteMediaNow(contentId: Int, playlistId: Int, mediaType: String): Boolean

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFavoriteMedia(favorite: FavoriteMedia)

    @Query("DELETE FROM favorite_media WHERE contentId = :contentId AND playlistId = :playlistId AND mediaType = :mediaType")
    suspend fun deleteFavoriteMedia(contentId: Int, playlistId: Int, mediaType: String)

    /**
     * Works like toggleChannelFavorite, keyed by content id, playlist and media type, but it does
     * not report the new state.
     */
    @Transaction
    suspend fun toggleMediaFavorite(favorite: FavoriteMedia) {
        if (isFavoriteMediaNow(favorite.contentId, favorite.playlistId, favorite.mediaType)) {
            deleteFavoriteMedia(favorite.contentId, favorite.playlistId, favorite.mediaType)
        } else {
            insertFavoriteMedia(favorite)
        }
    }

    @Query("DELETE FROM favorite_media WHERE playlistId NOT IN (SELECT id FROM playlists)")
    suspend fun deleteOrphanFavoriteMedia()

    @Transaction
    suspend fun deleteOrphanFavorites() {
        deleteOrphanFavoriteChannels()
        deleteOrphanFavoriteMedia()
    }

    // EPG Cache
    @Query("SELECT * FROM epg_cache WHERE epgChannelId = :streamId AND playlistId = :playlistId AND endTimestamp > :nowMillis ORDER BY startTimestamp ASC LIMIT 2")
    fun getEpgCache(streamId: String, playlistId: Int, nowMillis: Long): Flow<List<EpgCacheEntity>>
    
    /**
     * An entry whose primary key already exists is overwritten rather than duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEpgCache(entries: List<EpgCacheEntity>)
    
    /**
     * Only rows of this playlist cached strictly before the cutoff are removed. For example, a
     * cutoff of 1000 removes cachedAt 999 but keeps 1000.
     */
    @Query("DELETE FROM epg_cache WHERE playlistId = :playlistId AND cachedAt < :cutoffMillis")
    suspend fun clearOldEpgCache(playlistId: Int, cutoffMillis: Long)
    
    // Cached categories
    @Query("SELECT * FROM categories WHERE playlistId = :playlistId AND type = :type ORDER BY sortOrder ASC, name ASC")
    fun getCachedCategories(playlistId: Int, type: String): Flow<List<CategoryEntity>>
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CategoryEntity>)
    
    @Query("DELETE FROM categories WHERE playlistId = :playlistId AND type = :type")
    suspend fun deleteCategoriesByType(playlistId: Int, type: String)

    /**
     * The delete and the insert commit together, so a failing insert leaves the old categories in
     * place. An empty list leaves this type with no cached categories.
     */
    @Transaction
    suspend fun replaceCachedCategories(
        playlistId: Int,
        type: String,
        categories: List<CategoryEntity>
    ) {
        deleteCategoriesByType(playlistId, type)
        insertCategories(categories)
    }
    
    @Query("UPDATE categories SET sortOrder = :sortOrder WHERE categoryId = :categoryId AND playlistId = :playlistId AND type = :type")
    suspend fun updateCategoryOrder(categoryId: String, playlistId: Int, type: String, sortOrder: Int)
    
    // Hidden categories
    @Query("SELECT * FROM hidden_categories WHERE playlistId = :playlistId")
    fun getHiddenCategories(playlistId: Int): Flow<List<HiddenCategory>>
    
    /**
     * A single hide overwrites a row with the same key, while the batch insert below keeps
     * existing rows and skips the conflicting ones.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHiddenCategory(hidden: HiddenCategory)
    
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertHiddenCategories(hidden: List<HiddenCategory>)
    
    /**
     * Only category and playlist are matched, so a hidden entry of any type with this category id
     * is removed.
     */
    @Query("DELETE FROM hidden_categories WHERE categoryId = :categoryId AND playlistId = :playlistId")
    suspend fun deleteHiddenCategory(categoryId: String, playlistId: Int)
    
    @Query("DELETE FROM hidden_categories WHERE playlistId = :playlistId AND type = :type")
    suspend fun deleteAllHiddenByType(playlistId: Int, type: String)
}
