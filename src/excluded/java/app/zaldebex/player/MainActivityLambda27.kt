/*
 * Implements one single-argument callback whose classId picks one of ten behaviours, and reads the
 * four captured values with a different cast in each branch. Branch 0 handles remote-control keys
 * by driving navigation and the quick menu. Branch 1 sorts live streams into a favourite cache and
 * a short featured list. Branches 2 and 3 fill lazy lists, and branch 4 builds a per-zone
 * callback. Branches 5 to 7 move or clamp playback positions, and branches 8 and up react to a
 * chosen index or to focus changes.
 */
package app.zaldebex.player

import android.view.KeyEvent
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoPlayerImpl
import androidx.navigation.NavHostController
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.epg.GuideZone
import app.zaldebex.player.ui.epg.TvGuideCKt
import app.zaldebex.player.ui.player.PlayerScreenKt
import app.zaldebex.player.ui.player.SystemLivePlayerScreenKt
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.TvMediaBrowserKt

/**
 * Function object shared by several MainActivity callbacks; [classId] selects the behaviour.
 */
class MainActivityLambda27(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

  // The fourth argument is accepted but not captured.
  constructor(
      onSelect: Function1<*, *>,
      selectedIndex: MutableIntState,
      mapperState: MutableState<*>,
      ignoredState: MutableState<*>,
      lastIndex: MutableIntState
  ) : this(onSelect, selectedIndex, mapperState, lastIndex, 8)

  /**
   * Stores onItem first and items second, the reverse of its parameter order; branch 2 reads them
   * back in that swapped order.
   */
  constructor(
      items: List<*>,
      onItem: Function1<*, *>,
      state: MutableState<*>,
      indexState: MutableIntState
  ) : this(onItem, items, state, indexState, 2)

  /**
   * Branch 0 returns a Boolean, branch 4 returns a new function object, and every other branch
   * returns Unit.
   */
  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(p1: Any?): Any? {
    // Any classId outside 0 to 9 falls into the else branch, the grid-focus handler.
    when (classId) {
      0 -> {
        val navigateTo = first as Function1<Any?, Any?>
        val viewModel = second as MainViewModel
        val currentRoute = third as String?
        val navController = fourth as NavHostController
        val keyCode = p1 as Int
        // This stays false for unlisted keys and for colour keys pressed off the Home route, so
        // the caller can leave those keys unconsumed.
        var handled = false
        when (keyCode) {
          KeyEvent.KEYCODE_MENU -> {
            val isOpen = QuickMenu.isOpen
            // If the menu is closed and not eligible, the key goes Home; if it is open, it closes
            // with reason "menu_key"; otherwise it opens.
            if (!isOpen.value && !QuickMenu.eligible) {
              navigateTo.invoke(Screen.Home)
            } else if (isOpen.value) {
              QuickMenu.close("menu_key")
            } else {
              QuickMenu.open()
            }
            handled = true
          }
          KeyEvent.KEYCODE_SEARCH -> {
            // On the search route the key is still consumed, but no second navigation happens.
            if (currentRoute != "search") {
              navController.navigate("search", `TransactorKt$$ExternalSyntheticLambda0`(13))
            }
            handled = true
          }
          KeyEvent.KEYCODE_TV -> {
            navigateTo.invoke(Screen.Live)
            handled = true
          }
          KeyEvent.KEYCODE_GUIDE -> {
            // The catch-up guide is opened on the view model even when the Guide route is already
            // showing.
            viewModel.openCatchupGuide()
            val screen: Screen = Screen.Guide
            if (currentRoute != screen.route) {
              navController.navigate(screen.route, `TransactorKt$$ExternalSyntheticLambda0`(12))
            }
            handled = true
          }
          KeyEvent.KEYCODE_SETTINGS -> {
            navigateTo.invoke(Screen.Settings)
            handled = true
          }
          // Each colour key acts only on the Home route.
          KeyEvent.KEYCODE_PROG_RED -> if (currentRoute == Screen.Home.route) {
            viewModel.refreshContent()
            handled = true
          }
          KeyEvent.KEYCODE_PROG_GREEN -> if (currentRoute == Screen.Home.route) {
            // Unlike KEYCODE_SEARCH, green navigates to search without checking whether search is
            // already current.
            navController.navigate("search", `TransactorKt$$ExternalSyntheticLambda0`(14))
            handled = true
          }
          KeyEvent.KEYCODE_PROG_YELLOW -> if (currentRoute == Screen.Home.route) {
            navigateTo.invoke(Screen.Playlists)
            handled = true
          }
          KeyEvent.KEYCODE_PROG_BLUE -> if (currentRoute == Screen.Home.route) {
            navigateTo.invoke(Screen.Settings)
            handled = true
          }
        }
        return handled
      }
      1 -> {
        val favoriteIds = first as HashSet<Any?>
        val favoriteLiveCache = (second as MainViewModel).favoriteLiveCache
        val featuredIds = third as ArrayList<Int>
        val categoryIds = fourth as Set<Any?>
        val stream = p1 as LiveStream
        // Favourite streams are always cached. A non-favourite stream joins the featured list only
        // while fewer than 6 are featured, and only if it has a non-blank icon and a category in
        // categoryIds. For example, once 6 are featured, later non-favourites are skipped.
        if (favoriteIds.contains(stream.streamId)) {
          favoriteLiveCache.put(stream.streamId, stream)
        } else if (featuredIds.size < 6) {
          val streamIcon = stream.streamIcon
          if (streamIcon != null && !streamIcon.isBlank() && categoryIds.contains(stream.categoryId)) {
            favoriteLiveCache.put(stream.streamId, stream)
            featuredIds.add(stream.streamId)
          }
        }
        return Unit
      }
      2 -> {
        // The swapped reads match the four-argument constructor.
        val items = second as List<*>
        val onItem = first as Function1<*, *>
        val state = third as MutableState<*>
        val indexState = fourth as MutableIntState
        val content = p1 as LazyListIntervalContent
        val size = items.size
        val itemLambda = MainActivityLambda37(items, onItem, state, indexState, 1)
        // Creates one lazy item per element of items, so an empty list gives no items.
        content.items(size, itemContent = ComposableLambdaImpl(itemLambda, true, 1447083813))
        return Unit
      }
      3 -> {
        val selectionState = first as MutableState<*>
        val selectedDay = second as MutableIntState
        val focusedDay = third as MutableIntState
        val dayStart = fourth as ParcelableSnapshotMutableLongState
        val content = p1 as LazyListIntervalContent
        // Creates one item per entry of C_DAYS, whatever the captured state holds.
        val size = TvGuideCKt.C_DAYS.size
        val itemLambda = MainActivityLambda37(selectionState, selectedDay, focusedDay, dayStart)
        content.items(size, itemContent = ComposableLambdaImpl(itemLambda, true, 778429834))
        return Unit
      }
      4 -> {
        val zoneState = first as MutableState<*>
        val firstIndex = second as MutableIntState
        val secondIndex = third as MutableIntState
        val thirdIndex = fourth as MutableIntState
        val zone = p1 as GuideZone
        // Returns a fresh callback bound to the given zone instead of Unit.
        return MainActivityLambda12(zone, zoneState, firstIndex, secondIndex, thirdIndex, 5)
      }
      5 -> {
        // Forwards all captured values and the position, with the last argument fixed to true.
        PlayerScreenKt.`PlayerScreen$seekTo`(
            first as ExoPlayer,
            second as Function0<*>,
            third as ParcelableSnapshotMutableLongState,
            fourth as MutableState<*>,
            p1 as Long,
            true)
        return Unit
      }
      6 -> {
        val player = first as ExoPlayer
        val onSeek = second as Function0<*>
        val pendingPosition = third as MutableState<Long?>
        val seekCounter = fourth as MutableIntState
        val offset = p1 as Long
        val impl = player as ExoPlayerImpl
        val duration = impl.duration
        // A duration that is zero, negative or C.TIME_UNSET counts as unknown, so the upper clamp
        // is skipped.
        val knownDuration: Long? = if (duration > 0L && duration != C.TIME_UNSET) duration else null
        // Bases the target on a pending position when one exists, so rapid presses add up before
        // the player catches up. Example: pending null, current 10000, offset -15000 gives -5000,
        // which is then set to 0. Example: pending 55000, offset 10000, duration 60000 gives
        // 60000.
        val target = (pendingPosition.value ?: impl.currentPosition) + offset
        var position = if (target >= 0L) target else 0L
        if (knownDuration != null && position > knownDuration) {
          position = knownDuration
        }
        pendingPosition.value = position
        onSeek.invoke()
        `Key$$ExternalSyntheticOutline0`.m(seekCounter as ParcelableSnapshotMutableIntState, 1)
        return Unit
      }
      7 -> {
        val onChange = first as Function0<*>
        val dragging = second as MutableState<Boolean>
        val durationState = third as ParcelableSnapshotMutableLongState
        val position = fourth as MutableState<Long>
        val requested = p1 as Long
        // Dragging is marked before onChange runs, and the position is written after it.
        dragging.value = true
        onChange.invoke()
        val maxPosition = durationState.longValue
        // The upper bound is the duration, or 0 when the duration is negative; with duration -1, a
        // request of 90000 becomes 0.
        position.value = requested.coerceIn(0L, if (maxPosition < 0L) 0L else maxPosition)
        return Unit
      }
      8 -> {
        val onSelect = first as Function1<Any?, Any?>
        val selectedIndex = second as MutableIntState
        val mapperState = third as State<*>
        val lastIndex = fourth as MutableIntState
        val index = p1 as Int
        // The index goes to SystemLivePlayerScreen helpers before and after onSelect. In between,
        // onSelect gets the result of whatever mapper function mapperState holds at that moment.
        SystemLivePlayerScreenKt.`SystemLivePlayerScreen$lambda$172`(index, selectedIndex)
        onSelect.invoke((mapperState.value as Function1<Any?, Any?>).invoke(index))
        SystemLivePlayerScreenKt.`SystemLivePlayerScreen$lambda$69`(index, lastIndex)
        return Unit
      }
      9 -> {
        val latch = first as ConfirmLatch
        val focused = second as MutableState<Boolean>
        val selectedSort = third as String?
        val sortIndex = fourth as MutableIntState
        val focusState = p1 as FocusStateImpl
        // Only on a change from unfocused to focused is sortIndex set to the position of
        // selectedSort in SortOptions; a missing match gives 0.
        if (focusState.isFocused && !focused.value) {
          val index = TvMediaBrowserKt.SortOptions.indexOfFirst { it.first == selectedSort }
          (sortIndex as ParcelableSnapshotMutableIntState).intValue = if (index < 0) 0 else index
        }
        // Losing focus disarms the latch.
        if (!focusState.isFocused) {
          latch.armed = false
        }
        // Written last, so the check above compares against the previous focus value.
        focused.value = focusState.isFocused
        return Unit
      }
      else -> {
        val onGridFocus = first as Function0<*>
        val latch = second as ConfirmLatch
        val focused = third as MutableState<Boolean>
        val layoutMode = fourth as MutableState<String>
        val focusState = p1 as FocusStateImpl
        // Gaining focus forces the layout to "grid" and then calls onGridFocus.
        if (focusState.isFocused && !focused.value) {
          layoutMode.value = "grid"
          onGridFocus.invoke()
        }
        if (!focusState.isFocused) {
          latch.armed = false
        }
        focused.value = focusState.isFocused
        return Unit
      }
    }
  }
}
