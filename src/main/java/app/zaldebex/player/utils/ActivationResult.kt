/*
 * Result of an activation attempt: a license, or a message flagged when the server refused.
 */
package app.zaldebex.player.utils

import app.zaldebex.player.data.local.ActivationLicense

sealed interface ActivationResult {
    data class Success(val license: ActivationLicense) : ActivationResult
    data class Failure(val message: String, val deniedByServer: Boolean = false) : ActivationResult
}
