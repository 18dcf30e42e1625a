package app.zaldebex.player.ui.vod;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Tells a short press of a confirm key from a long one; only a first key-down arms it, so key-ups
 * without that arming are consumed without action.
 */
public final class ConfirmLatch {
    public boolean armed;

    public final boolean handle(KeyEvent keyEvent, Function0 onLongConfirm, Function0 onShortConfirm) {
        Intrinsics.checkNotNullParameter(onShortConfirm, "onShortConfirm");
        if (!TvMediaBrowserKt.ConfirmKeys.contains(keyEvent.getKeyCode())) {
            return false;
        }
        int action = keyEvent.getAction();
        if (action == 0) {
            // A repeat while armed fires the long action immediately and disarms, so the following
            // key-up does nothing.
            if (keyEvent.getRepeatCount() == 0) {
                this.armed = true;
            } else if (this.armed && onLongConfirm != null) {
                this.armed = false;
                onLongConfirm.invoke();
            }
            return true;
        }
        if (action == 1 && this.armed) {
            this.armed = false;
            // The short action runs when the press lasted under 600 ms or no long action is given.
            if (onLongConfirm == null || keyEvent.getEventTime() - keyEvent.getDownTime() < 600) {
                onShortConfirm.invoke();
            } else {
                onLongConfirm.invoke();
            }
            return true;
        }
        // Other confirm-key events are consumed without action.
        return true;
    }
}
