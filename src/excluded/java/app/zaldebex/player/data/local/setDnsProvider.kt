package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

/** Sets the DNS provider. */
internal suspend fun MutablePreferences.setDnsProvider(
    provider: String,
) {
    set(AppSettings.DNS_KEY, provider)
}
