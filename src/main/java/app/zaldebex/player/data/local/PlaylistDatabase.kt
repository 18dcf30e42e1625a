/*
 * Opens the one Room database that holds playlists, favourites, guide cache and category data, and
 * exposes PlaylistDao as its access point. getDatabase builds the instance and caches it in a
 * volatile field. The migrations carry schemas from version 3 up to 8, and any version without a
 * path is wiped and recreated.
 */
package app.zaldebex.player.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room Database for storing playlists locally
 */
@Database(
    entities = [
        Playlist::class,
        FavoriteChannel::class,
        FavoriteMedia::class,
        EpgCacheEntity::class,
        CategoryEntity::class,
        HiddenCategory::class
    ],
    version = 8,
    exportSchema = false
)
abstract class PlaylistDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao
    
    companion object {
        @Volatile
        private var INSTANCE: PlaylistDatabase? = null
        
        /**
         * The database is built from the application context, so the cached instance does not keep
         * a shorter-lived context alive.
         */
        fun getDatabase(context: Context): PlaylistDatabase {
            return INSTANCE ?: synchronized(this) {
                // Room chains the migrations, so a version 5 database runs 5→6, 6→7 and 7→8. A
                // version below 3 has no path, so fallbackToDestructiveMigration drops every table
                // and its data instead of failing.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    PlaylistDatabase::class.java,
                    "playlist_database"
                )
                .addMigrations(
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_8,
                )
                .fallbackToDestructiveMigration()
                .build()
                INSTANCE = instance
                instance
            }
        }

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is nullable, so existing rows get a NULL expiry, which upsert keeps
                // until a profile supplies one.
                database.execSQL("ALTER TABLE playlists ADD COLUMN expiresAtMillis INTEGER")
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE playlists ADD COLUMN managedPlaylistId TEXT")
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // IF EXISTS lets this step run on databases that never had the index.
                database.execSQL("DROP INDEX IF EXISTS playlists_managed_id_idx")
            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Columns, nullability and the composite key must match what Room expects for
                // FavoriteMedia, or opening the database fails schema validation. The key lets one
                // item be a favourite once per playlist and media type.
                database.execSQL(
                    """CREATE TABLE IF NOT EXISTS favorite_media (
                        contentId INTEGER NOT NULL,
                        playlistId INTEGER NOT NULL,
                        mediaType TEXT NOT NULL,
                        title TEXT NOT NULL,
                        imageUrl TEXT,
                        rating TEXT,
                        categoryId TEXT,
                        containerExtension TEXT,
                        PRIMARY KEY(contentId, playlistId, mediaType)
                    )"""
                )
            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE playlists ADD COLUMN liveStreamProxyBaseUrl TEXT")
            }
        }
    }
}
