/*
 * Works out trial status from a stored expiration time in milliseconds: the trial is active while
 * now is before it, and remaining days are rounded up.
 */
package app.zaldebex.player.utils

import android.content.Context

/** Reads the persisted trial state. */

private const val IDENTITY_PREFERENCES = "zaldebex_identity"
private const val SERVER_TRIAL_EXPIRATION = "server_trial_expiration"

internal fun readTrialAccess(context: Context): TrialAccess {
    val now = System.currentTimeMillis()
    val preferences = context.getSharedPreferences(IDENTITY_PREFERENCES, Context.MODE_PRIVATE)
    // A missing or negative value becomes 0, which leaves the trial inactive.
    val expirationMillis = preferences
        .getLong(SERVER_TRIAL_EXPIRATION, 0L)
        .coerceAtLeast(0L)
    val isTrialActive = now < expirationMillis
    // This is ceiling division by one day, so 1 ms left gives 1 day and exactly two days left
    // gives 2.
    val daysRemaining = if (isTrialActive) {
        ((expirationMillis - now + 24L * 60L * 60L * 1_000L - 1L) /
            (24L * 60L * 60L * 1_000L)).toInt()
    } else {
        0
    }
    return TrialAccess(
        isTrialActive,
        daysRemaining,
        expirationMillis,
    )
}
