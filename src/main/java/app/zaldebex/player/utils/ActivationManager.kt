/*
 * Talks to an activation server with JSON POST requests to confirm this device's licence, query a
 * trial, fetch managed playlists and send playlist receipts. Each network call runs on
 * Dispatchers.IO and builds its URL from the stored server address with exactly one trailing
 * slash. The device id comes from readActivationDeviceId, and HTTP errors, bad bodies and
 * exceptions are turned into Failure results carrying French messages. A confirmed licence is
 * saved in AppSettings. Three 403 refusals clear that licence and zero "server_trial_expiration"
 * in the "zaldebex_identity" preferences, which readTrialAccess reads afterwards. check and
 * activate combine these calls and report through callbacks.
 */
package app.zaldebex.player.utils

import android.content.Context
import app.zaldebex.player.data.local.ActivationLicense
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.DEFAULT_ACTIVATION_SERVER_URL
import app.zaldebex.player.data.local.dataStore
import app.zaldebex.player.ui.MainViewModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One Gson and one OkHttpClient serve every request made by an instance; all settings are read
 * through the application context.
 */
class ActivationManager(context: Context) {

    private val appContext = context.applicationContext
    private val settings = AppSettings(appContext)
    private val gson = Gson()
    /**
     * The builder goes through withLegacyZaldebexTrust before the timeouts are set: 15 seconds to
     * connect and 20 seconds to read.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .apply { withLegacyZaldebexTrust(appContext) }
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Returns Success only for a 2xx reply whose expires_at parses to a future instant, and saves
     * that licence before returning.
     */
    suspend fun checkActivation(): ActivationResult = withContext(Dispatchers.IO) {
        val url = activationServerUrl().trim()
        // An address without an http or https scheme fails at once, before any network call and
        // outside the try block.
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            return@withContext ActivationResult.Failure("Adresse du serveur d’activation invalide.")
        }
        val baseUrl = url.trimEnd('/') + "/"
        try {
            val deviceId = readActivationDeviceId(appContext)

            val requestJson = gson.toJson(
                mapOf(
                    "device_id" to deviceId,
                    "application" to "zaldebex_tv",
                )
            )
            val request = Request.Builder()
                .url(baseUrl + "v1/license/status")
                .post(requestJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()

            // execute() blocks the thread, which is why the whole method runs inside
            // withContext(Dispatchers.IO).
            val response = httpClient.newCall(request).execute()
            // use closes the response on every exit, including the early return@withContext
            // failures inside the block.
            response.use {
                val body = it.body?.string().orEmpty()
                if (it.isSuccessful) {
                    // A body Gson cannot parse throws here, outside any runCatching, and lands in
                    // the outer catch with the generic connection message.
                    val parsed = gson.fromJson(body, ActivationResponse::class.java)
                        ?: return@withContext ActivationResult.Failure("Réponse d’activation invalide.")
                    // Instant.parse needs an ISO-8601 instant such as "2030-01-01T00:00:00Z". A
                    // missing or malformed expires_at throws, and runCatching turns that into the
                    // invalid-date failure.
                    val expiresAtMillis = runCatching { Instant.parse(parsed.expiresAt).toEpochMilli() }
                        .getOrNull()
                        ?: return@withContext ActivationResult.Failure("Date d’expiration invalide.")
                    // An expiry equal to the current millisecond already counts as expired.
                    if (expiresAtMillis <= System.currentTimeMillis()) {
                        return@withContext ActivationResult.Failure("Cette licence est déjà expirée.")
                    }
                    val license = ActivationLicense(
                        expiresAtMillis = expiresAtMillis,
                        serverUrl = baseUrl,
                    )
                    // The stored serverUrl is the normalised base with its trailing slash, not the
                    // raw setting.
                    settings.saveActivationLicense(license.expiresAtMillis, license.serverUrl)
                    ActivationResult.Success(license)
                } else {
                    // Error bodies that are not JSON, or that have no "error" field, leave
                    // errorCode null, so the generic refusal message is chosen.
                    val errorCode = runCatching {
                        gson.fromJson(body, ActivationError::class.java)?.error
                    }.getOrNull()
                    // Only a 403 carrying one of these three codes resets local access. For
                    // example, a 429 with "rate_limited" or a 500 keeps the stored licence and
                    // returns deniedByServer false.
                    val shouldReturnToLockedState =
                        it.code == 403 && errorCode in listOf(
                            "device_not_activated",
                            "device_revoked",
                            "license_expired",
                        )
                    if (shouldReturnToLockedState) {
                        settings.clearActivationLicense()
                        // commit() writes synchronously, so the readTrialAccess call right after
                        // already sees the zeroed server trial expiration.
                        appContext.getSharedPreferences("zaldebex_identity", Context.MODE_PRIVATE)
                            .edit()
                            .putLong("server_trial_expiration", 0L)
                            .commit()
                        readTrialAccess(appContext)
                    }
                    val message = when (errorCode) {
                        "device_not_activated" -> "Cet appareil n’est pas encore activé sur le site."
                        "device_revoked" -> "Cette licence a été désactivée par l’administrateur."
                        "license_expired" -> "La licence de cet appareil a expiré."
                        "rate_limited" -> "Trop de vérifications. Réessayez dans une minute."
                        else -> "Activation refusée par le serveur."
                    }
                    // The second argument tells check whether the server actually denied the
                    // device, which is what makes it re-read local access.
                    ActivationResult.Failure(message, shouldReturnToLockedState)
                }
            }
        } catch (e: Exception) {
            // Every exception caught here, including parse errors, reports deniedByServer false,
            // so a network failure never clears the stored licence.
            ActivationResult.Failure(connectionErrorMessage(e), false)
        }
    }

