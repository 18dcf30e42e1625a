/*
 * Packs four TV guide actions into one zero-argument function. Each constructor fixes classId and
 * spreads its arguments over six untyped slots, and invoke casts the slots back according to
 * classId. The slot a given argument lands in differs per constructor, so each constructor must
 * stay in step with its branch in invoke. The branches choose a category from a picker, start a
 * background refresh, restart playback, or choose a category from a search list.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.utils.ActivationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TvGuideCLambda7 : () -> Unit {
	/**
	 * Values 0, 1 and 2 select their own branches in invoke, and the search-list constructor sets
	 * 3, which reaches the else branch.
	 */
	val classId: Int
	val firstCapture: Any?
	val secondCapture: Any?
	val thirdCapture: Any?
	val fourthCapture: Any?
	val fifthCapture: Any?
	val sixthCapture: Any?

	constructor(
		highlightedIndex: MutableIntState, playbackError: MutableState<Any?>, streamUrl: MutableState<String>,
		elapsedMs: MutableLongState, lastKnownPositionMs: MutableLongState, player: ExoPlayer
	) {
		classId = 2
		firstCapture = player
		sixthCapture = playbackError
		fourthCapture = highlightedIndex
		secondCapture = elapsedMs
		thirdCapture = lastKnownPositionMs
		fifthCapture = streamUrl
	}

	constructor(
		categories: ArrayList<Category>, onCategorySelected: (Category) -> Unit, focusRequester: FocusRequester,
		highlightedIndex: MutableIntState, channelIndex: MutableIntState, pickerVisible: MutableState<Boolean>
	) {
		classId = 0
		firstCapture = categories
		secondCapture = onCategorySelected
		thirdCapture = focusRequester
		fourthCapture = highlightedIndex
		fifthCapture = channelIndex
		sixthCapture = pickerVisible
	}

	constructor(
		categories: List<Category>, focusRequester: FocusRequester, highlightedIndex: MutableIntState,
		searchQuery: String, onSearchQueryChange: (String) -> Unit, onCategorySelected: (Category) -> Unit
	) {
		classId = 3
		firstCapture = categories
		thirdCapture = focusRequester
		fourthCapture = highlightedIndex
		fifthCapture = searchQuery
		secondCapture = onSearchQueryChange
		sixthCapture = onCategorySelected
	}

	constructor(
		scope: CoroutineScope, isRefreshing: MutableState<Boolean>, statusMessage: MutableState<String?>,
		activationManager: ActivationManager, onRefreshCompleted: (Boolean) -> Unit, onSnackbar: (Category?) -> Unit
	) {
		classId = 1
		firstCapture = scope
		sixthCapture = isRefreshing
		thirdCapture = statusMessage
		fourthCapture = activationManager
		secondCapture = onRefreshCompleted
		fifthCapture = onSnackbar
	}

	@Suppress("UNCHECKED_CAST")
	override fun invoke() {
		when (classId) {
			0 -> {
				val categories = firstCapture as ArrayList<Category>
				val onCategorySelected = secondCapture as (Category) -> Unit
				val focusRequester = thirdCapture as FocusRequester
				val highlightedIndex = fourthCapture as MutableIntState
				val channelIndex = fifthCapture as MutableIntState
				val pickerVisible = sixthCapture as MutableState<Boolean>
				// getOrNull skips the callback when the highlighted index is out of range, but the
				// index reset, picker close and focus request still happen.
				val category = categories.getOrNull(highlightedIndex.intValue)
				if (category !== null) onCategorySelected.invoke(category)
				channelIndex.intValue = 0
				pickerVisible.value = false
				focusRequester.requestFocusSafely()
			}
			1 -> {
				val scope = firstCapture as CoroutineScope
				val isRefreshing = sixthCapture as MutableState<Boolean>
				val statusMessage = thirdCapture as MutableState<String?>
				val activationManager = fourthCapture as ActivationManager
				val onRefreshCompleted = secondCapture as (Boolean) -> Unit
				val onSnackbar = fifthCapture as (Category?) -> Unit
				// Both values are set before launch is called, so the refreshing state and the
				// cleared message apply at once rather than waiting for the coroutine.
				isRefreshing.value = true
				statusMessage.value = null
				scope.launch {
					TvGuideBackgroundTask(
						activationManager, onRefreshCompleted, onSnackbar,
						statusMessage, isRefreshing
					)
				}
			}
			2 -> {
				val player = firstCapture as ExoPlayer
				val playbackError = sixthCapture as MutableState<Any?>
				val highlightedIndex = fourthCapture as MutableIntState
				val elapsedMs = secondCapture as MutableLongState
				val lastKnownPositionMs = thirdCapture as MutableLongState
				// Read as State here, though the constructor takes a MutableState, since only the
				// value is needed.
				val streamUrl = fifthCapture as State<String>

				playbackError.value = null
				highlightedIndex.intValue = 0
				elapsedMs.longValue = 0L
				// Resumes from the player's own position when it is positive, else from the last
				// saved one. Example: currentPosition 0 and lastKnownPositionMs 45000 seek to
				// 45000, and if both are 0 no seek is made.
				val resumePosition = player.currentPosition.takeIf { it > 0L } ?: lastKnownPositionMs.longValue
				// The position is read before setMediaItem replaces the item, and the seek follows
				// prepare on the new item.
				player.setMediaItem(MediaItem.fromUri(streamUrl.value))
				player.prepare()
				if (resumePosition > 0L) player.seekTo(resumePosition)
				player.playWhenReady = true
			}
			else -> {
				val categories = firstCapture as List<Category>
				val focusRequester = thirdCapture as FocusRequester
				val highlightedIndex = fourthCapture as MutableIntState
				val searchQuery = fifthCapture as String
				val onSearchQueryChange = secondCapture as (String) -> Unit
				val onCategorySelected = sixthCapture as (Category) -> Unit
				val category = categories.getOrNull(highlightedIndex.intValue)
				if (category !== null) {
					// The query is cleared only when a category is found and the query is
					// non-blank, and this happens before the selection callback runs.
					if (!searchQuery.isBlank()) onSearchQueryChange.invoke("")
					onCategorySelected.invoke(category)
				}
				// Focus is requested even when no category matched the index.
				focusRequester.requestFocusSafely()
			}
		}
	}
}
