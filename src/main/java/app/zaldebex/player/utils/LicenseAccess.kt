/*
 * Whether a license is active, with an optional expiry time in milliseconds.
 */
package app.zaldebex.player.utils

data class LicenseAccess(
    val isActive: Boolean,
    val expiresAtMillis: Long?,
)
