/*
 * Turns remote-control key events on a live player view into writes to Compose state holders and
 * calls to the supplied callbacks, and keeps no state of its own beyond what the caller passes in.
 * The checks run in a fixed order and the first match returns, so an earlier branch can claim a
 * key before later ones see it. The order is: last-channel, the disabled gate, info, first-press
 * zoom and color keys, back, select hold tracking, a press/release filter, select actions, list
 * navigation or zapping, and finally color keys. Returning true consumes the event, and false
 * leaves it to the view system.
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

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.AppNotice

/**
 * Most parameters are State or MutableState holders, so each key event reads their current value
 * rather than a value captured at construction. The callbacks wrapped in State also resolve to
 * whatever lambda they hold at that moment.
 */
class SystemLivePlayerKeyListener(
    private val onBack: () -> Unit,
    private val onChannelSelected: (String?) -> Unit,
    private val context: Context,
    private val composingKey: MutableState<Boolean>,
    private val keysDisabled: State<Boolean>,
    private val menuRequested: MutableState<Boolean>,
    private val pendingTarget: MutableState<String?>,
    private val pendingStep: MutableState<Int>,
    private val pictureMode: MutableState<SystemPictureMode>,
    private val playbackRevision: MutableIntState,
    private val selectHeld: MutableState<Boolean>,
    private val longPressFired: MutableState<Boolean>,
    private val onFavoriteHeld: State<(Int) -> Unit>,
    private val favoritesOpen: MutableState<Boolean>,
    private val favoriteMode: MutableState<Boolean>,
    private val channels: State<List<String>>,
    private val channelIndex: MutableIntState,
    private val lastKeyTime: MutableLongState,
    private val longPressAllowed: State<Boolean>,
    private val onLongPress: State<() -> Unit>,
    private val pendingIndex: MutableIntState,
    private val favorites: State<List<Category>>,
    private val favoriteIndex: MutableIntState,
    private val onFavoriteSelected: State<(Category) -> Unit>,
    private val channelNameAt: State<(Int) -> String?>,
    private val nextChannelOf: State<(String?) -> String?>,
    private val currentChannel: MutableState<String?>,
    private val zapSource: State<(String) -> Int>,
    private val previousChannelOf: State<(String?) -> String?>,
    private val controlsVisible: MutableState<Boolean>,
    private val osdVisible: MutableState<Boolean>,
    private val hintVisible: MutableState<Boolean>,
    private val catchUpAvailable: State<Boolean>,
    private val onCatchUp: State<() -> Unit>,
) : View.OnKeyListener {
    // Select keys (center, enter, numpad enter) are tracked on both press and release so a hold
    // can be told apart from a tap. Most other handled keys act on the press.
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            // The last-channel key is always consumed, even while other keys are disabled.
            if (keyCode == KeyEvent.KEYCODE_LAST_CHANNEL) {
                // Only the first down event of a press sets the flag; repeats and the release are
                // swallowed with no effect.
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    composingKey.value = true
                }
                return true
            }
            // When keys are disabled, every key below goes unhandled, so back, select and
            // navigation fall through to the view system.
            if (keysDisabled.value) return false
            if (keyCode == KeyEvent.KEYCODE_INFO) {
                // The key is consumed on both press and release but acts only on release, so one
                // press requests the menu once.
                if (event.action == KeyEvent.ACTION_UP) menuRequested.value = true
                return true
            }
            // repeatCount 0 limits these to once per physical press, so a held zoom or color key
            // does not keep firing.
            if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                when (keyCode) {
                    KeyEvent.KEYCODE_ZOOM_IN, KeyEvent.KEYCODE_ZOOM_OUT -> {
                        // Cycles through the picture modes in declaration order and wraps after
                        // the last; with three entries, ordinal 2 becomes (2 + 1) % 3 = 0.
                        pictureMode.value = SystemPictureMode.entries[
                            (pictureMode.value.ordinal + 1) % SystemPictureMode.entries.size
                        ]
                        // The counter takes a new value on each mode switch, so readers of it can
                        // react to the change.
                        playbackRevision.intValue += 1
                        return true
                    }
                    KeyEvent.KEYCODE_PROG_RED -> {
                        // Both color keys clear the target before setting the step, so the new
                        // step never pairs with an old target.
                        pendingTarget.value = null
                        pendingStep.value = 2
                        return true
                    }
                    KeyEvent.KEYCODE_PROG_GREEN -> {
                        pendingTarget.value = null
                        pendingStep.value = 4
                        return true
                    }
                }
            }
            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
                if (event.action == KeyEvent.ACTION_UP) onBack()
                return true
            }

            // A select key serves two roles: a short tap opens/zaps/selects
            // (below), while a held press reports the held favorite target
            // and suppresses the click that would have fired on release.
            val isSelectKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
            // Every select down event is consumed here, so only the release can reach the tap
            // logic below.
            if (isSelectKey && event.action == KeyEvent.ACTION_DOWN) {
                if (event.repeatCount == 0) {
                    // The first down of a press arms hold tracking and clears any long press left
                    // from an earlier press.
                    selectHeld.value = true
                    longPressFired.value = false
                } else if (selectHeld.value && !longPressFired.value) {
                    // The first auto-repeat during a hold fires the long press, and setting the
                    // flag first stops later repeats from firing it again.
                    longPressFired.value = true
                    onFavoriteHeld.value(
                        heldFavoriteTarget(
                            favoritesOpen,
                            favoriteMode,
                            channels,
                            channelIndex
                        )
                    )
                }
                return true
            }
            var suppressSelectClick = false
            if (isSelectKey && event.action == KeyEvent.ACTION_UP) {
                // This is a fallback for remotes that send no repeat events: a press lasting 600
                // ms or more from down to up counts as a hold. For example, down at 1000 and up at
                // 1650 gives 650, so the release is treated as a long press.
                val heldByFallback = event.eventTime - event.downTime >= 600L
                // The click is suppressed if a repeat already fired the long press, or if the
                // fallback applies to a press that began with a tracked down event.
                suppressSelectClick = longPressFired.value ||
                    (selectHeld.value && heldByFallback)
                if (suppressSelectClick && !longPressFired.value) {
                    // Held long enough without a repeat event: the release
                    // itself counts as the long press.
                    onFavoriteHeld.value(
                        heldFavoriteTarget(
                            favoritesOpen,
                            favoriteMode,
                            channels,
                            channelIndex
                        )
                    )
                }
                // Tracking is reset on every select release, whether or not the click goes ahead.
                selectHeld.value = false
                longPressFired.value = false
                if (suppressSelectClick) return true
            }

            // Select keys act on release, every other key on press.
            val selectFlag = isSelectKey
            val handledAction = if (selectFlag) KeyEvent.ACTION_UP else KeyEvent.ACTION_DOWN
            // Non-select releases, and any action other than the one handled for the key, return
            // false unhandled.
            if (event.action != handledAction) return false
            // Any key arriving within 600 ms of the time held in lastKeyTime is consumed with no
            // effect.
            if (SystemClock.elapsedRealtime() - lastKeyTime.longValue < 600) {
                return true
            }
            // While long presses are not allowed, a tap calls onLongPress instead of running the
            // list logic.
            if (selectFlag &&
                !longPressAllowed.value
            ) {
                onLongPress.value()
                return true
            }

            // A tap with the list closed only opens it and clears the pending row; nothing is
            // selected.
            if (selectFlag &&
                !favoritesOpen.value
            ) {
                favoritesOpen.value = true
                pendingIndex.intValue = -1
                return true
            }
            if (selectFlag) {
                if (favoriteMode.value) {
                    // In favorite mode the tap applies the highlighted favorite, and an
                    // out-of-range favoriteIndex makes it a consumed no-op.
                    val favorite = favorites.value.getOrNull(
                        favoriteIndex.intValue
                    ) ?: return true
                    onFavoriteSelected.value(favorite)
                    pendingIndex.intValue = -1
                    return true
                }
                // pendingIndex remembers the row selected last, so a second tap on the same row
                // closes the list instead of selecting again.
                if (pendingIndex.intValue == channelIndex.intValue) {
                    // OK on the already-highlighted row closes the list.
                    favoritesOpen.value = false
                    pendingIndex.intValue = -1
                    return true
                }
                val selected = channelNameAt.value(channelIndex.intValue)
                onChannelSelected(selected)
                // A null name means there is no channel at that row, so pendingIndex is reset and
                // the next tap selects again instead of closing.
                pendingIndex.intValue = if (selected == null) {
                    -1
                } else {
                    channelIndex.intValue
                }
                return true
            }

            // With the list open, up/down cycle through the favorites and
            // select the new one.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) &&
                favoritesOpen.value
            ) {
                // Repeats are ignored, and so are lists with fewer than two favorites, where a
                // move would land on the same entry. The size guard also keeps mod from dividing
                // by zero on an empty list.
                if (event.repeatCount == 0 && favorites.value.size > 1) {
                    val step = if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) 1 else -1
                    // mod keeps the index non-negative: with 3 favorites, index 0 stepping up
                    // gives (0 - 1).mod(3) = 2.
                    favoriteIndex.intValue = (favoriteIndex.intValue + step).mod(favorites.value.size)
                    onFavoriteSelected.value(favorites.value[favoriteIndex.intValue])
                    // Switching favorite puts the channel cursor back on the first row and leaves
                    // favorite mode.
                    channelIndex.intValue = 0
                    favoriteMode.value = false
                    pendingIndex.intValue = -1
                }
                return true
            }

            // With the list open, left/right move through the channels.
            val leftRight = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
            if (leftRight && favoritesOpen.value) {
                pendingIndex.intValue = -1
                favoriteMode.value = false
                if (channels.value.isNotEmpty()) {
                    val step = if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) 1 else -1
                    // The index is clamped, not wrapped: with 5 channels, right at index 4 stays
                    // at 4 and left at 0 stays at 0. The emptiness check avoids coerceIn(0, -1),
                    // which would throw.
                    channelIndex.intValue = (channelIndex.intValue + step).coerceIn(0, channels.value.lastIndex)
                }
                return true
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                pendingIndex.intValue = -1
                if (favoritesOpen.value) {
                    if (favoriteMode.value && favorites.value.isNotEmpty()) {
                        favoriteIndex.intValue = (favoriteIndex.intValue - 1).takeIf { it >= 0 }
                            ?: favorites.value.lastIndex
                        return true
                    }
                    if (channels.value.isNotEmpty()) {
                        channelIndex.intValue = (channelIndex.intValue - 1).takeIf { it >= 0 }
                            ?: channels.value.lastIndex
                    }
                    return true
                }
                // With the list closed, up takes the channel after the current one and down the
                // one before. zap receives the direction and target before onChannelSelected is
                // called.
                val target = nextChannelOf.value(currentChannel.value)
                zap(currentChannel, channels, zapSource, channelIndex, 1, target)
                onChannelSelected(target)
                return true
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                pendingIndex.intValue = -1
                if (favoritesOpen.value) {
                    if (favoriteMode.value && favorites.value.isNotEmpty()) {
                        favoriteIndex.intValue = (favoriteIndex.intValue + 1).mod(favorites.value.size)
                        return true
                    }
                    if (channels.value.isNotEmpty()) {
                        channelIndex.intValue = (channelIndex.intValue + 1).mod(channels.value.size)
                    }
                    return true
                }
                val target = previousChannelOf.value(currentChannel.value)
                zap(currentChannel, channels, zapSource, channelIndex, -1, target)
                onChannelSelected(target)
                return true
            }

            when (keyCode) {
                // The channel keys zap the same way as up/down do with the list closed, and they
                // do not check whether the list is open.
                KeyEvent.KEYCODE_CHANNEL_UP -> {
                    val nextChannel = nextChannelOf.value(currentChannel.value)
                    zap(currentChannel, channels, zapSource, channelIndex, 1, nextChannel)
                    onChannelSelected(nextChannel)
                    return true
                }
                KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                    val previousChannel = previousChannelOf.value(currentChannel.value)
                    zap(currentChannel, channels, zapSource, channelIndex, -1, previousChannel)
                    onChannelSelected(previousChannel)
                    return true
                }
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && favoritesOpen.value) {
                pendingIndex.intValue = -1
                if (favorites.value.isNotEmpty()) {
                    favoriteMode.value = true
                }
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && favoritesOpen.value) {
                pendingIndex.intValue = -1
                favoriteMode.value = false
                return true
            }
            if (leftRight) {
                if (!favoritesOpen.value) {
                    // No list open: show the channel overlay and the OSD.
                    controlsVisible.value = true
                    osdVisible.value = true
                    hintVisible.value = true
                    // The revision counter changes here too, so readers of it see the overlay
                    // being shown.
                    playbackRevision.intValue += 1
                    return true
                }
            }

            if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                // Only the first press acts; repeats are consumed silently.
                if (event.repeatCount == 0) {
                    if (catchUpAvailable.value) {
                        onCatchUp.value()
                        return true
                    }
                    // If the channel has no catch-up, a notice is shown instead and the key is
                    // still consumed.
                    AppNotice.show(context, "Pas de rattrapage pour cette cha\u00eene.", false)
                    return true
                }
                return true
            }
            if (keyCode == KeyEvent.KEYCODE_PROG_BLUE || keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
                // Blue passes -1 to the same held-favorite callback that a select hold feeds.
                onFavoriteHeld.value(-1)
                return true
            }

            // Keys that no branch matched are left to the view system.
            return false
    }
}
