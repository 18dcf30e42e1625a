/*
 * Turns a system MediaPlayer error into the error state shown for the channel at index. A message
 * and retry flag are first chosen from connectivity and the error codes. A provider status
 * recorded by the relay may then override them: a rate limit blocks the line, a refusal forbids
 * retries, and a busy line allows a few. Each handled error ends with the status set to an error
 * and loading cleared.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.ProviderStreamGate
import java.util.concurrent.TimeUnit

/**
 * Retry cap for a busy line: attempts 0 and 1 may still retry, but the third failure may not.
 */
private const val PROVIDER_BUSY_MAX_RETRIES = 2

internal class SystemLivePlayerErrorListener(
    private val index: Int,
    private val selectedChannelIndex: MutableIntState,
    private val online: State<Boolean>,
    private val canRetry: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val relay: State<SystemPlaybackRelay?>,
    private val streamUrl: State<String?>,
    private val busy: MutableState<Boolean>,
    private val retryAttempts: MutableIntState,
    private val playerStatus: MutableState<String>,
    private val loading: MutableState<Boolean>
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Errors from a player whose channel is no longer selected are swallowed without touching
        // shared state.
        if (index != selectedChannelIndex.intValue) return true
        DiagnosticReporter.playbackError(DiagnosticReporter.Engine.SYSTEM, what, extra)
        // Being offline is tested first, so it wins over any what/extra code. Unmatched codes fall
        // into a retryable generic message that shows both numbers.
        val failure = when {
            !online.value -> SystemPlaybackFailure("Réseau indisponible. En attente de connexion.", true)
            what == 100 -> SystemPlaybackFailure("Le service de décodage Android s'est arrêté.", true)
            extra == -1010 -> SystemPlaybackFailure("Format ou codec non pris en charge par cette box.", false)
            extra == -1007 -> SystemPlaybackFailure(
                "Flux mal formé ou incompatible avec le décodeur système.",
                false
            )
            extra == -110 -> SystemPlaybackFailure("Le serveur ne répond pas dans le délai prévu.", true)
            extra == -1004 -> SystemPlaybackFailure(
                "Connexion au flux interrompue : réseau, serveur ou HTTPS. La cause TLS n'est pas confirmée.",
                true
            )
            else -> SystemPlaybackFailure("Erreur du lecteur système ($what/$extra).", true)
        }
        canRetry.value = failure.retryable
        errorMessage.value = failure.message
        // Zero when there is no relay or it has recorded no status, which matches none of the
        // provider branches.
        val providerStatus = relay.value?.lastProviderStatus ?: 0
        if (providerStatus == 429) {
            ProviderLine.markBlockedForUrl(streamUrl.value.orEmpty())
            canRetry.value = false
            // Falls back to a block lasting one day from now when ProviderLine reports no end
            // time.
            val until = ProviderLine.blockedUntilForUrl(streamUrl.value.orEmpty()) ?: (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1))
            errorMessage.value = ProviderLine.blockedMessage(until)
        } else if (ProviderStreamGate.isRefused(providerStatus)) {
            // Refus stable du fournisseur : pas de nouvelle tentative.
            canRetry.value = false
            errorMessage.value =
                "Le fournisseur refuse ce flux (code $providerStatus). Vérifiez l'abonnement de la playlist."
        } else if (ProviderStreamGate.isBusy(providerStatus)) {
            // Ligne déjà utilisée sur ce compte : pas de blocage 24 h,
            // nouvelle tentative permise tant que le quota n'est pas atteint.
            busy.value = true
            canRetry.value = retryAttempts.intValue < PROVIDER_BUSY_MAX_RETRIES
            errorMessage.value = "Connexion déjà utilisée sur cette playlist (code $providerStatus)."
        }
        playerStatus.value = "Erreur"
        loading.value = false
        // Returning true reports the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true
    }
}
