/*
 * Collects suspend helpers for the guide, player and activation screens: restoring the category
 * cursor when a panel opens, running tap and press gesture loops on a pointer node, scrolling a
 * text field's cursor into view, driving a Compose Recomposer, and counting, syncing or activating
 * catalogue data through the view model. The class holds no state of its own, and each method
 * works only on the states, repository or manager passed to it. Several depend on order: the
 * cursor is written before a frame passes and focus is requested, the recomposer is claimed under
 * its lock before it is registered and run, and the seek retry reads the saved position only after
 * its wait.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.animation.`CrossfadeKt$Crossfade$5$1$1$1`
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.`TapGestureDetectorKt$detectTapAndPress$2$1`
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.relocation.BringIntoViewRequesterImpl
import androidx.compose.foundation.text.TextFieldState
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.`TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`
import androidx.compose.foundation.text.computeSizeForDefaultText
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.`Recomposer$runRecomposeAndApplyChanges$2`
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.`PopupLayout$Content$4`
import androidx.core.view.`ViewCompat$$ExternalSyntheticBUOutline0`
import androidx.datastore.core.`DataStoreImpl$updateData$2`
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.`MainViewModel$syncManagedPlaylists$2$playlistToActivate$1`
import app.zaldebex.player.ui.player.`PlayerScreen$seekTo`
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.ActivationResult
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.ManagedPlaylistResult
import app.zaldebex.player.utils.TrialResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TvGuideBackgroundTask {
    /**
     * Acts only while the panel is open; indexOfFirst gives -1 for an unknown id, which
     * coerceAtLeast lifts to 0, so a match at position 3 gives 3 and no match gives the first row.
     */
    suspend fun selectCategoryIndex(cursor: MutableIntState, panelOpen: MutableState<Boolean>, categories: ArrayList<Category>, selectedCategoryId: String, focus: FocusRequester) {
        if (true == panelOpen.value) {
            cursor.intValue = categories.indexOfFirst { it.categoryId == selectedCategoryId }.coerceAtLeast(0)
            // Waits one frame so a recomposition with the new cursor value can run before focus is
            // requested.
            withFrameNanos { }
            focus.requestFocusSafely()
        }
    }
    /**
     * Runs the press and tap body once per gesture, in turn, on the pointer node; the cast lets
     * the lambda object be passed as the receiver block awaitEachGesture expects, and the same
     * press scope serves every gesture.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun awaitTapGestures(scope: CoroutineScope, pointerScope: SuspendingPointerInputModifierNodeImpl, onPress: Function3<*, *, *, *>, onTap: Function1<*, *>, pressScope: PressGestureScopeImpl) {
        pointerScope.awaitEachGesture(
            `TapGestureDetectorKt$detectTapAndPress$2$1`(
                scope,
                onPress,
                onTap,
                pressScope,
                null
            ) as suspend AwaitPointerEventScope.() -> Unit
        )
    }
    /**
     * Finds the box at the later end of the selection in the displayed text and asks the requester
     * to scroll it into view.
     */
    suspend fun bringCursorIntoView(requester: BringIntoViewRequesterImpl, value: TextFieldValue, state: TextFieldState, layoutProxy: TextLayoutResultProxy, mapping: OffsetMapping) {
        val textDelegate = state.textDelegate
        val layoutResult = layoutProxy.value
        // The layout holds transformed text, so the raw selection end is mapped through
        // OffsetMapping before any box is looked up.
        val transformedCursorPosition = mapping.originalToTransformed(value.selection.max)
        val cursorRect: Rect
        if (transformedCursorPosition < layoutResult.layoutInput.text.text.length) {
            cursorRect = layoutResult.getBoundingBox(transformedCursorPosition)
        } else {
            // A cursor at the end of non-empty text uses the last character's box, e.g. length 5
            // and cursor 5 read index 4.
            if (transformedCursorPosition != 0) {
                cursorRect = layoutResult.getBoundingBox(transformedCursorPosition - 1)
            } else {
                // Empty text has no character box, so a 1-wide rectangle at the origin with the
                // style's default text height stands in for the cursor.
                val defaultWidth = 1.0f
                val defaultSize = computeSizeForDefaultText(textDelegate.style, textDelegate.density, textDelegate.fontFamilyResolver)
                val defaultHeight = defaultSize.height.toFloat()
                cursorRect = Rect(0.0f, 0.0f, defaultWidth, defaultHeight)
            }
        }
        requester.bringIntoView(cursorRect)
    }
    /**
     * Builds the press handler, the tap handler and one press scope bound to the pointer node,
     * then runs the loop inside coroutineScope so any child work must end before this call
     * returns.
     */
    suspend fun pressAndTap(pointerScope: SuspendingPointerInputModifierNodeImpl, scope: ContextScope, state: MutableState<*>, source: MutableInteractionSourceImpl, tapState: State<*>) {
        val onPress = `TextFieldPressGestureFilterKt$tapPressTextFieldModifier$1$2$1`(scope, state, source, null)
        val onTap = `CrossfadeKt$Crossfade$5$1$1$1`(tapState, 2)
        val pressScope = PressGestureScopeImpl(pointerScope)
        coroutineScope { awaitTapGestures(this, pointerScope, onPress, onTap, pressScope) }
    }
    /**
     * Claims the recomposer for the caller's job under its lock, registers a snapshot observer and
     * a running entry, invalidates known compositions, runs the block with the clock, and undoes
     * each step in finally.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun runRecomposer(scope: CoroutineScope, recomposer: Recomposer, block: `Recomposer$runRecomposeAndApplyChanges$2`, clock: MonotonicFrameClock) {
        val recomposerJob = scope.coroutineContext.job
        synchronized(recomposer.stateLock) {
            val closeCause = recomposer.closeCause
            // A closed recomposer rethrows its cause, a shutting-down one refuses to start, and a
            // second runner is rejected, so at most one job drives it.
            if (closeCause != null) throw closeCause
            if (recomposer._state.value <= Recomposer.State.ShuttingDown) {
                throw IllegalStateException("Recomposer shut down")
            }
            if (recomposer.runnerJob != null) {
                throw IllegalStateException("Recomposer already running")
            }
            // Derived state is recomputed after runnerJob is set, while still under the lock.
            recomposer.runnerJob = recomposerJob
            recomposer.deriveStateLocked()
        }
        // Observes applied snapshots for the whole run; the handle is disposed in finally.
        val applyObserverHandle = Snapshot.registerApplyObserver(
            `PopupLayout$Content$4`(7, recomposer) as (Set<Any>, Snapshot) -> Unit
        )
        // Register this recomposer among the running ones
        val recomposerInfo = recomposer.recomposerInfo
        val runningRecomposers = Recomposer._runningRecomposers
        // Compare-and-set loop: retries when another thread replaced the set first, and stops at
        // once when add returns the same instance because the entry is already present.
        do {
            val current = runningRecomposers.value
            val updated = current.add(recomposerInfo)
        } while (current !== updated && !runningRecomposers.compareAndSet(current, updated))
        try {
            // Reads the list under the lock, then invalidates every known composition so each
            // recomposes under this runner.
            val knownCompositions = synchronized(recomposer.stateLock) { recomposer.knownCompositions }
            for (i in 0 until knownCompositions.size) {
                knownCompositions[i].invalidateAll()
            }
            coroutineScope(
                `DataStoreImpl$updateData$2`(
                    block,
                    clock,
                    null,
                    14
                ) as suspend CoroutineScope.() -> Unit
            )
        } finally {
            applyObserverHandle.dispose()
            synchronized(recomposer.stateLock) {
                // Clears runnerJob only if it still belongs to this job, so a later runner is left
                // alone.
                if (recomposer.runnerJob === recomposerJob) {
                    recomposer.runnerJob = null
                }
                recomposer.deriveStateLocked()
            }
            Updater.removeRunning(recomposer.recomposerInfo)
        }
    }
    suspend fun runMigrations(migrations: List<Any?>, data: Any?): Any? {
        val iterator = migrations.iterator()
        // An empty migration list returns the input unchanged.
        if (!iterator.hasNext()) return data
        // No migration can run: every element ends the loop here
        if (iterator.next() == null) throw NullPointerException()
        `ViewCompat$$ExternalSyntheticBUOutline0`.m_3()
        return null
    }
    /**
     * Counts distinct items reported by one scan; the HashSet drops repeats, so reports 1, 2, 2
     * give 2. An unknown type scans nothing and returns null.
     */
    private suspend fun countCatalog(repository: XtreamRepository, playlistId: String, type: String, mode: String): Int? {
        var total = 0
        val ids = HashSet<Any?>()
        when(type) {
            "live" -> {
                repository.scanLiveStreams(playlistId, mode) { ids.add(it) }
                total = ids.size
            }
            "vod" -> {
                repository.scanVodStreams(playlistId, mode) { ids.add(it) }
                total = ids.size
            }
            "series" -> {
                repository.scanSeries(playlistId, mode) { ids.add(it) }
                total = ids.size
            }
            else -> return null
        }
        return total
    }
    private suspend fun loadCatalogCount(model: MainViewModel, repository: XtreamRepository, type: String, playlistId: String, mode: String) {
        try {
            // The scan runs on the IO dispatcher, off the caller's thread.
            val total = withContext(Dispatchers.IO) { countCatalog(repository, playlistId, type, mode) }
            // The count is dropped if the model has switched to another repository during the
            // scan, or if the type was unknown.
            if (model.repository === repository && total != null) {
                val catalogCounts = model.catalogCounts
                // A new map replaces the old one rather than mutating it; the copy keeps insertion
                // order and overwrites an earlier count for the same type.
                model.catalogCounts = if (catalogCounts.isEmpty()) {
                    mapOf(type to total)
                } else {
                    LinkedHashMap(catalogCounts).apply { put(type, total) }
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown ahead of the broad Exception catch so cancelling the caller
            // still stops this work.
            throw e
        } catch (e: Exception) {
            // A failed count leaves the known counts unchanged
        } catch (e: OutOfMemoryError) {
            // Running out of memory frees catalogue memory instead of crashing, and no count is
            // stored.
            model.releaseCatalogueMemory()
        }
    }
    @Suppress("UNCHECKED_CAST")
    private suspend fun syncManagedPlaylists(model: MainViewModel, manager: ActivationManager, playlistId: String, onError: (String) -> Unit) {
        // A failure reports its message and returns before any model field changes.
        val success = when (val result = manager.downloadManagedPlaylists(playlistId)) {
            is ManagedPlaylistResult.Failure -> {
                onError(result.message)
                return
            }
            is ManagedPlaylistResult.Success -> result
        }
        // Picks the playlist to activate on the IO dispatcher; null means none.
        val playlist = withContext(
            Dispatchers.IO,
            `MainViewModel$syncManagedPlaylists$2$playlistToActivate$1`(success, model, null) as suspend CoroutineScope.() -> Playlist?
        )
        // The locked count is stored even when no playlist is chosen.
        model.managedLockedPlaylistCount = success.lockedPlaylistIds.size
        if (playlist != null) {
            model.loginInternal(
                playlist.name,
                playlist.host,
                playlist.user,
                playlist.pass,
                playlist.liveStreamProxyBaseUrl,
                playlist.managedPlaylistId
            )
        }
    }
    /**
     * A valid license shows its expiry date formatted in French, reports full access, closes the
     * dialog and skips the trial check.
     */
    private suspend fun checkActivation(manager: ActivationManager, state: MutableState<String?>, onLicense: (LicenseAccess) -> Unit, isOpen: MutableState<Boolean>, onTrial: ((LicenseAccess) -> Unit)?) {
        when (val result = manager.checkActivation()) {
            is ActivationResult.Success -> {
                val subscription = result.license
                state.value = "Application activée jusqu’au ${
                    SimpleDateFormat("d MMMM yyyy", Locale.FRENCH)
                        .format(Date(subscription.expiresAtMillis))}."
                onLicense(LicenseAccess(true, subscription.expiresAtMillis))
                isOpen.value = false
                return
            }
            is ActivationResult.Failure -> {
                // An activation failure keeps its message and falls through to the trial check.
                state.value = result.message
            }
        }
        // Without a trial callback the dialog closes with the failure message still shown.
        if (onTrial == null) {
            isOpen.value = false
            return
        }
        when (val trial = manager.checkTrialAccess()) {
            is TrialResult.Success -> {
                val access = trial.access
                // An inactive trial is neither reported nor turned into a message.
                if (access.isActive) {
                    onTrial(access)
                }
            }
            is TrialResult.Failure -> {
                // A trial failure message replaces the activation message.
                state.value = trial.message
            }
        }
        isOpen.value = false
    }
    /**
     * Selects only a non-null stream that differs from the current selection while the panel is
     * open, after 350 ms; cancelling the coroutine during the delay skips onSelect.
     */
    private suspend fun delayedStreamSelect(stream: LiveStream?, selectedId: Int?, onSelect: (LiveStream) -> Unit, panelOpen: MutableState<Boolean>) {
        if (null == stream) return
        if (true != panelOpen.value) return
        if (selectedId != null && stream.streamId == selectedId) return
        delay(350)
        onSelect(stream)
    }
    private suspend fun retrySeek(cursor: MutableIntState, player: ExoPlayer, seek: () -> Unit, position: MutableState<Long?>, seekValue: ParcelableSnapshotMutableLongState) {
        // Does nothing when the cursor is 0.
        if (cursor.intValue == 0) return
        delay(500)
        // The position is read after the 500 ms wait, so a value set during the wait is used, and
        // null skips the seek.
        val startPosition = position.value
        if (startPosition != null) {
            `PlayerScreen$seekTo`(player, seek, seekValue, position, startPosition, false)
        }
    }
}
