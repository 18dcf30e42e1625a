/*
 * Shows the player for one address and feeds it the live channel list, the programme guide and the
 * user's actions from MainViewModel. PlayerRoute decodes the address and works out the current and
 * next programme and the resume position. It then hands everything to SystemLivePlayerScreen or to
 * MainPlayerContent, which passes it on to PlayerScreen. The per-channel lists sent to both
 * screens are built from viewModel.streams, so an index the screen sends back to the private
 * helpers below is a position in that same list. Each helper that returns a channel URL calls
 * prepareLivePlayback before returning it.
 */
package app.zaldebex.player

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.player.LivePlayerInfo
import app.zaldebex.player.ui.player.LocalWgmChannelGuide
import app.zaldebex.player.ui.player.PlayerScreen
import app.zaldebex.player.ui.player.SystemLivePlayerScreen
import app.zaldebex.player.ui.player.WgmChannelGuide
import app.zaldebex.player.ui.player.useSystemLivePlayer

/**
 * Destination of the route "player?url={url}": decodes the address, provides the channel guide of
 * the live band, and picks the engine: the system player for a live channel when the settings ask
 * for it (until it fails), ExoPlayer otherwise.
 */
@Composable
fun PlayerRoute(viewModel: MainViewModel, navController: NavHostController, urlArgument: String?) {
    val context = LocalContext.current
    val url = remember(urlArgument) { Uri.decode(urlArgument.orEmpty()) }
    val engine by viewModel.playerEngine.collectAsState()
    // These states are passed on unread, so MainPlayerContent reads their values itself when it
    // builds PlayerScreen.
    val subtitleLang = viewModel.preferredSubtitleLang.collectAsState()
    val networkBuffer = viewModel.networkBuffer.collectAsState()
    val engineState = viewModel.playerEngine.collectAsState()
    val textScale = viewModel.liveOverlayTextScale.collectAsState()
    val history by viewModel.watchHistory.collectAsState()
    val favorites by viewModel.favorites.collectAsState()
    // A system player that failed hands this address to ExoPlayer.
    var reloadFailed by remember(url) { mutableStateOf(false) }
    // A non-null id means a live channel is playing. stream stays null when that channel is not in
    // the currently loaded list.
    val liveId = viewModel.playingLiveStreamId
    val inLiveMode = liveId != null
    val stream = viewModel.streams.firstOrNull { it.streamId == liveId }
    // The channel's guide row gives now and next; the list's current entry stands in for now.
    LaunchedEffect(liveId) { liveId?.let(viewModel::requestGuideRow) }
    val nowSec = System.currentTimeMillis() / 1000
    // The row is empty outside live mode or while the row is not loaded yet, and nowIndex is then
    // -1.
    val row = liveId?.let { viewModel.guideRows[it] }.orEmpty()
    // A missing or unparsable start counts as Long.MAX_VALUE and a missing stop as 0, so such an
    // entry never matches. With start "1000", stop "2000" and nowSec 1500, the entry is the
    // current one.
    val nowIndex = row.indexOfFirst { (it.startTimestamp?.toLongOrNull() ?: Long.MAX_VALUE) <= nowSec && nowSec < (it.stopTimestamp?.toLongOrNull() ?: 0L) }
    val program = row.getOrNull(nowIndex) ?: liveId?.let { viewModel.currentEpgMap[it] }
    // The next programme is the following entry of the row, and only when a current entry was
    // found in it. The currentEpgMap fallback gives no next programme.
    val nextProgram = if (nowIndex >= 0) row.getOrNull(nowIndex + 1) else null
    // A set of ids, so that the per-channel favourite checks below are lookups rather than list
    // scans.
    val favoriteIds = favorites.map { it.streamId }.toSet()
    // A film or an episode resumes where the watch history left it, unless asked to start over.
    val startOver = remember(url) { viewModel.playFromStart.also { viewModel.playFromStart = false } }
    // Live gets 0. Otherwise the history entry for this exact URL wins, then the view model's
    // start position.
    val playbackPosition = if (inLiveMode || startOver) 0L else
        history.firstOrNull { it.url == url }?.positionMs ?: viewModel.playbackStartPositionMs
    // Remembered per view model. Each lambda reads viewModel.streams when it is called, so the
    // guide follows later list changes. Its indices are positions in that list.
    val guide = remember(viewModel) {
        WgmChannelGuide(
            { index -> viewModel.streams.getOrNull(index)?.let { viewModel.guideRows[it.streamId] } },
            { index -> viewModel.streams.getOrNull(index)?.let { viewModel.requestGuideRow(it.streamId) } },
            { text -> MainViewModel.decodeEpgText(text).ifBlank { null } },
            { index -> viewModel.streams.getOrNull(index)?.streamIcon },
            { index -> viewModel.streams.getOrNull(index)?.num },
            { viewModel.streams.firstOrNull { it.streamId == viewModel.playingLiveStreamId }?.streamIcon },
        )
    }
    CompositionLocalProvider(LocalWgmChannelGuide provides guide) {
        // When onPlaybackFailed sets reloadFailed, this check runs again on recomposition with the
        // same url and reloadFailed now true.
        if (inLiveMode && useSystemLivePlayer(engine.orEmpty(), true, reloadFailed, false)) {
            SystemLivePlayerScreen(
                url = url,
                title = viewModel.playbackTitle,
                info = LivePlayerInfo(
                    stream?.num, program?.let { MainViewModel.decodeEpgText(it.title).ifBlank { null } },
                    nextProgram?.let { MainViewModel.decodeEpgText(it.title).ifBlank { null } },
                    program?.startTimestamp?.toLongOrNull()?.takeIf { it > 0 }?.times(1000L),
                    program?.stopTimestamp?.toLongOrNull()?.takeIf { it > 0 }?.times(1000L),
                    liveId in favoriteIds, viewModel.hasCatchupAvailable && (stream?.tvArchive ?: 0) > 0,
                ),
                onBack = { navController.popBackStack() },
                nextLiveChannelUrl = { current -> current?.let { liveStep(viewModel, it, 1) } },
                previousLiveChannelUrl = { current -> current?.let { liveStep(viewModel, it, -1) } },
                recallTitles = recallTitles(viewModel),
                recallChannelUrl = { index -> recallUrl(viewModel, index) },
                liveChannelNames = viewModel.streams.map { it.name },
                liveChannelPrograms = viewModel.streams.map { MainViewModel.decodeEpgText(viewModel.currentEpgMap[it.streamId]?.title).ifBlank { null } },
                liveChannelFavorites = viewModel.streams.map { it.streamId in favoriteIds },
                liveChannelCategories = viewModel.categories,
                selectedLiveCategoryId = viewModel.selectedLiveCategoryId,
                liveChannelsLoading = viewModel.isLoading,
                liveOverlayTextScale = textScale.value,
                liveChannelUrlAt = { index -> channelUrlAt(viewModel, index) },
                currentLiveChannelIndexOf = { target -> channelIndexOf(viewModel, target) },
                onSelectLiveCategory = { category -> selectCategory(viewModel, category) },
                onToggleFavorite = { index -> toggleFavorite(viewModel, favoriteIds, context, index) },
                onCatchUp = { openCatchUp(viewModel, navController, stream) },
                onPlaybackFailed = { reloadFailed = true },
                onLiveHlsDetected = { liveFormatDetected(viewModel) },
            )
        } else {
            // The three String states and the Float state arrive in the order firstState,
            // secondState, thirdState, floatState.
            MainPlayerContent(
                stream, program, nextProgram, viewModel, inLiveMode, viewModel.categories, url, playbackPosition,
                viewModel.playbackTitle, viewModel.playbackImageUrl, navController, favoriteIds, context,
                subtitleLang, networkBuffer, engineState, textScale,
            )
        }
    }
}

