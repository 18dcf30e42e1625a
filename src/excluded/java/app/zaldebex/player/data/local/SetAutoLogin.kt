/*
 * Stores the auto-login flag as a boolean under AUTO_LOGIN_KEY.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences

fun MutablePreferences.setAutoLogin(enabled: Boolean) {
    this[AppSettings.AUTO_LOGIN_KEY] = enabled
}
