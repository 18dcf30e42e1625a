/*
 * Writes the activation expiry and server URL in one preferences edit; clearActivationLicense
 * later removes only the expiry.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.saveActivationLicense(expiresAtMillis: Long, serverUrl: String) {
    this[AppSettings.ACTIVATION_EXPIRES_AT_KEY] = expiresAtMillis
    this[AppSettings.ACTIVATION_SERVER_URL_KEY] = serverUrl
}
