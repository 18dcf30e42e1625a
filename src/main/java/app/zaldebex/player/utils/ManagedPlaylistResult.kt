/*
 * Holds the outcome of a managed-playlists download: the credentials plus the locked playlist ids
 * on success, or a message on failure. Because the interface is sealed, a `when` over it needs
 * only these two cases.
 */
package app.zaldebex.player.utils

/** The portal's answer to a managed-playlists download. */
sealed interface ManagedPlaylistResult {
    data class Success(
        val playlists: List<ManagedPlaylistCredentials>,
        val lockedPlaylistIds: List<String>,
    ) : ManagedPlaylistResult

    data class Failure(val message: String) : ManagedPlaylistResult
}

/** One playlist the portal assigns to this device; [expiresAtMillis] is null when not given. */
data class ManagedPlaylistCredentials(
    val serverUrl: String,
    val username: String,
    val password: String,
    val localName: String,
    val liveStreamProxyBaseUrl: String?,
    val expiresAtMillis: Long?,
    val activeByDefault: Boolean,
    val id: String,
)
