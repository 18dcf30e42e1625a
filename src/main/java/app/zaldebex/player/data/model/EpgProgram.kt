package app.zaldebex.player.data.model

import com.google.gson.annotations.SerializedName

/** One programme of a channel's guide; the provider sends title and description in Base64. */
data class EpgProgram(
    @SerializedName("id") val id: String?,
    @SerializedName("epg_id") val epgId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("lang") val lang: String?,
    @SerializedName("start") val start: String?,
    @SerializedName("end") val end: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("channel_id") val channelId: String?,
    @SerializedName("start_timestamp") val startTimestamp: String?,
    @SerializedName("stop_timestamp") val stopTimestamp: String?,
)

/** The guide answer (get_short_epg, get_simple_data_table). */
data class EpgListing(
    @SerializedName("epg_listings") val epgListings: List<EpgProgram>?,
)
