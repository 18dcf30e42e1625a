package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream

/**
 * Places the initial focus of the catch-up browser once ([placed] guards it).
 *
 * Without sources the programs column gets focus. With sources but no categories the sources
 * column gets focus and [placed] stays unset. Otherwise the category of the channel with
 * [selectedCatchupChannelId] is opened and the programs column focused; if that channel or its
 * category is not found, the first category is selected and the sources column focused.
 */
internal suspend fun tvCatchupBrowserFocusEffect(
    showSources: Boolean,
    programsRequester: FocusRequester,
    availableCategories: List<Category>,
    sourcesRequester: FocusRequester,
    catchupChannels: List<LiveStream>,
    placed: MutableState<Boolean>,
    selectedCatchupChannelId: Int?,
    selectedCategoryId: MutableState<String?>,
    channelCursor: MutableIntState,
    showingChannels: MutableState<Boolean>,
) {
    if (!placed.value) {
        if (showSources) {
            // Without categories, placed stays false, so a later run after categories arrive can
            // still place focus.
            if (availableCategories.isEmpty()) {
                // Wait for the next frame before requesting focus.
                withFrameNanos { }
                requestFocusSafely(sourcesRequester)
            } else {
                // Marked before suspending on the frame, so a later run skips placement even if
                // this one is still waiting.
                placed.value = true
                val openChannel =
                    catchupChannels.find { it.streamId == selectedCatchupChannelId }
                val openCategory =
                    availableCategories.find { it.categoryId == openChannel?.categoryId }
                withFrameNanos { }
                // A channel whose category is missing from availableCategories is treated like no
                // saved channel.
                if (openChannel == null || openCategory == null) {
                    // availableCategories is non-empty in this branch, so first() cannot throw.
                    selectedCategoryId.value = availableCategories.first().categoryId
                    requestFocusSafely(sourcesRequester)
                } else {
                    // The category and channel cursor are set before the programs column is
                    // focused.
                    openCategory(
                        catchupChannels = catchupChannels,
                        selectedCategoryId = selectedCategoryId,
                        selectedChannelId = selectedCatchupChannelId,
                        channelCursor = channelCursor,
                        showingChannels = showingChannels,
                        category = openCategory,
                    )
                    requestFocusSafely(programsRequester)
                }
            }
        } else {
            // Without sources, focus goes straight to programs whatever the categories hold.
            placed.value = true
            withFrameNanos { }
            requestFocusSafely(programsRequester)
        }
    }
}