/**
 * The ExoPlayer engine's content: passes the view model's channel list, guide and actions to
 * PlayerScreen. Entry i of the channel names, programmes and favourites is the same stream.
 */
@Composable
fun MainPlayerContent(
    stream: LiveStream?,
    program: EpgProgram?,
    nextProgram: EpgProgram?,
    viewModel: MainViewModel,
    inLiveMode: Boolean,
    items: List<Category>,
    currentUrl: String,
    playbackPosition: Long,
    subtitle: String?,
    extra: String?,
    navController: NavHostController,
    favoriteIds: Set<Int>,
    context: Context,
    firstState: State<String?>,
    secondState: State<String?>,
    thirdState: State<String?>,
    floatState: State<Float>,
) {
    val num = stream?.num
    val epgCurrent = program?.let { MainViewModel.decodeEpgText(it.title).ifBlank { null } }
    val epgNext = nextProgram?.let { MainViewModel.decodeEpgText(it.title).ifBlank { null } }
    // Guide times are in seconds and are turned into milliseconds. A missing, unparsable or
    // non-positive value gives null, and "1500" gives 1500000.
    val epgStart = program?.let { (it.startTimestamp?.toLongOrNull() ?: 0L).takeIf { start -> start > 0 }?.times(1000L) }
    val epgStop = program?.let { (it.stopTimestamp?.toLongOrNull() ?: 0L).takeIf { stop -> stop > 0 }?.times(1000L) }
    // A null stream counts as archive 0, so catch-up is off.
    val tvArchive = viewModel.hasCatchupAvailable && (stream?.tvArchive ?: 0) > 0
    // Catchup playback is only offered for a known program on a stream that keeps an archive.
    val catchupAction: (() -> Unit)? =
        if (stream != null && program != null && tvArchive) {
            {
                // A null result from startCatchupPlayback means nothing happens. Otherwise the
                // catch-up URL opens a new player route, which PlayerRoute decodes again.
                viewModel.startCatchupPlayback(stream, program)?.let { playback ->
                    navController.navigate("player?url=" + Uri.encode(playback.url))
                }
            }
        } else {
            null
        }
    val albumTitles = recallTitles(viewModel)
    // These lists run in parallel: categories holds each stream's name, channelNames its current
    // programme title and isLocked its favourite flag. All of them are empty outside live mode.
    val categories = if (inLiveMode) viewModel.streams.map { it.name } else emptyList()
    val channelNames = if (inLiveMode) {
        viewModel.streams.map { MainViewModel.decodeEpgText(viewModel.currentEpgMap[it.streamId]?.title).ifBlank { null } }
    } else {
        emptyList()
    }
    val isLocked = if (inLiveMode) viewModel.streams.map { favoriteIds.contains(it.streamId) } else emptyList()
    val channelPlaylist = if (inLiveMode) items else emptyList()
    // This is -1 outside live mode or when no stream's live URL equals currentUrl.
    val index = if (inLiveMode) channelIndexOf(viewModel, currentUrl) else -1
    // True only in live mode with a playing id that is in the favourites.
    val archiveFavorite = inLiveMode && viewModel.playingLiveStreamId?.let { favoriteIds.contains(it) } == true
    // The episode as it opened: the next episode's numbers are set before this player closes.
    val episode = remember(currentUrl) { Triple(viewModel.playbackSeriesId, viewModel.playbackSeasonNumber, viewModel.playbackEpisodeNumber) }
    PlayerScreen(
        currentUrl,
        inLiveMode,
        firstState.value,
        secondState.value,
        thirdState.value,
        playbackPosition,
        viewModel.playbackTitle,
        { position, duration ->
            // Films and episodes feed the continue-watching list; live channels have no position.
            if (!inLiveMode) {
                // The episode numbers come from the opening snapshot, not from the view model's
                // current fields.
                viewModel.saveWatchProgress(currentUrl, subtitle.orEmpty(), extra, position, duration, episode.first, episode.second, episode.third)
            }
        },
        { navController.popBackStack() },
        { current -> current?.let { liveStep(viewModel, it, 1) } },
        { current -> current?.let { liveStep(viewModel, it, -1) } },
        albumTitles,
        { i -> recallUrl(viewModel, i) },
        categories,
        channelNames,
        isLocked,
        channelPlaylist,
        viewModel.selectedLiveCategoryId,
        inLiveMode && viewModel.isLoading,
        floatState.value,
        index,
        num,
        epgCurrent,
        epgNext,
        epgStart,
        epgStop,
        archiveFavorite,
        tvArchive,
        { openCatchUp(viewModel, navController, stream) },
        catchupAction,
        MainActivityNavigation(viewModel, navController, 1),
        { i -> channelUrlAt(viewModel, i) },
        { category -> selectCategory(viewModel, category) },
        { i -> toggleFavorite(viewModel, favoriteIds, context, i) },
        { navController.navigate("settings") },
        { target -> channelIndexOf(viewModel, target) },
        { liveFormatFailed(viewModel) },
        { liveFormatDetected(viewModel) },
    )
}

