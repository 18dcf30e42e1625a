/*
 * Removes only the stored activation expiry; the saved activation server URL stays in place.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.clearActivationLicense() {
    remove(AppSettings.ACTIVATION_EXPIRES_AT_KEY)
}
