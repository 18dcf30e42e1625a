/*
 * Outcome of a trial request: either the resulting access or a failure message.
 */
package app.zaldebex.player.utils

internal sealed interface TrialResult {
    data class Success(val access: TrialAccess) : TrialResult
    data class Failure(val message: String) : TrialResult
}
