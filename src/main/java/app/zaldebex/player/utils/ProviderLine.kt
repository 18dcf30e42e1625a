package app.zaldebex.player.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Un fournisseur peut bloquer un compte après détection de partage.
 * Mémorise ici, par compte et de façon persistante, la fin du blocage et la
 * dernière sortie réseau utilisée.
 */
object ProviderLine {

    // Compteur de version incrémenté à chaque blocage, observable par Compose.
    private val blockedVersion: MutableIntState = mutableIntStateOf(0)

    /** Marque cette ligne bloquée pendant [BLOCK_MS]. */
    fun markBlocked(userId: String?) {
        // A null key means no account could be identified, so nothing is stored and the version
        // counter is not bumped.
        if (userId == null) return
        preferences?.edit()?.putLong("blocked_" + userId, System.currentTimeMillis() + BLOCK_MS)?.apply()
        // Only the change matters: it lets Compose readers recompute blocked state after a new
        // block.
        blockedVersion.intValue++
    }

    /**
     * 24 × 60 × 60 000 = 86 400 000 ms, i.e. 24 h.
     */
    const val BLOCK_MS = 24 * 60 * 60_000L

    /** Durée pendant laquelle une sortie enregistrée compte comme récente. */
    const val EXIT_MEMORY_MS = 24 * 60 * 60_000L // 24 h

    /**
     * Stays null until assigned. While null, writes are dropped and reads report neither a block
     * nor a recent exit.
     */
    @Volatile private var preferences: SharedPreferences? = null

    /** Gives the store the app's preferences ("provider_line"); until then nothing is kept. */
    fun attach(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("provider_line", Context.MODE_PRIVATE)
    }

    /** Clé du compte actuellement actif. */
    @Volatile var activeAccount: String? = null

    /**
     * Clé stable dérivée du serveur et de l'identifiant du compte, hachée pour
     * que l'identifiant ne soit pas persisté en clair dans ces préférences.
     */
    fun accountKey(providerUrl: String, accountUserId: String): String? {
        val base = runCatching { providerUrl.trim().toHttpUrl() }
            .getOrNull()?.let { "${it.scheme}://${it.host}:${it.port}" } ?: return null
        if (accountUserId.isBlank()) return null
        return digest("$base|$accountUserId")
    }

    /** Clé du compte déduite d'une URL de stream, via le paramètre `username`
     *  ou le chemin. Deux comptes sur le même serveur donnent des clés
     *  différentes. URL sans compte identifiable => null. */
    fun accountKeyOf(streamUrl: String): String? {
        val url = runCatching { streamUrl.toHttpUrl() }.getOrNull() ?: return null
        val base = "${url.scheme}://${url.host}:${url.port}"
        // The first "username" wins. A blank or missing value falls through to the path rules.
        val user = url.queryParameter("username")?.ifBlank { null }
        if (user != null) return digest("$base|$user")

        // Identifiant de compte dans le chemin : /type/user/...
        val segments = url.pathSegments
        if (segments.size >= 3 && segments[0] in setOf("live", "movie", "series", "timeshift")) {
            // Relay shape: live/<user>/<64 chars>/<token>/…. The key includes segments[3], so the
            // same user on two relay tokens gets two keys.
            if (segments[0] == "live" && segments.size == 5 && segments[2].length == 64) {
                val (lineUser, token) = segments[1] to segments[3]
                return digest("$base|relay|$lineUser|$token") // relais : 5 segments, jeton de 64 caractères
            }
            return digest("$base|${segments[1]}") // Xtream classique : user dans le chemin
        }
        return null
    }

    /**
     * SHA-256 of the UTF-8 bytes, cut to 12 bytes, so every key is 24 lowercase hex characters.
     */
    fun digest(input: String): String = MessageDigest.getInstance("SHA-256")
        .digest(input.toByteArray())
        .take(12)
        .joinToString("") { "%02x".format(it.toInt() and 0xFF) }

    fun recordExit(accountUserId: String?, exitName: String?) {
        if (accountUserId == null) return
        preferences?.edit()
            ?.putString("exit_$accountUserId", exitName)
            ?.putLong("exit_at_$accountUserId", System.currentTimeMillis())
            ?.apply()
    }

    fun usedRecently(accountUserId: String?): Boolean =
        accountUserId?.let {
            val at = preferences?.getLong("exit_at_$it", 0L) ?: 0L
            // A stored time of zero means no exit was ever recorded.
            at > 0L && System.currentTimeMillis() - at < EXIT_MEMORY_MS
        } ?: false

    fun markBlockedForUrl(providerUrl: String) {
        markBlocked(accountKeyOf(providerUrl))
        // L'URL peut ne contenir aucun identifiant de compte : on bloque aussi
        // le compte actif.
        markBlocked(activeAccount)
    }

    /**
     * The later of the two end times wins. The result is null only when neither key is still
     * blocked.
     */
    fun blockedUntilForUrl(providerUrl: String): Long? =
        listOf(blockedUntil(accountKeyOf(providerUrl)), blockedUntil(activeAccount))
            .filterNotNull()
            .maxOrNull()

    /** Instant de fin de blocage si cette ligne est encore bloquée, null sinon. */
    fun blockedUntil(accountUserId: String?): Long? {
        if (accountUserId == null) return null
        // Expired entries stay in storage and simply read as not blocked.
        val until = preferences?.getLong("blocked_" + accountUserId, 0L) ?: return null
        return until.takeIf { it > System.currentTimeMillis() }
    }

    /** Message clair, non jargonnant, à remonter à l'utilisateur. */
    fun blockedMessage(untilMs: Long): String {
        // Formatted in the device's default time zone, with French day/month order.
        val date = SimpleDateFormat("dd/MM HH:mm", Locale.FRANCE).format(Date(untilMs))
        return "Le fournisseur a bloqué cette ligne (partage de compte détecté). " +
            "ZALDEBEX ne la contactera plus avant $date."
    }

    /** Sortie réellement utilisée par une source. */
    fun currentExit(context: Context, streamUrl: String): String {
        val url = runCatching { streamUrl.toHttpUrl() }.getOrNull()
        val segments = url?.pathSegments.orEmpty()
        // Same relay shape as in accountKeyOf: live, five segments, and a 64-character third
        // segment.
        if (url != null && segments.size == 5) {
            val (type, _, token) = segments
            if (type == "live" && token.length == 64) return "relay:${url.host}"
        }
        SecureConnection.available
        return if (ManagedVpnService.running) {
            "tunnel:vps"
        } else {
            "direct"
        }
    }
}
