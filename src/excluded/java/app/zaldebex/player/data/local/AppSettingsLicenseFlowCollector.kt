/*
 * Builds an ActivationLicense from each snapshot's stored expiry and server URL, or emits null
 * when no expiry is stored.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsLicenseFlowCollector(private val collector: FlowCollector<ActivationLicense?>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        // A null snapshot throws NullPointerException here, before anything is emitted.
        val preferences = value!!
        val activationExpiresAt = preferences.get(AppSettings.ACTIVATION_EXPIRES_AT_KEY)
        // No license without a stored expiry; the server URL falls back to the default one
        val activationLicense = activationExpiresAt?.let {
            ActivationLicense(
                expiresAt = it,
                serverUrl = preferences.get(AppSettings.ACTIVATION_SERVER_URL_KEY) ?: "https://api.service.example/"
            )
        }
        // A stored server URL with no expiry still emits null, because the expiry alone decides
        // whether a license exists.
        collector.emit(activationLicense)
    }
}