// Index of the channel whose live URL is target; -1 when none.
private fun channelIndexOf(model: MainViewModel, target: String): Int =
    model.streams.indexOfFirst { model.liveUrlFor(it.streamId, it.directSource) == target }

// Next (step 1) or previous (-1) channel of the list, wrapping; its playback is prepared first.
private fun liveStep(model: MainViewModel, current: String, step: Int): String? {
    // When the list is empty, found is -1 and the function returns before the modulo by zero.
    val channels = model.streams
    val found = channelIndexOf(model, current)
    if (found == -1) return null
    // mod keeps the index in range. With 5 channels, found 0 and step -1 gives index 4, and found
    // 4 with step 1 gives index 0.
    val next = channels[(found + step).mod(channels.size)]
    model.prepareLivePlayback(next)
    return model.liveUrlFor(next.streamId, next.directSource)
}

/**
 * An index outside the list gives null and prepares nothing.
 */
private fun channelUrlAt(model: MainViewModel, index: Int): String? {
    val channel = model.streams.getOrNull(index) ?: return null
    model.prepareLivePlayback(channel)
    return model.liveUrlFor(channel.streamId, channel.directSource)
}

/**
 * Titles are offered only when recall uses the current playlist, and recallUrl applies the same
 * test, so a title index never resolves otherwise.
 */
