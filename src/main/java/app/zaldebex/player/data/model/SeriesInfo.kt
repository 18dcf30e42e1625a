/*
 * Models for a series' details: info reuses Series, and episodes are grouped under season-number
 * keys kept as strings, each key holding a list of episodes.
 */
package app.zaldebex.player.data.model

import com.google.gson.annotations.SerializedName

/** A series' details with its episodes by season number (get_series_info). */
data class SeriesInfo(
    @SerializedName("info") val info: Series?,
    @SerializedName("episodes") val episodes: Map<String, List<Episode>>?,
)

/**
 * Every field is nullable, so a missing episode number or season parses as null.
 */
data class Episode(
    @SerializedName("id") val id: String?,
    @SerializedName("episode_num") val episodeNum: Int?,
    @SerializedName("title") val title: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("info") val info: EpisodeInfo?,
    @SerializedName("season") val season: Int?,
)

/**
 * durationSecs is numeric, while duration keeps the provider's text.
 */
data class EpisodeInfo(
    @SerializedName("movie_image") val movieImage: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("duration_secs") val durationSecs: Int?,
)
