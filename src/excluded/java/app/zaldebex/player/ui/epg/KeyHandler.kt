/*
 * Turns Compose key events into actions for four TV screens, and each public constructor fixes a
 * variant id that invoke switches on. The eight Any? fields are shared slots: every constructor
 * stores its own arguments in them under different meanings. invoke casts each slot back to the
 * type that variant stored, so a slot read in one branch must match what the matching constructor
 * wrote there. Variant 0 maps colour keys on the guide to day, catch-up and favourite actions.
 * Variant 1 routes colour and info keys through runAction and gathers typed digits. Variants 2 and
 * 3 move a highlight through a category list and pass focus on at its edges.
 */
package app.zaldebex.player.ui.epg

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.channels.runAction
import app.zaldebex.player.ui.vod.ConfirmLatch

/**
 * Acts as a plain function over key events: invoke returns true when it consumes the event and
 * false to let it pass on to other handlers.
 */
class KeyHandler private constructor(
    private val classId: Int
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    /**
     * Slots for the variant arguments; the names fit variant 0 only, and each constructor shows
     * what the other variants put here.
     */
    private var channel: Any? = null
    private var onToggleFavorite: Any? = null
    private var panelOpen: Any? = null
    private var dayIndex: Any? = null
    private var onOpenCatchup: Any? = null
    private var now: Any? = null
    private var cursorTime: Any? = null
    private var windowStart: Any? = null

    /**
     * Variant 0, the guide for one channel; channel may be null, and then yellow and blue are
     * still consumed but do nothing.
     */
    constructor(
        channel: LiveStream?,
        onToggleFavorite: (LiveStream) -> Unit,
        panelOpen: MutableState<Boolean>,
        dayIndex: MutableIntState,
        onOpenCatchup: (LiveStream, Int) -> Unit,
        now: MutableLongState,
        cursorTime: MutableLongState,
        windowStart: MutableLongState
    ) : this(0) {
        this.channel = channel
        this.onToggleFavorite = onToggleFavorite
        this.panelOpen = panelOpen
        this.dayIndex = dayIndex
        this.onOpenCatchup = onOpenCatchup
        this.now = now
        this.cursorTime = cursorTime
        this.windowStart = windowStart
    }

    /**
     * Variant 2, a category list with a ConfirmLatch; dayIndex holds the highlighted row, now
     * holds the focus target for the right key, cursorTime holds the left-key callback and
     * windowStart holds the selected category id.
     */
    constructor(
        latch: ConfirmLatch,
        categories: List<Category>,
        requestFocus: FocusRequester,
        onSelectCategory: (Category) -> Unit,
        openPlayerFocus: FocusRequester,
        onOpenPlayer: () -> Unit,
        dayIndex: MutableIntState,
        selectedId: String
    ) : this(2) {
        this.channel = latch
        this.panelOpen = categories
        this.onOpenCatchup = requestFocus
        this.onToggleFavorite = onSelectCategory
        this.now = openPlayerFocus
        this.cursorTime = onOpenPlayer
        this.dayIndex = dayIndex
        this.windowStart = selectedId
    }

    /**
     * Variant 3, like variant 2 except that row 0 sits before the first category, so row k stands
     * for categories[k-1]; onOpenCatchup holds the guide focus target, now holds the left-key
     * callback and cursorTime holds the latch callback.
     */
    constructor(
        latch: ConfirmLatch,
        categories: List<Category>,
        onSelectCategory: (Category) -> Unit,
        onGuide: FocusRequester,
        onOpenGuide: () -> Unit,
        onSelectIndex: (Int) -> Unit,
        dayIndex: MutableIntState,
        selectedId: String
    ) : this(3) {
        this.channel = latch
        this.panelOpen = categories
        this.onToggleFavorite = onSelectCategory
        this.onOpenCatchup = onGuide
        this.now = onOpenGuide
        this.cursorTime = onSelectIndex
        this.dayIndex = dayIndex
        this.windowStart = selectedId
    }

    /**
     * Variant 1, live playback; dayIndex holds the category list, panelOpen holds the toast flag
     * and windowStart holds the digit buffer, while the three optional callbacks go to runAction
     * unchanged.
     */
    constructor(
        categories: List<Category>,
        epgFocus: FocusRequester,
        liveChannel: app.zaldebex.player.data.model.LiveStream?,
        onChannelCategory: ((String?) -> Unit)?,
        onFavoriteCategory: ((String) -> Unit)?,
        onLiveCodec: ((Boolean) -> Unit)?,
        showToast: MutableState<Boolean>,
        areaTitle: MutableState<String>
    ) : this(1) {
        this.dayIndex = categories
        this.onOpenCatchup = epgFocus
        this.channel = liveChannel
        this.onToggleFavorite = onChannelCategory
        this.now = onFavoriteCategory
        this.cursorTime = onLiveCodec
        this.panelOpen = showToast
        this.windowStart = areaTitle
    }

    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        when (classId) {
            0 -> {
                val event = keyEvent.nativeKeyEvent
                // Events are ignored while the panel is open, on key-up and on auto-repeat, so a
                // held key fires once; returning false leaves them to other handlers.
                return when {
                    (panelOpen as MutableState<Boolean>).value || event.action != AndroidKeyEvent.ACTION_DOWN ||
                        event.repeatCount != 0 -> false
                    // Red only opens the panel; the guard above then blocks every colour key until
                    // something else sets the flag back to false.
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_RED -> {
                        (panelOpen as MutableState<Boolean>).value = true
                        true
                    }
                    // Step to the next day.
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_GREEN -> {
                        // Clamped so that repeated presses stay on the last day; if lastIndex were
                        // 6, a press from 6 would give 6 again.
                        val next = ((dayIndex as MutableIntState).intValue + 1)
                            .coerceAtMost(C_DAYS.lastIndex)
                        selectDay(
                            channel as LiveStream?, onOpenCatchup as (LiveStream, Int) -> Unit,
                            dayIndex as MutableIntState, now as MutableLongState,
                            cursorTime as MutableLongState, windowStart as MutableLongState,
                            if (C_DAYS[next] < 0) 7 else next // negative entries fall back to index 7
                        )
                        true
                    }
                    // Catch-up on the focused channel for the selected day.
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_YELLOW -> {
                        // Only channels whose tvArchive is above zero open catch-up, and a null
                        // tvArchive counts as 0; the key is consumed either way.
                        val chan = channel as LiveStream?
                        if (chan != null && (chan.tvArchive ?: 0) > 0) {
                            (onOpenCatchup as (LiveStream, Int) -> Unit)(chan, (dayIndex as MutableIntState).intValue)
                        }
                        true
                    }
                    // Blue toggles the favourite for the current channel and is consumed even when
                    // there is no channel.
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_BLUE -> {
                        (channel as LiveStream?)?.let { (onToggleFavorite as (LiveStream) -> Unit)(it) }
                        true
                    }
                    else -> false
                }
            }
            1 -> {
                val event = keyEvent.nativeKeyEvent
                return when {
                    // Info key opens the details on release.
                    event.keyCode == AndroidKeyEvent.KEYCODE_INFO -> {
                        // The info key is consumed on both down and up, ahead of the filter below,
                        // so its key-down never reaches the colour or digit branches; the action
                        // itself runs only on release.
                        if (event.action == AndroidKeyEvent.ACTION_UP) {
                            runAction(
                                (panelOpen as MutableState<Boolean>),
                                (onOpenCatchup as FocusRequester),
                                (channel as LiveStream?),
                                "Détails",
                                (dayIndex as List<Category>),
                                (onToggleFavorite as ((String?) -> Unit)?),
                                (now as ((String) -> Unit)?),
                                (cursorTime as ((Boolean) -> Unit)?)
                            )
                        }
                        true
                    }
                    // Every other key acts on the first key-down only; up events and repeats pass
                    // through unconsumed.
                    event.action != AndroidKeyEvent.ACTION_DOWN || event.repeatCount != 0 -> false
                    // Each colour key calls runAction with the same arguments and only the label
                    // differs, so what each label does is decided inside runAction.
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_GREEN -> {
                        runAction(
                            (panelOpen as MutableState<Boolean>),
                            (onOpenCatchup as FocusRequester),
                            (channel as LiveStream?),
                            "Guide",
                            (dayIndex as List<Category>),
                            (onToggleFavorite as ((String?) -> Unit)?),
                            (now as ((String) -> Unit)?),
                            (cursorTime as ((Boolean) -> Unit)?)
                        ); true
                    }
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_YELLOW -> {
                        runAction(
                            (panelOpen as MutableState<Boolean>),
                            (onOpenCatchup as FocusRequester),
                            (channel as LiveStream?),
                            "Rattrapage",
                            (dayIndex as List<Category>),
                            (onToggleFavorite as ((String?) -> Unit)?),
                            (now as ((String) -> Unit)?),
                            (cursorTime as ((Boolean) -> Unit)?)
                        ); true
                    }
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_RED -> {
                        runAction(
                            (panelOpen as MutableState<Boolean>),
                            (onOpenCatchup as FocusRequester),
                            (channel as LiveStream?),
                            "Filtrer",
                            (dayIndex as List<Category>),
                            (onToggleFavorite as ((String?) -> Unit)?),
                            (now as ((String) -> Unit)?),
                            (cursorTime as ((Boolean) -> Unit)?)
                        ); true
                    }
                    event.keyCode == AndroidKeyEvent.KEYCODE_PROG_BLUE -> {
                        runAction(
                            (panelOpen as MutableState<Boolean>),
                            (onOpenCatchup as FocusRequester),
                            (channel as LiveStream?),
                            "Favoris",
                            (dayIndex as List<Category>),
                            (onToggleFavorite as ((String?) -> Unit)?),
                            (now as ((String) -> Unit)?),
                            (cursorTime as ((Boolean) -> Unit)?)
                        ); true
                    }
                    else -> {
                        // Digits 0..9 = KEYCODE_0..9 (7..16).
                        val digit = event.keyCode - AndroidKeyEvent.KEYCODE_0
                        // The buffer keeps the last three digits typed: "12" then 5 gives "125",
                        // then 7 gives "1257", which is cut to "257".
                        if (digit in 0..9) {
                            (windowStart as MutableState<String>).value = ((windowStart as MutableState<String>).value + digit).takeLast(3)
                            true
                        } else {
                            false
                        }
                    }
                }
            }
            2 -> {
                val event = keyEvent.nativeKeyEvent
                // The latch sees every event first, key-up included, and when it reports the event
                // handled nothing below runs; its callback selects the highlighted category only
                // if the index is in range.
                if ((channel as ConfirmLatch).handle(
                        event, null,
                        {
                            (panelOpen as List<Category>).getOrNull((dayIndex as MutableIntState).intValue)
                                ?.let { (onToggleFavorite as (Category) -> Unit)(it) }
                        }
                    )
                ) return true
                // Navigation below reacts to key-down only, and up and down accept repeats so that
                // a held key scrolls.
                if (event.action != AndroidKeyEvent.ACTION_DOWN) return false
                when (event.keyCode) {
                    AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                        val j = (dayIndex as MutableIntState).intValue
                        // Stops at row 0; pressing up there is still consumed.
                        if (j > 0) (dayIndex as MutableIntState).intValue = j - 1
                    }

                    AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                        val j = (dayIndex as MutableIntState).intValue
                        // Past the last row a fresh press moves focus to requestFocus, but a held
                        // key does not, so scrolling to the end keeps focus in the list.
                        if (j < (panelOpen as List<Category>).lastIndex) (dayIndex as MutableIntState).intValue = j + 1
                        else if (event.repeatCount == 0) requestFocusSafely((onOpenCatchup as FocusRequester))
                    }

                    // Left runs onOpenPlayer once per press and ignores repeats.
                    AndroidKeyEvent.KEYCODE_DPAD_LEFT -> if (event.repeatCount == 0)
                        (cursorTime as (() -> Unit))()
                    AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Right selects the highlighted category only when it differs from
                        // selectedId, then moves focus to openPlayerFocus even when nothing was
                        // selected.
                        if (event.repeatCount == 0) {
                            val cat = (panelOpen as List<Category>)
                                .getOrNull((dayIndex as MutableIntState).intValue)
                            if (cat != null && cat.categoryId != (windowStart as String)) {
                                (onToggleFavorite as (Category) -> Unit)(cat)
                            }
                            requestFocusSafely((now as FocusRequester))
                        }
                    }
                    else -> return false
                }
                // Each of the four arrow keys is consumed, whether or not it changed the
                // highlight.
                return true
            }
            else -> {
                val event = keyEvent.nativeKeyEvent
                // As in variant 2 the latch goes first, but here its callback passes the raw row
                // index, including 0, to onSelectIndex.
                if ((channel as ConfirmLatch).handle(
                        event, null,
                        { (cursorTime as (Int) -> Unit)((dayIndex as MutableIntState).intValue) }
                    )
                ) return true
                if (event.action != AndroidKeyEvent.ACTION_DOWN) return false
                when (event.keyCode) {
                    // ↑/↓ move the highlight without committing the category.
                    AndroidKeyEvent.KEYCODE_DPAD_UP ->
                        (dayIndex as MutableIntState).intValue =
                            ((dayIndex as MutableIntState).intValue - 1).coerceAtLeast(0)
                    // The highlight runs from 0 to size rather than lastIndex because of the
                    // leading row; with 3 categories it stops at 3, which stands for the third
                    // category.
                    AndroidKeyEvent.KEYCODE_DPAD_DOWN ->
                        (dayIndex as MutableIntState).intValue =
                            ((dayIndex as MutableIntState).intValue + 1)
                                .coerceAtMost((panelOpen as List<Category>).size)
                    AndroidKeyEvent.KEYCODE_DPAD_LEFT -> if (event.repeatCount == 0)
                        (now as (() -> Unit))()
                    AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Row 0 gives getOrNull(-1), which is null, so right then only moves focus
                        // to onGuide; row 2 selects categories[1] unless it is already the
                        // selected id.
                        if (event.repeatCount == 0) {
                            (panelOpen as List<Category>).getOrNull((dayIndex as MutableIntState).intValue - 1)
                                ?.takeIf { it.categoryId != (windowStart as String) }
                                ?.let { (onToggleFavorite as (Category) -> Unit)(it) }
                            requestFocusSafely((onOpenCatchup as FocusRequester))
                        }
                    }
                    else -> return false
                }
                // Arrow keys return true even when the highlight is already at a limit.
                return true
            }
        }
    }
}
