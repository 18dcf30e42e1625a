/*
 * A release's version code, name and SHA-256 value, read by Gson from snake_case JSON keys.
 */
package app.zaldebex.player.utils

import com.google.gson.annotations.SerializedName

data class ZaldebexRelease(
    @SerializedName("version_code") val versionCode: Long,
    @SerializedName("version_name") val versionName: String,
    @SerializedName("sha256") val sha256: String,
)
