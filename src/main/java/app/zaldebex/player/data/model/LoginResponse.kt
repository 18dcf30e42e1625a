/*
 * Models for the login answer; every field is nullable, so an answer lacking user_info or
 * server_info still parses, with those parts null.
 */
package app.zaldebex.player.data.model

import com.google.gson.annotations.SerializedName

/** The provider's answer to a login (player_api.php without action). */
data class LoginResponse(
    @SerializedName("user_info") val userInfo: UserInfo?,
    @SerializedName("server_info") val serverInfo: ServerInfo?,
)

/**
 * The auth, status and expiry values are kept exactly as the provider sends them.
 */
data class UserInfo(
    @SerializedName("auth") val auth: Int?,
    @SerializedName("status") val status: String?,
    @SerializedName("exp_date") val expDate: String?,
)

data class ServerInfo(
    @SerializedName("timezone") val timezone: String?,
)
