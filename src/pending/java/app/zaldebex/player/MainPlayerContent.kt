package app.zaldebex.player

import android.content.Context
import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenuLambda17
import app.zaldebex.player.ui.player.PlayerScreen

/**
 * Each remembered lambda is stored in the slot table as Any?, so reading it back needs an
 * unchecked cast to its function type.
 */
@Suppress("UNCHECKED_CAST")
class MainPlayerContent(
    private val stream: LiveStream?,
    private val program: EpgProgram?,
    private val nextProgram: EpgProgram?,
    private val viewModel: MainViewModel,
    scope: AnimatedContentScopeImpl,
    private val inLiveMode: Boolean,
    private val items: List<Any>,
    private val currentUrl: String?,
    private val playbackPosition: Long,
    private val subtitle: String?,
    private val extra: String?,
    private val navController: NavHostController,
    private val favoriteIds: Set<Int>,
    private val context: Context,
    private val firstState: State<String?>,
    private val secondState: State<String?>,
    private val thirdState: State<String?>,
    private val floatState: MutableState<Float>,
) : (Composer, Int) -> Unit {
    /**
     * Renders PlayerScreen from the captured stream, program and view-model state. Each callback
     * is remembered and rebuilt only when one of the inputs it captures changes.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // Low bits 0b10 mean the caller saw no changed input. If the composer is also skipping,
        // the previous output is reused and nothing below runs.
        if (p2 and 0x3 == 0x2 && p1.skipping) {
            p1.skipToGroupEnd()
        } else {
            val num = stream?.num
            // A title that decodes to blank becomes null, so the screen gets no text instead of an
            // empty string.
            val epgCurrent = program?.let { MainViewModel.decodeEpgText(it.title).ifBlank { null } }
            val epgNext = nextProgram?.let { MainViewModel.decodeEpgText(it.title).ifBlank { null } }
            // Timestamps are read as seconds and turned into milliseconds, e.g. "90" gives 90000.
            // A missing, unparseable, zero or negative value gives null.
            val epgStart = program?.let { (it.startTimestamp?.toLongOrNull() ?: 0L).takeIf { start -> start > 0 }?.times(1000L) }
            val epgStop = program?.let { (it.stopTimestamp?.toLongOrNull() ?: 0L).takeIf { stop -> stop > 0 }?.times(1000L) }
            // This is false when there is no stream or its archive count is null or 0, even if
            // catchup is available in general.
            val tvArchive = viewModel.hasCatchupAvailable && (stream?.tvArchive ?: 0) > 0
            // Both branches open a group, so the slot layout stays the same whether or not a
            // catchup action exists.
            p1.startReplaceableGroup(-730001111)
            // Catchup playback is only offered for a known program on a stream that keeps an archive.
            val catchupAction: (() -> Unit)? =
                if (stream != null && program != null && viewModel.hasCatchupAvailable && (stream.tvArchive ?: 0) > 0) {
                    p1.startReplaceableGroup(-1692561690)
                    p1.startReplaceableGroup(-1224400529)
                    // Non-short-circuit `or` makes every changed() call run. Each one compares
                    // against and stores its own slot, so skipping any would leave stale values
                    // and shift later reads.
                    val archive = p1.changedInstance(viewModel) or p1.changed(stream) or p1.changed(program) or
                            p1.changedInstance(navController) or p1.changedInstance(context)
                    var catchupValue = p1.rememberedValue()
                    // Composer.Empty means nothing was remembered yet (first composition), so the
                    // lambda is built then too.
                    if (archive || catchupValue === Composer.Empty) {
                        catchupValue = MainActivityLambda219(viewModel, stream, program, context, navController, 0)
                        p1.updateRememberedValue(catchupValue)
                    }
                    p1.endReplaceableGroup()
                    p1.endReplaceableGroup()
                    catchupValue as () -> Unit
                } else {
                    p1.startReplaceableGroup(-1692025143)
                    p1.endReplaceableGroup()
                    null
                }
            p1.endReplaceableGroup()
            val loadingState = firstState.value
            val categoryState = secondState.value
            val seriesState = thirdState.value
            val currentPlaylistName = viewModel.playbackTitle
            // Recall history is shown only while the recall playlist is the one currently
            // selected; otherwise the list is empty.
            val albumsEnabled = viewModel.recallPlaylistId == viewModel.currentPlaylistId.value
            val albumTitles = if (albumsEnabled) {
                viewModel.recallHistory.map { it.title }
            } else {
                emptyList()
            }
            val categories = if (inLiveMode) {
                viewModel.streams.map { it.name }
            } else {
                emptyList()
            }
            // This list, categories and isLocked are each built from viewModel.streams, so entry i
            // of each refers to the same stream. A stream with no current EPG entry yields null
            // here.
            val channelNames = if (inLiveMode) {
                viewModel.streams.map {
                    MainViewModel.decodeEpgText(viewModel.currentEpgMap[it.streamId]?.title).ifBlank { null }
                }
            } else {
                emptyList()
            }
            val isLocked = if (inLiveMode) {
                viewModel.streams.map { favoriteIds.contains(it.streamId) }
            } else {
                emptyList()
            }
            val channelPlaylist = if (inLiveMode) {
                items
            } else {
                emptyList()
            }
            val activeStreamId = viewModel.selectedLiveCategoryId
            val canAddPlaylist = inLiveMode && viewModel.isLoading
            val playlistOpacity = floatState.value
            val index = if (inLiveMode) {
                // This is -1 outside live mode or when no stream's live URL equals currentUrl,
                // including a null currentUrl against non-null URLs.
                viewModel.streams.indexOfFirst { viewModel.liveUrlFor(it.streamId, it.directSource) == currentUrl }
            } else {
                -1
            }
            // False outside live mode or while no live stream id is playing.
            val archiveFavorite = inLiveMode && viewModel.playingLiveStreamId?.let { favoriteIds.contains(it) } == true

            // Groups and remembered slots are matched by position, not by name. These blocks must
            // keep their order and their paired start/end calls, or a lambda would be read back
            // from another block's slot and the cast would fail.
            p1.startReplaceableGroup(-1224400529)
            val urlActionChanged = p1.changedInstance(viewModel) or p1.changed(currentUrl) or
                    p1.changed(subtitle) or p1.changed(extra)
            var urlActionValue = p1.rememberedValue()
            if (urlActionChanged || urlActionValue === Composer.Empty) {
                urlActionValue = QuickMenuLambda17(viewModel, currentUrl, subtitle, extra, 1)
                p1.updateRememberedValue(urlActionValue)
            }
            val urlAction = urlActionValue as (Any?, Any?) -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(-1746271574)
            val navigateModelChanged = p1.changedInstance(viewModel)
            // Every input captured by the lambda must take part in this check. If one is left out,
            // the remembered lambda keeps calling with its old value.
            val navigateChanged = p1.changedInstance(navController) or navigateModelChanged or p1.changed(currentUrl)
            var navigateValue = p1.rememberedValue()
            if (navigateChanged || navigateValue === Composer.Empty) {
                navigateValue = MainActivityLambda76(viewModel, navController, currentUrl, 1)
                p1.updateRememberedValue(navigateValue)
            }
            val navigateAction = navigateValue as () -> Unit

            p1.endReplaceableGroup()
            // The same group key is reused by several blocks. This is allowed because the keys are
            // told apart by their order within the parent group.
            p1.startReplaceableGroup(5004770)
            val viewModelAction7Changed = p1.changedInstance(viewModel)
            var viewModelAction7Value = p1.rememberedValue()
            if (viewModelAction7Changed || viewModelAction7Value === Composer.Empty) {
                viewModelAction7Value = MainActivityLambda60(viewModel, 7)
                p1.updateRememberedValue(viewModelAction7Value)
            }
            val viewModelAction7 = viewModelAction7Value as (Any?) -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelAction8Changed = p1.changedInstance(viewModel)
            var viewModelAction8Value = p1.rememberedValue()
            if (viewModelAction8Changed || viewModelAction8Value === Composer.Empty) {
                viewModelAction8Value = MainActivityLambda60(viewModel, 8)
                p1.updateRememberedValue(viewModelAction8Value)
            }
            val viewModelAction8 = viewModelAction8Value as (Any?) -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelAction9Changed = p1.changedInstance(viewModel)
            var viewModelAction9Value = p1.rememberedValue()
            if (viewModelAction9Changed || viewModelAction9Value === Composer.Empty) {
                viewModelAction9Value = MainActivityLambda60(viewModel, 9)
                p1.updateRememberedValue(viewModelAction9Value)
            }
            val viewModelAction9 = viewModelAction9Value as (Any?) -> Unit
            p1.endReplaceableGroup()

            p1.startReplaceableGroup(-1746271574)
            val streamActionChanged = p1.changed(stream) or p1.changedInstance(viewModel) or
                    p1.changedInstance(navController)
            var streamActionValue = p1.rememberedValue()
            if (streamActionChanged || streamActionValue === Composer.Empty) {
                streamActionValue = MainActivityLambda99(stream, viewModel, navController, 2)
                p1.updateRememberedValue(streamActionValue)
            }
            val streamAction = streamActionValue as () -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(-1633490746)
            val viewModelNavigationModelChanged = p1.changedInstance(viewModel)
            val viewModelNavigationChanged = viewModelNavigationModelChanged or p1.changedInstance(navController)
            var viewModelNavigationValue = p1.rememberedValue()
            if (viewModelNavigationChanged || viewModelNavigationValue === Composer.Empty) {
                viewModelNavigationValue = MainActivityLambda181(viewModel, navController, 1)
                p1.updateRememberedValue(viewModelNavigationValue)
            }
            val viewModelNavigationAction = viewModelNavigationValue as () -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelAction10Changed = p1.changedInstance(viewModel)
            var viewModelAction10Value = p1.rememberedValue()
            if (viewModelAction10Changed || viewModelAction10Value === Composer.Empty) {
                viewModelAction10Value = MainActivityLambda60(viewModel, 10)
                p1.updateRememberedValue(viewModelAction10Value)
            }
            val viewModelAction10 = viewModelAction10Value as (Any?) -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelAction11Changed = p1.changedInstance(viewModel)
            var viewModelAction11Value = p1.rememberedValue()
            if (viewModelAction11Changed || viewModelAction11Value === Composer.Empty) {
                viewModelAction11Value = MainActivityLambda60(viewModel, 11)
                p1.updateRememberedValue(viewModelAction11Value)
            }
            val viewModelAction11 = viewModelAction11Value as (Any?) -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(-1746271574)
            val favoriteModelChanged = p1.changedInstance(viewModel)
            // favoriteIds is compared by instance, so a new set with the same contents still
            // rebuilds the lambda.
            val favoriteChanged = p1.changedInstance(favoriteIds) or favoriteModelChanged or p1.changedInstance(context)
            var favoriteValue = p1.rememberedValue()
            if (favoriteChanged || favoriteValue === Composer.Empty) {
                favoriteValue = MainActivityLambda77(viewModel, favoriteIds, context, 2)
                p1.updateRememberedValue(favoriteValue)
            }
            val favoriteAction = favoriteValue as (Any?) -> Unit
            p1.endReplaceableGroup()

            p1.startReplaceableGroup(5004770)
            val navControllerChanged = p1.changedInstance(navController)
            var navControllerValue = p1.rememberedValue()
            if (navControllerChanged || navControllerValue === Composer.Empty) {
                navControllerValue = MainActivityLambda24(navController, 9)
                p1.updateRememberedValue(navControllerValue)
            }
            val navControllerAction = navControllerValue as () -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelAction6Changed = p1.changedInstance(viewModel)
            var viewModelAction6Value = p1.rememberedValue()
            if (viewModelAction6Changed || viewModelAction6Value === Composer.Empty) {
                viewModelAction6Value = MainActivityLambda60(viewModel, 6)
                p1.updateRememberedValue(viewModelAction6Value)
            }
            val viewModelAction6 = viewModelAction6Value as (Any?) -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelCall6Changed = p1.changedInstance(viewModel)
            var viewModelCall6Value = p1.rememberedValue()
            if (viewModelCall6Changed || viewModelCall6Value === Composer.Empty) {
                viewModelCall6Value = MainActivityLambda30(viewModel, 6)
                p1.updateRememberedValue(viewModelCall6Value)
            }
            val viewModelCall6 = viewModelCall6Value as () -> Unit

            p1.endReplaceableGroup()
            p1.startReplaceableGroup(5004770)
            val viewModelCall7Changed = p1.changedInstance(viewModel)
            var viewModelCall7Value = p1.rememberedValue()
            if (viewModelCall7Changed || viewModelCall7Value === Composer.Empty) {
                viewModelCall7Value = MainActivityLambda30(viewModel, 7)
                p1.updateRememberedValue(viewModelCall7Value)
            }
            val viewModelCall7 = viewModelCall7Value as () -> Unit
            p1.endReplaceableGroup()

            // Arguments are positional and must follow PlayerScreen's parameter order. Several
            // neighbours share the same function type, so a swap would still compile.
            PlayerScreen(
                currentUrl,
                inLiveMode,
                loadingState,
                categoryState,
                seriesState,
                playbackPosition,
                currentPlaylistName,
                urlAction,
                navigateAction,
                viewModelAction7,
                viewModelAction8,
                albumTitles,
                viewModelAction9,
                categories,
                channelNames,
                isLocked,
                channelPlaylist,
                activeStreamId,
                canAddPlaylist,
                playlistOpacity,
                index,
                num,
                epgCurrent,
                epgNext,
                epgStart,
                epgStop,
                archiveFavorite,
                tvArchive,
                streamAction,
                catchupAction,
                viewModelNavigationAction,
                viewModelAction10,
                viewModelAction11,
                favoriteAction,
                navControllerAction,
                viewModelAction6,
                viewModelCall6,
                viewModelCall7,
                p1,
                0,
            )
        }
    }
}