    /**
     * Asks the server for this device's trial using edition "tv" instead of the application name,
     * and mirrors the answer into the identity preferences.
     */
    internal suspend fun checkTrialAccess(): TrialResult = withContext(Dispatchers.IO) {
        try {
            val deviceId = readActivationDeviceId(appContext)
            val requestJson = gson.toJson(mapOf("device_id" to deviceId, "edition" to "tv"))
            val request = Request.Builder()
                .url(activationServerBase() + "v1/trial/status")
                .post(requestJson.toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            val response = httpClient.newCall(request).execute()
            response.use {
                val body = it.body?.string().orEmpty()
                // Any non-2xx reply fails without reading an error code and leaves the stored
                // trial expiration unchanged.
                if (!it.isSuccessful) return@withContext TrialResult.Failure("Impossible de vérifier la période d’essai.")
                val parsed = gson.fromJson(body, TrialResponse::class.java)
                    ?: return@withContext TrialResult.Failure("Réponse d’essai invalide.")
                val expiresAtMillis = runCatching { Instant.parse(parsed.expiresAt).toEpochMilli() }.getOrNull()
                    ?: return@withContext TrialResult.Failure("Date d’essai invalide.")
                // An inactive trial stores 0L, so each successful reply overwrites the previous
                // value. expires_at must still parse even when active is false.
                appContext.getSharedPreferences("zaldebex_identity", Context.MODE_PRIVATE).edit()
                    .putLong("server_trial_expiration", if (parsed.active) expiresAtMillis else 0L)
                    .commit()
                // The returned TrialAccess is rebuilt by readTrialAccess from the preferences just
                // written, not from the response object.
                TrialResult.Success(readTrialAccess(appContext))
            }
        } catch (e: Exception) {
            TrialResult.Failure(connectionErrorMessage(e))
        }
    }

    /**
     * Reads only the locally stored licence, with no network call. An expiry equal to nowMillis is
     * inactive; an expired licence keeps its date, and a missing one gives a null date.
     */
    suspend fun currentAccess(nowMillis: Long): LicenseAccess {
        val license = settings.activationLicense.first()
        val activeLicense = license != null && license.expiresAtMillis > nowMillis
        return LicenseAccess(
            isActive = activeLicense,
            expiresAtMillis = if (license == null) null else license.expiresAtMillis,
        )
    }

    /** The activation server's address: the activation_server_url setting, else the default. */
    private suspend fun activationServerUrl(): String =
        appContext.dataStore.data.first()[AppSettings.ACTIVATION_SERVER_URL_KEY] ?: DEFAULT_ACTIVATION_SERVER_URL

    /**
     * Same normalisation as checkActivation, but without the scheme check; a bad scheme surfaces
     * as an exception from the request builder.
     */
    private suspend fun activationServerBase(): String = activationServerUrl().trim().trimEnd('/') + "/"

    /**
     * Reports the stored licence and trial at once, so the app opens without waiting for the
     * network, then has the server confirm a stored licence: only its refusal locks the device
     * again; a server out of reach leaves the stored licence in force until its expiry.
     */
    suspend fun check(
        context: Context,
        viewModel: MainViewModel,
        onLicense: (LicenseAccess) -> Unit,
        onTrial: (TrialAccess) -> Unit,
    ) {
        val stored = currentAccess(System.currentTimeMillis())
        onLicense(stored)
        onTrial(readTrialAccess(context))
        if (!stored.isActive) return
        when (val result = checkActivation()) {
            is ActivationResult.Success -> onLicense(LicenseAccess(true, result.license.expiresAtMillis))
            is ActivationResult.Failure -> if (result.deniedByServer) {
                // After a server denial, checkActivation has cleared the licence, so this re-read
                // reports it as inactive. The trial is re-read because its server expiration was
                // zeroed.
                onLicense(currentAccess(System.currentTimeMillis()))
                onTrial(readTrialAccess(context))
            }
        }
    }

    /**
     * The activation screen's check: asks the server for this device's licence and, when it has
     * none, for a trial. [onMessage] gets the outcome to show (the date of a licence, or the
     * server's refusal); a trial is passed on only when active.
     */
    suspend fun activate(
        onMessage: (String) -> Unit,
        onLicense: (LicenseAccess) -> Unit,
        onTrial: ((TrialAccess) -> Unit)?,
    ) {
        when (val result = checkActivation()) {
            is ActivationResult.Success -> {
                onMessage("Application activée jusqu’au ${
                    SimpleDateFormat("d MMMM yyyy", Locale.FRENCH).format(Date(result.license.expiresAtMillis))}.")
                // A valid licence ends the check without asking for the trial.
                onLicense(LicenseAccess(true, result.license.expiresAtMillis))
                return
            }
            is ActivationResult.Failure -> onMessage(result.message)
        }
        // With no trial callback, the message from the activation failure is the last one shown.
        if (onTrial == null) return
        // A trial failure replaces the activation failure message with the trial's own message.
        when (val trial = checkTrialAccess()) {
            // An inactive trial is not passed on, and the activation failure message stays.
            is TrialResult.Success -> if (trial.access.isActive) onTrial(trial.access)
            is TrialResult.Failure -> onMessage(trial.message)
        }
    }

    /**
     * Fetches the playlists the server manages for this device; a null pin sends no "pin" key at
     * all.
     */
    suspend fun downloadManagedPlaylists(pin: String?): ManagedPlaylistResult = withContext(Dispatchers.IO) {
        // matches() must cover the whole string, so "012345" passes while "12345", "1234567", "12
        // 345" and "" are rejected before any request.
        if (pin != null && !Pattern.compile("[0-9]{6}").matcher(pin).matches()) {
            return@withContext ManagedPlaylistResult.Failure("Le code PIN doit contenir 6 chiffres.")
        }
        try {
            val request = Request.Builder()
                .url(activationServerBase() + "v1/managed-playlists")
                .post(
                    gson.toJson(
                        buildMap {
                            put("device_id", readActivationDeviceId(appContext))
                            put("edition", "tv")
                            if (pin != null) put("pin", pin)
                        },
                    ).toRequestBody("application/json; charset=utf-8".toMediaType()),
                )
                .build()
            val response = httpClient.newCall(request).execute()
            response.use {
                val body = it.body?.string().orEmpty()
                if (!it.isSuccessful) {
                    val code = runCatching { gson.fromJson(body, ActivationError::class.java)?.error }.getOrNull()
                    return@withContext ManagedPlaylistResult.Failure(
                        when (code) {
                            "device_not_activated" -> "Cet appareil n’est pas activé."
                            "invalid_pin" -> "Code PIN incorrect."
                            "rate_limited" -> "Trop de tentatives. Réessayez dans une minute."
                            else -> "Impossible de synchroniser les playlists."
                        },
                    )
                }
                // An empty body makes fromJson return null, which gives the invalid-response
                // failure.
                val parsed = gson.fromJson(body, ManagedPlaylistsResponse::class.java)
                    ?: return@withContext ManagedPlaylistResult.Failure("Réponse de playlists invalide.")
                // A missing playlists or locked_playlist_ids list becomes empty. A playlist whose
                // expires_at is absent or unparsable gets a null expiry instead of failing the
                // whole result.
                ManagedPlaylistResult.Success(
                    playlists = (parsed.playlists ?: emptyList()).map { playlist ->
                        ManagedPlaylistCredentials(
                            serverUrl = playlist.host,
                            username = playlist.username,
                            password = playlist.password,
                            localName = playlist.name,
                            liveStreamProxyBaseUrl = playlist.liveStreamProxyBaseUrl,
                            expiresAtMillis = playlist.expiresAt?.let { value ->
                                runCatching { Instant.parse(value).toEpochMilli() }.getOrNull()
                            },
                            activeByDefault = playlist.autoActivate,
                            id = playlist.id,
                        )
                    },
                    lockedPlaylistIds = parsed.lockedPlaylistIds ?: emptyList(),
                )
            }
        } catch (error: Exception) {
            ManagedPlaylistResult.Failure(connectionErrorMessage(error))
        }
    }

    /**
     * Sends a receipt that a managed playlist was activated. It returns nothing, reports no
     * outcome and ignores the server's status.
     */
    suspend fun recordManagedPlaylistActivation(
        playlistId: String,
        expiresAtMillis: Long?,
        expiryKnown: Boolean,
    ) = withContext(Dispatchers.IO) {
        // Only ids that parse as a Long are reported: "42" is sent, while "abc" or "" return
        // silently. The id is still sent as a string.
        if (playlistId.toLongOrNull() == null) return@withContext
        try {
            val request = Request.Builder()
                .url(activationServerBase() + "v1/managed-playlists/receipt")
                .post(
                    gson.toJson(
                        mapOf(
                            "device_id" to readActivationDeviceId(appContext),
                            "playlist_id" to playlistId,
                            "expires_at_ms" to expiresAtMillis,
                            "expiry_known" to expiryKnown,
                        ),
                    ).toRequestBody("application/json; charset=utf-8".toMediaType()),
                )
                .build()
            // The response is closed at once, since only the sending matters.
            httpClient.newCall(request).execute().close()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine can still be cancelled; only the
            // catch below swallows errors.
            throw e
        } catch (e: Exception) {
            // The receipt is best-effort; failures are ignored.
        }
    }

    data class ActivationResponse(
        @SerializedName("expires_at")
        val expiresAt: String,
    )

    /**
     * Only the "error" field of a refusal body is read; other fields are ignored.
     */
    data class ActivationError(val error: String?)

    data class TrialResponse(
        val active: Boolean,
        @SerializedName("expires_at") val expiresAt: String,
    )

    data class ManagedPlaylistsResponse(
        val playlists: List<ManagedPlaylistResponse>?,
        @SerializedName("locked_playlist_ids") val lockedPlaylistIds: List<String>?,
    )

    data class ManagedPlaylistResponse(
        val id: String,
        val name: String,
        val host: String,
        val username: String,
        val password: String,
        @SerializedName("auto_activate") val autoActivate: Boolean,
        @SerializedName("live_stream_proxy_base_url") val liveStreamProxyBaseUrl: String?,
        @SerializedName("expires_at") val expiresAt: String?,
    )

    /**
     * Walks the exception and its whole cause chain until a null cause. The first matching branch
     * wins, so an SSLException caused by a SocketTimeoutException gets the secure-connection
     * message, and an unknown host outranks both.
     */
    fun connectionErrorMessage(error: Exception): String {
        val causes = generateSequence<Throwable>(error) { it.cause }.toList()
        return when {
            causes.any { it is UnknownHostException } ->
                "Connexion Internet ou DNS indisponible. Essayez un autre réseau."
            causes.any { it is SSLException } ->
                "La connexion sécurisée est refusée. Vérifiez date, heure et réseau."
            causes.any { it is SocketTimeoutException } ->
                "Le serveur ne répond pas à temps. Réessayez sur un autre réseau."
            causes.any { it is ConnectException } ->
                "La connexion est bloquée par le réseau. Essayez le Wi-Fi ou les données mobiles."
            else -> "La vérification a échoué. Vérifiez votre connexion Internet."
        }
    }

}
