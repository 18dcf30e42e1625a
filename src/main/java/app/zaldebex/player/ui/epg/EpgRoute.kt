package app.zaldebex.player.ui.epg

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.Reminders
import app.zaldebex.player.wgmGuideText

/**
 * The "epg" destination: the TV guide over the live categories of the active playlist.
 */
@Composable
fun EpgRoute(viewModel: MainViewModel, navController: NavHostController, focusRequester: FocusRequester) {
    val context = LocalContext.current
    val playlistId by viewModel.currentPlaylistId.collectAsState()
    // Reminder marks follow the stored list.
    val reminderKeys by Reminders.keys
    LaunchedEffect(Unit) { Reminders.load(context) }
    // Parental categories stay out of the guide.
    val categories = viewModel.categories.filterNot { MainViewModel.restricts(viewModel.parentalLiveCategoryIds, it.categoryId) }
    // Without a chosen category the guide opens on the first one.
    LaunchedEffect(categories.isNotEmpty()) {
        if (viewModel.selectedLiveCategoryId == null) categories.firstOrNull()?.let { viewModel.fetchStreams(it.categoryId) }
    }
    Box(Modifier.fillMaxSize().testTag(Screen.Guide.route)) {
        TvGuideC(
            streams = viewModel.streams,
            selectedCategoryId = viewModel.selectedLiveCategoryId,
            onCategorySelected = { viewModel.fetchStreams(it.categoryId) },
            categories = categories,
            guideRows = viewModel.guideRows,
            onRequestRow = viewModel::requestGuideRow,
            onToggleFavorite = viewModel::toggleFavorite,
            onPlayLive = { stream ->
                viewModel.prepareLivePlayback(stream)
                navController.navigate("player?url=" + Uri.encode(viewModel.liveUrlFor(stream.streamId, stream.directSource)))
            },
            isReminderSet = { stream, program ->
                Reminders.key(playlistId ?: -1, stream.streamId, program.startTimestamp?.toLongOrNull() ?: 0L) in reminderKeys
            },
            onToggleReminder = { stream, program -> toggleGuideReminder(context, playlistId, stream, program) },
            onOpenCatchup = { stream, day ->
                viewModel.selectCatchupStream(stream)
                viewModel.selectedCatchupDay = day
            },
            onPlayCatchup = { stream, program ->
                viewModel.startCatchupPlayback(stream, program)?.let { navController.navigate("player?url=" + Uri.encode(it.url)) }
            },
            titleOf = { wgmGuideText(MainViewModel.decodeEpgText(it)) },
            focusRequester = focusRequester,
        )
    }
}
