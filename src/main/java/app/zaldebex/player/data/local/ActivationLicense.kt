package app.zaldebex.player.data.local

/**
 * An activation valid until [expiresAtMillis] (epoch millis) for the
 * server at [serverUrl].
 */
data class ActivationLicense(
    val expiresAtMillis: Long,
    val serverUrl: String,
)
