/*
 * Lifecycle observer that retries the managed-VPN start when the screen comes back. ON_PAUSE sets
 * the shared `paused` flag and the next ON_RESUME clears it. The resume then applies the same
 * grant and tunnel-mode checks as ManagedVpnConsent and either starts the service or writes the
 * missing consent into the status message.
 */
package app.zaldebex.player.utils

import android.content.Context
import android.net.VpnService
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * Au retour sur l'écran après l'avoir quitté (boîte de consentement VPN du système, réglages),
 * revérifie le consentement du tunnel géré : accordé, il démarre ManagedVpnService ; encore
 * manquant, il l'écrit dans [statusMessage].
 */
class ManagedVpnConsentObserver(
    private val paused: Ref.BooleanRef,
    private val context: Context,
    private val statusMessage: MutableState<String?>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_PAUSE -> paused.element = true
            Lifecycle.Event.ON_RESUME -> {
                // Only a resume that follows a pause counts; the first one leaves the consent to
                // ManagedVpnConsent.
                if (!paused.element) return
                paused.element = false
                // Nothing happens unless the tunnel is granted, the service is not running and the
                // mode is tunnel. The paused flag is already cleared at this point, so another try
                // needs another pause.
                if (RelayAccess.tunnelGranted.value != true || ManagedVpnService.running ||
                    RelayAccess.mode(context) != RelayAccess.MODE_TUNNEL
                ) return
                if (VpnService.prepare(context) == null) {
                    // The status message is cleared before starting, so a message from an earlier
                    // check does not stay on screen.
                    statusMessage.value = null
                    startManagedVpnService(context)
                } else {
                    statusMessage.value = "Autorisation VPN requise pour la connexion gérée."
                }
            }
            else -> Unit
        }
    }
}