private fun recallTitles(model: MainViewModel): List<String> =
    if (model.recallFromCurrentPlaylist) model.recallHistory.map { it.title } else emptyList()

// URL of recall entry index, its playback prepared; its group is loaded when not on screen.
private fun recallUrl(model: MainViewModel, index: Int): String? {
    if (!model.recallFromCurrentPlaylist) return null
    val channel = model.recallHistory.getOrNull(index) ?: return null
    // A blank URL returns null before anything is prepared.
    val url = model.liveUrlFor(channel.streamId, channel.directSource).ifBlank { null } ?: return null
    model.prepareLivePlayback(channel.streamId, channel.title, channel.imageUrl, channel.directSource, channel.categoryId)
    // When the recalled channel is not in the loaded list, its category is fetched, and nothing is
    // fetched when it has none.
    if (model.streams.none { it.streamId == channel.streamId }) channel.categoryId?.let { model.fetchStreams(it) }
    return url
}

/**
 * The usage is recorded before the streams of that category are fetched.
 */
private fun selectCategory(model: MainViewModel, category: Category) {
    model.recordLiveCategoryUsage(category.categoryId)
    model.fetchStreams(category.categoryId)
}

// Toggles the favourite of channel index, or of the playing channel for -1.
private fun toggleFavorite(model: MainViewModel, favoriteIds: Set<Int>, context: Context, index: Int) {
    // -1 selects the channel whose id equals playingLiveStreamId. An index with no channel, or no
    // playing match, does nothing.
    val channel = if (index >= 0) model.streams.getOrNull(index)
    else model.streams.firstOrNull { it.streamId == model.playingLiveStreamId }
    channel ?: return
    model.toggleFavorite(channel)
    // favoriteIds is the set from before the toggle, so a channel found in it has just been
    // removed.
    AppNotice.show(context, if (channel.streamId in favoriteIds) "Retiré des favoris : ${channel.name}" else "Ajouté aux favoris : ${channel.name}", false)
}

// Yellow key: the guide opens on this channel in catch-up mode.
private fun openCatchUp(model: MainViewModel, navController: NavHostController, stream: LiveStream?) {
    // With no stream there is nothing to open catch-up for.
    stream ?: return
    model.selectCatchupStream(stream)
    // The flag is set before navigating, so the "epg" destination finds it.
    model.wgmCatchupRequested = true
    navController.navigate("epg")
}

// The live format detected for this account: HLS once the relay saw it, forgotten after a failure.
private fun liveFormatDetected(model: MainViewModel) = model.liveHlsDetected()

/**
 * Called by PlayerScreen when live playback in the detected format fails.
 */
private fun liveFormatFailed(model: MainViewModel) = model.liveFormatFailed()
