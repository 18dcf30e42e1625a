/*
 * Tracks one confirm-key press at a time so a focus zone can tell a short press from a long one
 * and ignore a press that began before it had focus. The handle method runs the zone's confirm
 * actions, while arm and consume reset and filter the same armed flag when focus arrives. All
 * three read ConfirmKeys to decide which key codes count, and every other key is left to the
 * caller.
 */
package app.zaldebex.player.ui.vod

import android.view.KeyEvent

/**
 * Tells a short press of a confirm key from a long one; only a first key-down arms it, so key-ups
 * without that arming are consumed without action.
 */
class ConfirmLatch {
    @JvmField
    var armed: Boolean = false

    /**
     * Returns false only for keys outside ConfirmKeys, so the caller can route them elsewhere, and
     * returns true for every confirm-key event. Example: a down at 1000 ms and an up at 1450 ms
     * give 450 < 600, so onShortConfirm runs. An up at 1700 ms with a long action given runs
     * onLongConfirm instead.
     */
    fun handle(keyEvent: KeyEvent, onLongConfirm: (() -> Unit)?, onShortConfirm: () -> Unit): Boolean {
        if (!ConfirmKeys.contains(keyEvent.keyCode)) {
            return false
        }
        val action = keyEvent.action
        if (action == KeyEvent.ACTION_DOWN) {
            // A repeat while armed fires the long action immediately and disarms, so the following
            // key-up does nothing.
            if (keyEvent.repeatCount == 0) {
                armed = true
            } else if (armed && onLongConfirm != null) {
                armed = false
                onLongConfirm()
            }
            return true
        }
        if (action == KeyEvent.ACTION_UP && armed) {
            armed = false
            // The short action runs when the press lasted under 600 ms or no long action is given.
            if (onLongConfirm == null || keyEvent.eventTime - keyEvent.downTime < 600) {
                onShortConfirm()
            } else {
                onLongConfirm()
            }
            return true
        }
        // Other confirm-key events are consumed without action.
        return true
    }

    /** Called when a zone gains focus: nothing of the current confirm press has been seen here. */
    fun arm() {
        armed = false
    }

    /**
     * Swallows the rest of a confirm press that began before the zone had focus (its repeats and
     * its key-up), so the press that moved focus here does not also act here. A fresh press goes
     * through to the zone's own handler.
     */
    fun consume(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (keyEvent.keyCode !in ConfirmKeys) return false
        if (keyEvent.action == KeyEvent.ACTION_DOWN && keyEvent.repeatCount == 0) {
            armed = true
            return false
        }
        // A repeat or key-up is swallowed only when no first key-down has set the flag since arm
        // cleared it. A key-up also clears the flag, ready for the next press.
        val stray = !armed
        if (keyEvent.action == KeyEvent.ACTION_UP) armed = false
        return stray
    }
}
