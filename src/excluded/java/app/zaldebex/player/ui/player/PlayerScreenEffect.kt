/*
 * Provides two disposable effects for the player screen, and which constructor ran fixes the
 * variant. Variant 0 adds a PlayerLifecycleObserver to the lifecycle owner and returns a dispose
 * result built from that owner and observer. Variant 1 tells ProviderStreamGate that the player is
 * opening, records an OPENING event for the EXO engine, and returns a PlayerDisposable holding the
 * open-start timestamp state. Both variants pass the same live flag, player and event callback to
 * the object they create.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.compose.`NavHostKt$NavHost$16$1$invoke$$inlined$onDispose$1`
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.ProviderStreamGate
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref

/** DisposableEffect bodies of the player: lifecycle observer registration, or opening/diagnostic reporting. */
class PlayerScreenEffect : Function1<DisposableEffectScope, DisposableEffectResult> {
    private val classId: Int
    /**
     * Typed Any because it holds the LifecycleOwner in variant 0 and the open-start long state in
     * variant 1. invoke casts it back according to classId, so a mismatch throws
     * ClassCastException.
     */
    private val holder: Any
    private val liveFlag: Boolean
    private val eventCallback: Function2<*, *, *>
    private val exoPlayer: ExoPlayer

    constructor(
        lifecycleOwner: LifecycleOwner,
        isLive: Boolean,
        onEpgEvent: Function2<String, String, Unit>,
        exoPlayer: ExoPlayer
    ) {
        classId = 0
        holder = lifecycleOwner
        liveFlag = isLive
        eventCallback = onEpgEvent
        this.exoPlayer = exoPlayer
    }

    constructor(
        isLive: Boolean,
        exoPlayer: ExoPlayer,
        onEpgEvent: Function2<String, String?, Unit>,
        openStartedAt: ParcelableSnapshotMutableLongState
    ) {
        classId = 1
        liveFlag = isLive
        this.exoPlayer = exoPlayer
        eventCallback = onEpgEvent
        holder = openStartedAt
    }

    override fun invoke(p1: DisposableEffectScope): DisposableEffectResult {
        val onEpgEvent = eventCallback
        val player = exoPlayer
        val isLive = liveFlag
        return when (classId) {
            0 -> {
                // A new flag for each effect start, false at first and shared only with this
                // observer.
                val sawBackground = Ref.BooleanRef()
                val observer = PlayerLifecycleObserver(
                    isLive,
                    onEpgEvent,
                    player,
                    sawBackground
                )
                (holder as LifecycleOwner).lifecycle.addObserver(observer)
                `NavHostKt$NavHost$16$1$invoke$$inlined$onDispose$1`(
                    (holder as LifecycleOwner),
                    12,
                    observer
                )
            }
            else -> {
                // These two reports run on every start of the effect, before the disposable is
                // built, so each start is counted once.
                ProviderStreamGate.playerOpening()
                DiagnosticReporter.event(
                    DiagnosticReporter.Engine.EXO,
                    DiagnosticReporter.Event.OPENING
                )
                PlayerDisposable(
                    isLive,
                    player,
                    onEpgEvent,
                    (holder as ParcelableSnapshotMutableLongState)
                )
            }
        }
    }
}
