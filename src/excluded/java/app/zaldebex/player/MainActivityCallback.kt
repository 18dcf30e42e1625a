/*
 * Bundles three captured values and an integer selector into a one-argument function object.
 * invoke casts the captured values and the call argument p1 to the types its branch expects, then
 * runs that branch. Two typed constructors set the selector themselves, 14 for the lifecycle
 * observer and 4 for sorting movies. Each stores its values in first, second and third in an order
 * that differs from its parameter order, and the matching branch reads them back from those slots.
 * Branches 5 and 10 add rows to a LazyListScope; branch 11 and the else branch register work with
 * a DisposableEffectScope and undo it in onDispose.
 */
package app.zaldebex.player

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.sqlite.SQLiteConnection
import app.zaldebex.player.data.local.PlaylistDao_Impl
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModel.Newest
import app.zaldebex.player.ui.DOCUMENTARY_TITLE
import app.zaldebex.player.ui.epg.TvGuideBackgroundTask
import app.zaldebex.player.ui.main.TvHomeLive
import app.zaldebex.player.ui.settings.TvSettingsRows
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.ManagedVpnConsentObserver
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

// One-argument callbacks sharing one class; `kind` selects which action runs.
internal class MainActivityCallback : (Any?) -> Any? {
    /**
     * These are set once by a constructor; what each slot holds depends on kind.
     */
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val kind: Int

    /**
     * statusMessage goes into second and context into third; the else branch reads them back from
     * exactly those slots.
     */
    constructor(lifecycle: Lifecycle, context: Context, statusMessage: MutableState<String?>) {
        this.first = lifecycle
        this.second = statusMessage
        this.third = context
        // No branch is written for 14, so invoke handles it in the else branch.
        this.kind = 14
    }

