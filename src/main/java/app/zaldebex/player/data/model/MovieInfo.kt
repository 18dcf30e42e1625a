package app.zaldebex.player.data.model

import com.google.gson.annotations.SerializedName

/** A film's details (get_vod_info): the details block and the stream block, both read as [MovieData]. */
data class MovieInfo(
    @SerializedName("info") val info: MovieData?,
    @SerializedName("movie_data") val movieData: MovieData?,
)

/** Fields of either block; those the block lacks stay null (streamId 0). */
data class MovieData(
    @SerializedName("stream_id") val streamId: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("stream_icon") val streamIcon: String?,
    @SerializedName("container_extension") val containerExtension: String?,
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("movie_image") val movieImage: String?,
    @SerializedName("plot") val plot: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("duration") val duration: String?,
    @SerializedName("releasedate") val releaseDate: String?,
    @SerializedName("rating") val rating: String?,
)
