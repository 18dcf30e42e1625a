/*
 * Applies one boolean preference chosen by kind, except kind 6, which scrolls a view into place.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import kotlinx.coroutines.CoroutineScope

class SetAutoLoginCoroutine(
  private val kind: Int,
  private val model: MainViewModel?,
  private val impl: BringIntoViewRequesterImpl?,
  private val enabled: Boolean,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    // Kind 6 never touches settings, and it does nothing when not enabled.
    if (kind == 6) {
      if (enabled) {
        impl?.bringIntoView(null)
      }
      return
    }
    // Without a model or settings, nothing is saved.
    val settings = model?.appSettings ?: return
    // Any kind other than 0–4 falls through to the top documentaries setting.
    when (kind) {
      0 -> settings.setAutoLogin(enabled)
      1 -> settings.setCheckUpdates(enabled)
      2 -> settings.setParentalControl(enabled)
      3 -> settings.setShowContinueWatching(enabled)
      4 -> settings.setShowHomeBanner(enabled)
      else -> settings.setShowTopDocumentaries(enabled)
    }
  }
}
