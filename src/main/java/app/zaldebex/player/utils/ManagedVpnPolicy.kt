/*
 * Fetches the device's managed-connection policy on the IO dispatcher. It reads the stored
 * licence's server, posts the device id and edition as JSON to that server's policy endpoint, and
 * parses the reply with Gson into ManagedVpnPolicy. Since every field has a default, fields the
 * server leaves out keep their declared values.
 */
package app.zaldebex.player.utils

import android.content.Context
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.DEFAULT_ACTIVATION_SERVER_URL
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The management server's connection policy for this device: whether it may use the managed
 * connection, its WireGuard config and the relay servers with their token.
 */
data class ManagedVpnPolicy(
    @SerializedName("authorized") val authorized: Boolean = false,
    @SerializedName("active") val active: Boolean = false,
    @SerializedName("config") val config: String? = null,
    @SerializedName("transport") val transport: String = "none",
    @SerializedName("relay_servers") val relayServers: List<RelayServer> = emptyList(),
    @SerializedName("relay_base") val relayBase: String? = null,
    @SerializedName("relay_policy") val relayPolicy: Long = 0L,
    @SerializedName("relay_token") val relayToken: String? = null,
)

/**
 * Asks the activation server (the one that issued the stored licence) for this device's policy.
 * Throws when the server can't be reached or answers with an error.
 */
suspend fun fetchVpnPolicy(context: Context): ManagedVpnPolicy = withContext(Dispatchers.IO) {
    /**
     * A missing licence, or a stored URL that doesn't start with "http", falls back to
     * `DEFAULT_ACTIVATION_SERVER_URL`.
     */
    val baseUrl = AppSettings(context).activationLicense.first()?.serverUrl
        ?.takeIf { it.startsWith("http") } ?: DEFAULT_ACTIVATION_SERVER_URL
    val body = Gson().toJson(mapOf("device_id" to readActivationDeviceId(context), "edition" to "tv"))
    /**
     * Trailing slashes are trimmed before the path is added, so a base ending in "/" gives no
     * double slash.
     */
    val request = Request.Builder()
        .url(baseUrl.trimEnd('/') + "/v1/vpn/policy")
        .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
        .build()
    /**
     * A new client is built for each call. `execute()` blocks, which is why the whole body runs
     * under `Dispatchers.IO`, and `use` closes the response on every path.
     */
    OkHttpClient.Builder().withLegacyZaldebexTrust(context).build().newCall(request).execute().use {
        if (!it.isSuccessful) throw IOException("vpn policy: HTTP ${it.code}")
        // Gson returns null for an empty body, which is reported as an IOException just like a
        // non-2xx status.
        Gson().fromJson(it.body.string(), ManagedVpnPolicy::class.java)
            ?: throw IOException("vpn policy: empty answer")
    }
}
