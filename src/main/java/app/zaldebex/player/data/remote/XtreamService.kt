/*
 * Retrofit interface for an Xtream-style player_api.php. Every call is a GET that carries username
 * and password as query parameters, and the action parameter chooses what comes back, decoded into
 * the data models. Most methods give action a default, so callers pass only the account and an id.
 * getCatalogueBody has no default and returns the raw body. Category-filtered listings leave
 * category_id out when it is null. As suspend functions that return bodies, the calls throw on a
 * non-2xx answer instead of returning null.
 */
package app.zaldebex.player.data.remote

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgListing
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.LoginResponse
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

/** The provider's player_api.php: one action per call, the account in every query. */
interface XtreamService {
    /**
     * Without an action parameter the endpoint answers with the account and server details, read
     * as LoginResponse.
     */
    @GET("player_api.php")
    suspend fun login(
        @Query("username") username: String,
        @Query("password") password: String
    ): LoginResponse

    /**
     * The action defaults to get_live_categories; passing another action would still try to decode
     * the answer as a list of Category.
     */
    @GET("player_api.php")
    suspend fun getLiveCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_live_categories"
    ): List<Category>

    /** A null category lists every stream (Retrofit leaves null parameters out). */
    @GET("player_api.php")
    suspend fun getLiveStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_live_streams",
        @Query("category_id") categoryId: String? = null
    ): List<LiveStream>

    /** The raw body of a whole-catalogue action, read as a stream rather than held in memory. */
    @Streaming
    @GET("player_api.php")
    suspend fun getCatalogueBody(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String
    ): ResponseBody

    /**
     * Same shape as getLiveCategories, for films.
     */
    @GET("player_api.php")
    suspend fun getVodCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_vod_categories"
    ): List<Category>

    /**
     * Films of one category, or every film when categoryId is null.
     */
    @GET("player_api.php")
    suspend fun getVodStreams(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_vod_streams",
        @Query("category_id") categoryId: String? = null
    ): List<Movie>

    /**
     * vodId has no default and follows the defaulted action, so a caller that skips action must
     * pass vodId by name.
     */
    @GET("player_api.php")
    suspend fun getVodInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_vod_info",
        @Query("vod_id") vodId: Int
    ): MovieInfo

    /**
     * Series categories, in the same shape as the live and film ones.
     */
    @GET("player_api.php")
    suspend fun getSeriesCategories(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_series_categories"
    ): List<Category>

    /**
     * Like getVodStreams, a null categoryId lists every series.
     */
    @GET("player_api.php")
    suspend fun getSeries(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_series",
        @Query("category_id") categoryId: String? = null
    ): List<Series>

    /**
     * seriesId follows the defaulted action, so it is passed by name; the answer holds info and
     * the episodes grouped by season.
     */
    @GET("player_api.php")
    suspend fun getSeriesInfo(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_series_info",
        @Query("series_id") seriesId: Int
    ): SeriesInfo

    /** The next few programmes (the provider's default count). */
    @GET("player_api.php")
    suspend fun getShortEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_short_epg",
        @Query("stream_id") streamId: Int
    ): EpgListing

    /** The short EPG with a limit high enough to hold the channel's whole coming guide. */
    @GET("player_api.php")
    suspend fun getFullEpg(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_short_epg",
        @Query("stream_id") streamId: Int,
        @Query("limit") limit: Int = 1000
    ): EpgListing

    /** The channel's whole guide, archive included. */
    @GET("player_api.php")
    suspend fun getSimpleDataTable(
        @Query("username") username: String,
        @Query("password") password: String,
        @Query("action") action: String = "get_simple_data_table",
        @Query("stream_id") streamId: Int
    ): EpgListing
}
