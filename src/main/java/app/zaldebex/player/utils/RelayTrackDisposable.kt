package app.zaldebex.player.utils

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** Cleanup for the lifecycle tracker: detaches the observer and drops the policy state. */
internal class RelayTrackDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // The observer is detached first so no event bumps the generation during teardown; the
        // chosen mode also resets to off.
        lifecycle.removeObserver(observer)
        RelayAccess.clear(keepMode = false)
    }
}
