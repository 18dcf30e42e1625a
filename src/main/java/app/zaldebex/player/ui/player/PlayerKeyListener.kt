/*
 * Translates hardware key events into player, zapping and menu actions, and reports through the
 * `View.OnKeyListener` result whether each event was consumed. `onKey` first handles the
 * last-channel and Info keys. It then handles OK-family keys through a press/hold state machine,
 * and passes every other key only on ACTION_DOWN to a per-key `when`. The listener shares Compose
 * state with the UI. It writes flags and indices such as `okDown`, `okHeld`, `searchVisible`,
 * `pendingFlag` and `visibleIndex`, and it reads callbacks through `State` so the latest lambda is
 * used on each key. The `isRemote` flag decides whether the arrows and channel keys zap and drive
 * menus, or seek in the stream instead. The OK logic needs each ACTION_DOWN to arrive before its
 * ACTION_UP.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

import app.zaldebex.player.ui.AppNotice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Every dependency is injected. The `State`-wrapped values and callbacks are re-read on each key
 * event, so the listener never has to be rebuilt when they change. The `MutableState` holders are
 * written here and observed by the UI or by `zapLiveChannel`.
 */
class PlayerKeyListener(
    private val isRemote: Boolean,
    private val onFallback: () -> Unit,
    private val onLongSkip: () -> Unit,
    private val holdUntilMs: Long,
    private val onOk: () -> Unit,
    private val onHorizontal: (Int) -> Unit,
    private val onVertical: (Int) -> Unit,
    private val onInteraction: () -> Unit,
    private val player: ExoPlayer,
    private val upChannel: (String?) -> String?,
    private val downChannel: (String?) -> String?,
    private val context: Context,
    private val searchVisible: MutableState<Boolean>,
    private val okBlocked: State<Boolean>,
    private val onOkLongPress: State<() -> Unit>,
    private val okDown: MutableState<Boolean>,
    private val okHeld: MutableState<Boolean>,
    private val menuOpen: MutableState<Boolean>,
    private val channelListOpen: MutableState<Boolean>,
    private val onFavorite: State<(Int) -> Unit>,
    private val visibleChannels: State<List<*>>,
    private val visibleIndex: MutableIntState,
    private val channelList: State<List<*>>,
    private val groupMenuOpen: MutableState<Boolean>,
    private val onSeek: (Long) -> Unit,
    private val channelIndex: MutableIntState,
    private val currentChannelId: MutableState<String>,
    private val zapping: MutableState<Boolean>,
    private val zapState: State<(String) -> Int>,
    private val scope: CoroutineScope,
    private val lastZapMs: MutableLongState,
    private val zapCounter: MutableIntState,
    private val zapTime: MutableLongState,
    private val zapLoading: MutableState<Boolean?>,
    private val zapError: MutableState<Int?>,
    private val zapPending: MutableState<Job?>,
    private val reviewShown: MutableState<Boolean>,
    private val catchUpAvailable: State<Boolean>,
    private val onCatchUp: State<() -> Unit>,
    private val pendingFlag: MutableState<Boolean>
) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // The order of branches matters. Last-channel and Info are matched before anything else,
        // so they never reach the long-skip check or the OK handling below.
        val shouldConsume = when {
            // This key is only special when `isRemote` is true. Otherwise it falls through to the
            // general branch and ends up unconsumed, because no case there matches it. ACTION_UP
            // and repeats are swallowed so the system does not act on them.
            isRemote && keyCode == KeyEvent.KEYCODE_LAST_CHANNEL -> {
                // Touche « dernière chaîne » : seul le premier appui est pris en compte.
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    searchVisible.value = true
                    true
                } else {
                    // Les autres événements (ACTION_UP, répétitions) sont
                    // consommés sans rien faire.
                    true
                }
            }

            // Info is handled whatever the `isRemote` value is. Its DOWN and repeat events are
            // consumed without action, so holding the key produces a single `onFallback` when it
            // is released.
            keyCode == KeyEvent.KEYCODE_INFO -> {
                // Touche Info : repli au relâchement (ACTION_UP), l'appui est consommé.
                if (event.action == KeyEvent.ACTION_UP) {
                    onFallback()
                    true
                } else {
                    true
                }
            }

            else -> {
                // This check runs on ACTION_UP, and only when `isRemote` is false. It compares the
                // press length in milliseconds: pressed at 1000 and released at 1450 gives 450,
                // which is at least 400, so `onLongSkip` fires. The UP event itself is still
                // reported as unconsumed further down.
                if (!isRemote && event.action == KeyEvent.ACTION_UP &&
                    (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                        keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) &&
                    event.eventTime - event.downTime >= 400L
                ) {
                    onLongSkip()
                }
                // D-pad centre, Enter and numpad Enter all count as OK.
                val isOk = keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                // `holdUntilMs` is fixed at construction and compared against
                // `SystemClock.elapsedRealtime()`, so it must be given in that clock. Before that
                // moment every OK event is swallowed without action. After it, each release calls
                // the current `onOkLongPress`.
                if (isOk && isRemote && !okBlocked.value) {
                    // OK inerte tant que la fenêtre de protection n'est pas écoulée.
                    if (event.action == KeyEvent.ACTION_UP &&
                        SystemClock.elapsedRealtime() >= holdUntilMs
                    ) {
                        onOkLongPress.value()
                        true
                    } else {
                        // Les autres événements OK sont absorbés.
                        true
                    }
                } else if (!isOk) {
                    // Non-OK keys act only on ACTION_DOWN. UP events are returned as unconsumed so
                    // other handlers can still see them.
                    if (event.action != KeyEvent.ACTION_DOWN) {
                        false
                    } else when (keyCode) {
                        // Auto-repeats of play/pause are consumed but ignored, so holding the key
                        // toggles playback only once.
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            if (event.repeatCount == 0) {
                                onOk()
                            }
                            true
                        }

                        // Stop only clears `playWhenReady`, exactly like Pause. The player is
                        // neither stopped nor released here.
                        KeyEvent.KEYCODE_MEDIA_STOP -> {
                            player.playWhenReady = false
                            true
                        }

                        // `onInteraction` runs on every rewind press. The seek happens only when
                        // `isRemote` is false.
                        KeyEvent.KEYCODE_MEDIA_REWIND -> {
                            onInteraction()
                            if (!isRemote) {
                                // An unknown ExoPlayer duration is the negative `C.TIME_UNSET`,
                                // and clamping gives 0 in that case. `takeIf { it > 0L }` turns a
                                // zero or negative step into null so that no seek is issued. The
                                // step is negated for rewind.
                                val delta =
                                    remoteSeekStepMs(
                                        repeatCount = event.repeatCount,
                                        holdDurationMs = event.eventTime - event.downTime,
                                        durationMs = player.duration.coerceAtLeast(0L)
                                    ).takeIf { it > 0L }
                                if (delta != null) {
                                    onSeek(-delta)
                                }
                            }
                            true
                        }

                        // Fast-forward works the same way as rewind, but seeks forward by the
                        // positive step.
                        KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                            onInteraction()
                            if (!isRemote) {
                                val delta =
                                    remoteSeekStepMs(
                                        repeatCount = event.repeatCount,
                                        holdDurationMs = event.eventTime - event.downTime,
                                        durationMs = player.duration.coerceAtLeast(0L)
                                    ).takeIf { it > 0L }
                                if (delta != null) {
                                    onSeek(delta)
                                }
                            }
                            true
                        }

                        // Play and Pause set `playWhenReady` directly and bypass the `onOk` toggle
                        // path.
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            player.playWhenReady = true
                            true
                        }

                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            player.playWhenReady = false
                            true
                        }

                        KeyEvent.KEYCODE_DPAD_UP -> when {
                            // With a menu open, only the first press moves the selection, and only
                            // when `channelList` has at least two entries. Repeats and short lists
                            // are consumed without action.
                            isRemote && menuOpen.value -> {
                                if (event.repeatCount == 0 && channelList.value.size > 1) {
                                    onVertical(-1)
                                }
                                true
                            }

                            isRemote && menuOpen.value -> {
                                if (channelListOpen.value && channelList.value.isNotEmpty()) {
                                    // Liste des chaînes ouverte : monte dans les chaînes.
                                    channelIndex.intValue =
                                        channelIndex.intValue
                                            .let { if (it - 1 >= 0) it - 1 else null }
                                            ?: channelList.value.lastIndex
                                } else if (visibleChannels.value.isNotEmpty()) {
                                    visibleIndex.intValue =
                                        visibleIndex.intValue
                                            .let { if (it - 1 >= 0) it - 1 else null }
                                            ?: visibleChannels.value.lastIndex
                                    groupMenuOpen.value = false
                                }
                                true
                            }

                            // With no menu open, the target comes from
                            // `upChannel(currentChannelId.value)` and the direction is 1.
                            // `repeatCount` is not checked, so each auto-repeat while the key is
                            // held calls `zapLiveChannel` again.
                            isRemote -> {
                                zapLiveChannel(
                                    zapping,
                                    currentChannelId,
                                    visibleChannels,
                                    zapState,
                                    visibleIndex,
                                    scope,
                                    lastZapMs,
                                    zapCounter,
                                    zapTime,
                                    zapLoading,
                                    zapError,
                                    player,
                                    zapPending,
                                    1,
                                    upChannel(currentChannelId.value)
                                )
                                true
                            }

                            else -> {
                                // When `isRemote` is false, D-pad up behaves like releasing the
                                // Info key.
                                onFallback()
                                true
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_DOWN -> when {
                            // This is the downward counterpart of the up branch. It calls
                            // `onVertical(1)` only on the first press, and only when there are at
                            // least two channels.
                            isRemote && menuOpen.value -> {
                                if (event.repeatCount == 0 && channelList.value.size > 1) {
                                    onVertical(1)
                                }
                                true
                            }

                            isRemote && menuOpen.value -> {
                                if (channelListOpen.value && channelList.value.isNotEmpty()) {
                                    // Liste des chaînes ouverte : descend dans les chaînes.
                                    channelIndex.intValue =
                                        (channelIndex.intValue + 1).mod(channelList.value.size)
                                } else if (visibleChannels.value.isNotEmpty()) {
                                    visibleIndex.intValue =
                                        (visibleIndex.intValue + 1).mod(visibleChannels.value.size)
                                    groupMenuOpen.value = false
                                }
                                true
                            }

                            // This zaps with direction -1 to the id returned by `downChannel`.
                            // Held-key repeats are again not filtered out.
                            isRemote -> {
                                zapLiveChannel(
                                    zapping,
                                    currentChannelId,
                                    visibleChannels,
                                    zapState,
                                    visibleIndex,
                                    scope,
                                    lastZapMs,
                                    zapCounter,
                                    zapTime,
                                    zapLoading,
                                    zapError,
                                    player,
                                    zapPending,
                                    -1,
                                    downChannel(currentChannelId.value)
                                )
                                true
                            }

                            else -> true
                        }

                        KeyEvent.KEYCODE_DPAD_LEFT -> when {
                            // With a menu open, left and right go to `onHorizontal` on every
                            // repeat, unlike up and down, which ignore repeats.
                            isRemote && menuOpen.value -> {
                                onHorizontal(-1)
                                true
                            }

                            isRemote && menuOpen.value -> {
                                if (channelList.value.isNotEmpty()) {
                                    channelListOpen.value = true
                                    groupMenuOpen.value = false
                                }
                                true
                            }

                            else -> {
                                // Outside a menu, `onInteraction` always runs. Only when
                                // `isRemote` is false does the press also seek back by the
                                // computed step; both outcomes are consumed.
                                onInteraction()
                                if (!isRemote) {
                                    val delta =
                                        remoteSeekStepMs(
                                            repeatCount = event.repeatCount,
                                            holdDurationMs = event.eventTime - event.downTime,
                                            durationMs = player.duration.coerceAtLeast(0L)
                                        ).takeIf { it > 0L }
                                    if (delta != null) {
                                        onSeek(-delta)
                                        true
                                    } else {
                                        true
                                    }
                                } else {
                                    true
                                }
                            }
                        }

                        KeyEvent.KEYCODE_DPAD_RIGHT -> when {
                            isRemote && menuOpen.value -> {
                                onHorizontal(1)
                                true
                            }

                            isRemote && menuOpen.value -> {
                                if (channelListOpen.value) {
                                    channelListOpen.value = false
                                    groupMenuOpen.value = false
                                }
                                true
                            }

                            else -> {
                                // Right mirrors left here: it seeks forward when `isRemote` is
                                // false and is otherwise consumed after `onInteraction`.
                                onInteraction()
                                if (!isRemote) {
                                    val delta =
                                        remoteSeekStepMs(
                                            repeatCount = event.repeatCount,
                                            holdDurationMs = event.eventTime - event.downTime,
                                            durationMs = player.duration.coerceAtLeast(0L)
                                        ).takeIf { it > 0L }
                                    if (delta != null) {
                                        onSeek(delta)
                                        true
                                    } else {
                                        true
                                    }
                                } else {
                                    true
                                }
                            }
                        }

                        // The event is consumed even when `isRemote` is false, so channel keys do
                        // nothing in that mode instead of reaching other handlers.
                        KeyEvent.KEYCODE_CHANNEL_UP -> {
                            // Boutons chaîne + / - : zapping sur la télécommande uniquement.
                            if (isRemote) {
                                zapLiveChannel(
                                    zapping, currentChannelId,
                                    visibleChannels, zapState,
                                    visibleIndex, scope,
                                    lastZapMs, zapCounter,
                                    zapTime, zapLoading,
                                    zapError, player,
                                    zapPending, 1,
                                    upChannel(currentChannelId.value)
                                )
                            }
                            true
                        }

                        // This mirrors channel up, using direction -1 and the `downChannel`
                        // target.
                        KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                            if (isRemote) {
                                zapLiveChannel(
                                    zapping, currentChannelId,
                                    visibleChannels, zapState,
                                    visibleIndex, scope,
                                    lastZapMs, zapCounter,
                                    zapTime, zapLoading,
                                    zapError, player,
                                    zapPending, -1,
                                    downChannel(currentChannelId.value)
                                )
                            }
                            true
                        }

                        // Touche jaune : ouvre le rattrapage de la chaîne courante. Repeat ignoré.
                        // Sans rattrapage disponible, un avis l'indique.
                        KeyEvent.KEYCODE_PROG_YELLOW -> {
                            when {
                                // When `isRemote` is false the key is returned unconsumed, so the
                                // system may handle it.
                                !isRemote -> false
                                event.repeatCount == 0 -> {
                                    if (catchUpAvailable.value) {
                                        onCatchUp.value()
                                    } else {
                                        AppNotice.show(
                                            context,
                                            "Pas de rattrapage pour cette chaîne.",
                                            false
                                        )
                                    }
                                    true
                                }

                                else -> true
                            }
                        }

                        // Touche sous-titres et touche verte.
                        KeyEvent.KEYCODE_CAPTIONS,
                        KeyEvent.KEYCODE_PROG_GREEN -> {
                            // Both keys only set `pendingFlag` to true, with no repeat filtering.
                            // Nothing in this listener ever resets it.
                            onInteraction()
                            pendingFlag.value = true; true
                        }

                        // Touche rouge.
                        KeyEvent.KEYCODE_PROG_RED -> {
                            // The red key only ever raises `reviewShown`; this listener never
                            // clears it.
                            onInteraction(); reviewShown.value = true; true
                        }

                        // Touche bleue : bascule le favori sur la télécommande.
                        KeyEvent.KEYCODE_PROG_BLUE -> when {
                            // When `isRemote` is false the key is returned unconsumed.
                            !isRemote -> false
                            else -> {
                                // This passes the constant -1 as the target, whereas a held OK
                                // passes the result of `heldFavoriteTarget`.
                                onFavorite.value(-1)
                                true
                            }
                        }

                        else -> false
                    }
                } else {
                    // OK is handled here when `isRemote` is false or OK is blocked. A quick tap
                    // calls `onOk` on release, and a hold toggles the favourite at most once per
                    // press.
                    val action = event.action
                    if (action == KeyEvent.ACTION_DOWN) {
                        // `okDown` records that this press began here, so an UP without a matching
                        // DOWN never triggers `onOk`.
                        okDown.value = true
                        // The first auto-repeat marks the key as held. The favourite is toggled at
                        // once, and `okHeld` stops later repeats from toggling it again. This
                        // needs `isRemote`, and it is blocked only when both the menu and the
                        // channel list are open.
                        if (event.repeatCount > 0 && !okHeld.value && isRemote &&
                            (!menuOpen.value || !channelListOpen.value)
                        ) {
                            onFavorite.value(
                                heldFavoriteTarget(
                                    menuOpen,
                                    visibleChannels,
                                    visibleIndex
                                )
                            )
                            okHeld.value = true
                        }
                        // `return` exits `onKey` directly, skipping the assignment to
                        // `shouldConsume`.
                        return true
                    }
                    if (action == KeyEvent.ACTION_UP) {
                        // A press already turned into a favourite toggle by repeats counts as
                        // consumed, so the release will not also call `onOk`.
                        var consumed = okHeld.value
                        okHeld.value = false
                        // Some remotes send no repeats. In that case the hold is measured on
                        // release instead. For example, DOWN at 0 and UP at 700 gives 700, which
                        // is at least 600, so the favourite is toggled, whereas a 300 ms press
                        // falls through to `onOk`.
                        if (!consumed && okDown.value &&
                            event.eventTime - event.downTime >= 600L &&
                            isRemote && (!menuOpen.value || !channelListOpen.value)
                        ) {
                            onFavorite.value(
                                heldFavoriteTarget(
                                    menuOpen,
                                    visibleChannels,
                                    visibleIndex
                                )
                            )
                            consumed = true
                        }
                        // Clearing `okDown` here ensures that `onOk` fires at most once per press.
                        if (okDown.value) {
                            okDown.value = false
                            if (!consumed) {
                                onOk()
                            }
                        }
                    }
                    // Every OK event on this path is consumed, including an UP with no matching
                    // DOWN.
                    true
                }
            }
        }
        // Returning true stops the view system from processing the key any further; false lets it
        // continue.
        return shouldConsume
    }
}
