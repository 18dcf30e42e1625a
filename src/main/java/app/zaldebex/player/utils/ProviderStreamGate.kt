package app.zaldebex.player.utils

import android.os.SystemClock
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Porte globale d'ouverture de flux, toutes sources confondues.
 *
 * Impose un délai minimal entre la dernière libération d'un flux et
 * l'ouverture suivante, et fait céder les prévisualisations dès qu'un vrai
 * lecteur s'ouvre. Classe aussi les codes HTTP d'erreur du fournisseur en
 * refus définitifs et saturations transitoires.
 */
object ProviderStreamGate {

    // Délai minimal entre deux ouvertures de flux.
    const val GRACE_MS = 400L

    // Nombre maximal de réessais et attente entre deux sur un code transitoire.
    const val BUSY_MAX_RETRIES = 2
    /**
     * At most 2 retries 10 s apart, so up to 20 s of waiting on a transient code.
     */
    const val BUSY_RETRY_MS = 10_000L

    // Codes HTTP de refus définitif.
    private val REFUSED = setOf(401, 403, 404, 405, 410, 451)

    // Codes HTTP de saturation transitoire.
    private val BUSY = setOf(456, 458, 460, 503, 509, 512, 513)

    // Instant de la dernière libération; sert à espacer la prochaine ouverture.
    @Volatile
    private var lastRelease = 0L

    private var players = 0
    private var previews = 0

    // Demande d'arrêt de toutes les prévisualisations avant l'ouverture d'un
    // vrai lecteur. Le buffer de 4 évite de perdre une demande quand aucun
    // collecteur n'est prêt.
    private val closeRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 4)
    val previewsMustClose: SharedFlow<Unit> = closeRequests

    private val lock = Any()

    /** Attend que le délai minimal depuis la dernière libération soit écoulé. */
    suspend fun awaitTurn() {
        // Uses elapsedRealtime, so wall-clock changes don't affect spacing. Released at 1 000 and
        // checked at 1 250 gives a 150 ms wait.
        val wait = lastRelease + GRACE_MS - SystemClock.elapsedRealtime()
        if (wait > 0) delay(wait)
    }

    fun isBusy(code: Int): Boolean = code in BUSY
    fun isRefused(code: Int): Boolean = code in REFUSED
    fun playerClosed() {
        // Clamped at zero so an unmatched close cannot drive the count negative.
        synchronized(lock) { players = (players - 1).coerceAtLeast(0) }
        lastRelease = SystemClock.elapsedRealtime()
    }

    fun playerOpening() {
        val shouldClose = synchronized(lock) {
            players++
            previews > 0
        }
        // Previews about to close count as a release, so the next opening still waits GRACE_MS.
        if (shouldClose) lastRelease = SystemClock.elapsedRealtime()
        // Demande aux prévisualisations ouvertes de se fermer.
        closeRequests.tryEmit(Unit)
    }

    fun previewClosed() {
        synchronized(lock) { previews = (previews - 1).coerceAtLeast(0) }
        lastRelease = SystemClock.elapsedRealtime()
    }

    fun previewOpened() {
        synchronized(lock) { previews++ }
    }

    // Fermeture d'un flux hors comptage : relance seulement l'espacement.
    fun streamClosed() {
        lastRelease = SystemClock.elapsedRealtime()
    }

    // Attend que plus aucun lecteur plein écran n'existe, puis le délai minimal.
    suspend fun awaitPreviewTurn() {
        // Polls every 150 ms. The lock is held only for each check, not while waiting.
        while (synchronized(lock) { players > 0 }) {
            delay(150)
        }
        awaitTurn()
    }
}