    /**
     * fullHd, category and documentaries become first, second and third for branch 4; the newest
     * argument is not stored.
     */
    constructor(fullHd: Newest, newest: Newest, category: Category?, documentaries: Newest) {
        this.first = fullHd
        this.second = category
        this.third = documentaries
        this.kind = 4
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Each branch casts p1 to a different type, so the callback must be called with the argument
     * type its kind expects.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> run {
                val activationManager = first as MainViewModel
                val watchDao = second as ActivationManager
                val context = third as Context
                context.apply {
                    activationManager.viewModelScope.launch {
                        TvGuideBackgroundTask(watchDao, p1 as String, { TvGuideSchedulerMaintenance(context) }, activationManager)
                    }
                }
                Unit
        }
        1 -> run {
                val updateLastPlayedChannel = first as (Boolean) -> Unit
                val navController = second as NavHostController
                val context = third as Context
                val isValid = p1 as Boolean
                val result = isValid
                // The flag goes to updateLastPlayedChannel before either outcome, on success and
                // on failure alike.
                updateLastPlayedChannel(isValid)
                if (result) {
                    // launchSingleTop stops a second main_menu entry from being stacked when it is
                    // already on top.
                    navController.navigate("main_menu") { launchSingleTop = true }
                } else {
                    AppNotice.makeText(context, "Activation impossible : vérifiez les identifiants ou la connexion", Toast.LENGTH_LONG).show()
                }
                Unit
        }
        2 -> run {
                val contract = first as MainViewModel
                val frequencies = second as Set<Int>
                val context = third as Context
                val index = p1 as Int
                // p1 is an index into streams. An out-of-range index falls back to the live stream
                // that is currently playing.
                val focusedStream = contract.streams.getOrNull(index)
                val wasFav: Boolean? = if (focusedStream != null) {
                    // Favourite status is read before toggling, so the message shows what the
                    // toggle changed: true means the stream was a favourite and has now been
                    // removed.
                    val was = frequencies.contains(focusedStream.streamId)
                    contract.toggleFavorite(focusedStream)
                    was
                } else {
                    contract.playingLiveStreamId?.let { sid ->
                        val was = contract.favorites.value.any { it.streamId == sid }
                        // The stream is looked up in the loaded streams first, then in
                        // favoriteLiveCache, and only then built from the playback title and
                        // image. If nothing is playing, wasFav stays null and no message is shown.
                        val stream = contract.streams.find { it.streamId == sid }
                            ?: contract.favoriteLiveCache[sid]
                            ?: LiveStream(0, contract.playbackTitle, "live", sid, contract.playbackImageUrl, null, null, null, null, 0, null, 0)
                        contract.toggleFavorite(stream)
                        was
                    }
                }
                wasFav?.let { AppNotice.makeText(context, if (it) "Retirée des favoris" else "Ajoutée aux favoris", Toast.LENGTH_SHORT).show() }
                Unit
        }
        3 -> run {
                val progress = first as String
                val vod = second as String
                val adHost = third as String
                val db = p1 as SQLiteConnection
                // This branch returns whatever runStatement returns, unlike most branches, which
                // end in Unit.
                PlaylistDao_Impl.runStatement(progress, vod, adHost, db)
        }
        4 -> run {
                val matchesFull = first as Newest
                val matchesTitle = second as Category?
                val upcoming = third as Newest
                val movie = p1 as Movie
                movie.name?.let { n ->
                    if (n.contains("FHD", ignoreCase = true)) matchesFull.offer(movie)
                    // Movies are matched against the documentary pattern only when no category was
                    // captured.
                    if (matchesTitle == null && DOCUMENTARY_TITLE.containsMatchIn(n)) upcoming.offer(movie)
                }
                Unit
        }
        5 -> run {
                val spineState = first as ArrayList<*>
                val watchDuration = second as String
                val durationMin = third as MutableIntState
                val index = p1 as LazyListScope
                // One row is built per list element, and each row receives the shared list, the
                // string, the int state and its own position.
                index.items(spineState.size) { position ->
                    MainActivityOptionRow(spineState, watchDuration, durationMin, position)
                }
                Unit
        }
        6 -> run {
                val animationScannedDurationSeconds = first as TvHomeLive?
                val item = second as (WatchHistoryItem) -> Unit
                val navigate = third as MutableState<Boolean>
                val lifecycleObserver = p1 as WatchHistoryItem
                navigate.value = false
                // A null TvHomeLive or a null playFromStart skips the restart; the flag is reset
                // and the item callback runs either way.
                animationScannedDurationSeconds?.playFromStart?.invoke()
                item(lifecycleObserver)
        }
        7 -> run {
                val programmes = first as State<*>
                val selectedIndex = second as MutableIntState
                val showGuide = third as MutableState<Boolean>
                val next = p1 as Int
                val g = programmes.value as List<*>
                if (g.isNotEmpty()) {
                    // The index moves by p1 and is clamped. With 6 items, index 3 plus 5 gives 5
                    // and index 3 minus 10 gives 0. An empty list leaves both the index and the
                    // guide flag untouched.
                    selectedIndex.intValue = (selectedIndex.intValue + next).coerceIn(0, g.lastIndex)
                    showGuide.value = false
                }
                Unit
        }
        8 -> run {
                val attrs = first as Activity?
                val scheduleApply = second as () -> Unit
                val localBrightnessStack = third as MutableFloatState
                val next = p1 as Float
                // Values below 0.05 become 0.05 and values above 1 become 1. For example, 1.4
                // becomes 1 and 0 becomes 0.05; the state and the window get the same clamped
                // value.
                val b = next.coerceIn(0.05f, 1f)
                localBrightnessStack.floatValue = b
                if (attrs != null) {
                    val window = attrs.window
                    if (window != null) {
                        // Assigning the attributes back to the window is what pushes the new
                        // brightness to it; changing the copy alone would not.
                        window.attributes = attrs.window?.attributes?.also { lp -> lp.screenBrightness = b }
                    }
                }
                // This runs even when there is no activity or window to update.
                scheduleApply()
        }
        9 -> run {
                val onResult = first as (Any?) -> Unit
                val pendingColorRequest = second as MutableState<Boolean>
                val context = third as State<*>
                val userErrorMessage = p1 as Int
                pendingColorRequest.value = false
                // The state's value is read at call time and must be an (Int) -> Any? function.
                // Its result for p1 is passed to onResult, after the pending flag has already been
                // cleared.
                onResult(context.value.let { selector ->
                    val fn = selector as (Int) -> Any?
                    fn(userErrorMessage)
                })
        }
        10 -> run {
                val allKeys = first as List<*>
                val cancelled = second as MutableIntState
                val aiChatActive = third as MutableState<*>
                val index = p1 as LazyListScope
                // One row is built per key; every row shares the same int state and the same
                // selection state.
                index.items(allKeys.size) { position ->
                    MainActivitySelectableRow(allKeys, cancelled, aiChatActive, position)
                }
                Unit
        }
        11 -> run {
                val map = first as TvSettingsRows
                val key = second as String
                val snap = third as State<*>
                val scope = p1 as DisposableEffectScope
                // The stored action reads snap.value only when it runs, so it always calls the
                // lambda the state holds at that moment, not the one present at registration.
                map.actions[key] = { (snap.value as () -> Unit)() }
                // Disposal removes the key, so the map drops the action once the effect leaves
                // composition. If two effects register the same key, the later one overwrites the
                // first, and disposing either removes the entry.
                scope.onDispose { map.actions.remove(key) }
        }
        12 -> run {
                val shouldShowCurrent = first as String
                val resetReplayPayload = second as (String) -> Unit
                val itemsState = third as (Category) -> Unit
                val context = p1 as Category
                // A non-blank string is reset through resetReplayPayload before the category is
                // opened.
                if (shouldShowCurrent.isNotBlank()) resetReplayPayload("")
                itemsState(context)
        }
        13 -> run {
                val speedInfoRefreshIntervalMs = first as List<*>
                val launchMode = second as (Category) -> Unit
                val showPlaylist = third as MutableState<Boolean>
                val next = p1 as Int
                // Index 0 opens the playlist view, and index n opens element n−1 of the list, so 2
                // opens the second category. An index beyond the list does nothing.
                if (next == 0) {
                    showPlaylist.value = true
                } else {
                    (speedInfoRefreshIntervalMs.getOrNull(next - 1) as Category?)?.let { launchMode(it) }
                }
                Unit
        }
        else -> run {
                val lifecycle = first as Lifecycle
                val context = third as Context
                val statusMessage = second as MutableState<String?>
                val scope = p1 as DisposableEffectScope
                // A fresh BooleanRef is made on each run of the effect and is shared only with
                // this observer.
                val snoozedUpdateTag = Ref.BooleanRef()
                val observer = ManagedVpnConsentObserver(snoozedUpdateTag, context, statusMessage)
                lifecycle.addObserver(observer)
                // The observer is removed when the effect is disposed, so the lifecycle no longer
                // holds it.
                scope.onDispose { lifecycle.removeObserver(observer) }
        }
    }
}
