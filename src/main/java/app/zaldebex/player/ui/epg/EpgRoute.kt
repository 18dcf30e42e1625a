/*
 * Chooses one of three screens for the guide destination from a saveable catch-up mode: null shows
 * the channel guide, "channel" shows one channel's day of programmes, and "browse" shows the
 * catch-up browser. The mode starts as browse only when the view model flagged a catch-up request,
 * and that flag is cleared on first composition. Both play callbacks ask the view model for a URL
 * and then navigate to the player route with that URL encoded as its query argument. Parental
 * categories are filtered once here, and the guide and the browser both use that result.
 */
package app.zaldebex.player.ui.epg

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.Reminders
import app.zaldebex.player.wgmGuideText

/**
 * Values of the saveable catch-up mode; null means the guide itself.
 */
private const val CATCHUP_BROWSE = "browse"
private const val CATCHUP_CHANNEL = "channel"

/**
 * The "epg" destination: the TV guide over the live categories of the active playlist; the
 * catch-up of one channel from the guide (yellow key, a past day), or the catch-up browser when
 * asked for before opening (the live browser's Rattrapage). Back from a catch-up returns to the
 * guide.
 */
@Composable
fun EpgRoute(viewModel: MainViewModel, navController: NavHostController, focusRequester: FocusRequester) {
    val context = LocalContext.current
    val playlistId by viewModel.currentPlaylistId.collectAsState()
    // The initializer runs only when no saved value exists, so the request flag is read on a fresh
    // opening but not when a saved mode is restored.
    var catchup by rememberSaveable { mutableStateOf(if (viewModel.wgmCatchupRequested) CATCHUP_BROWSE else null) }
    // The request is consumed by this opening.
    LaunchedEffect(Unit) { viewModel.wgmCatchupRequested = false }
    // Entering either catch-up mode loads the channels that have an archive; going back to null
    // fetches nothing.
    LaunchedEffect(catchup) { if (catchup != null) viewModel.fetchCatchupStreams() }
    // Reminder marks follow the stored list.
    val reminderKeys by Reminders.keys
    LaunchedEffect(Unit) { Reminders.load(context) }
    // Parental categories stay out of the guide and the catch-up.
    val categories = viewModel.categories.filterNot { MainViewModel.restricts(viewModel.parentalLiveCategoryIds, it.categoryId) }
    // Without a chosen category the guide opens on the first one.
    LaunchedEffect(categories.isNotEmpty()) {
        // Keyed on emptiness rather than on the list, so this runs when categories first arrive
        // and not on every recomposition.
        if (viewModel.selectedLiveCategoryId == null) categories.firstOrNull()?.let { viewModel.fetchStreams(it.categoryId) }
    }
    // The URL is encoded because it travels as the url query argument of the player route.
    val playLive: (LiveStream) -> Unit = { stream ->
        viewModel.prepareLivePlayback(stream)
        navController.navigate("player?url=" + Uri.encode(viewModel.liveUrlFor(stream.streamId, stream.directSource)))
    }
    // A null result means the programme's start cannot be played; the user gets a notice and stays
    // here. launchSingleTop keeps repeated presses from stacking player entries.
    val playCatchup: (LiveStream, EpgProgram) -> Unit = { stream, program ->
        val started = viewModel.startCatchupPlayback(stream, program)
        if (started != null) {
            navController.navigate("player?url=" + Uri.encode(started.url)) { launchSingleTop = true }
        } else {
            AppNotice.show(context, "Le début de ce programme n’est pas disponible.", false)
        }
    }
    // When the channel mode has no selected stream, the when below falls through to the guide.
    val stream = viewModel.selectedCatchupStream
    // Remembered so that play can reset it to 0 and the reset survives recomposition.
    val detailsCursor = remember { mutableIntStateOf(0) }

    Box(Modifier.fillMaxSize().testTag(Screen.Guide.route)) {
        when {
            catchup == CATCHUP_CHANNEL && stream != null -> {
                // Clamped so an out-of-range day index from the view model cannot index past
                // CatchupDaysC.
                val dayIndex = viewModel.selectedCatchupDay.coerceIn(CatchupDaysC.indices)
                // Local midnight of the chosen day; the window covers the seconds [from, from + 86
                // 400).
                val from = dayStart(System.currentTimeMillis() / 1000, CatchupDaysC[dayIndex])
                // A programme belongs to the day it starts on, so one that began before midnight
                // stays on the previous day.
                val items = viewModel.epgPrograms.filter { startS(it) in from until from + 86_400L }
                // A channel has an archive only when tvArchive is positive; null counts as none.
                val archive = (stream.tvArchive ?: 0) > 0
                val onDayChange: (Int) -> Unit = { viewModel.selectedCatchupDay = it }
                // One handler serves both the programme keys and the list keys; its first callback
                // plays the channel live.
                val keys = TvCatchupDayKeys({ playLive(stream) }, dayIndex, onDayChange)
                TvCatchupC(
                    stream = stream,
                    items = items,
                    onItemClick = { i ->
                        items.getOrNull(i)?.let { program ->
                            play({ p, onAir -> if (onAir) playLive(stream) else playCatchup(stream, p) },
                                { viewModel.selectCatchupProgram(it, dayIndex) }, archive, true,
                                System.currentTimeMillis() / 1000, detailsCursor, program)
                        }
                    },
                    catchupEnabled = archive,
                    dayIndex = dayIndex,
                    onDayChange = onDayChange,
                    onProgramKey = keys,
                    onListKey = keys,
                    onBack = { catchup = null },
                    onRetry = { viewModel.selectCatchupStream(stream) },
                )
            }
            catchup == CATCHUP_BROWSE -> {
                val channels = viewModel.catchupStreams.filterNot { MainViewModel.restricts(viewModel.parentalLiveCategoryIds, it.categoryId) }
                // The picked programme is matched by its start timestamp; with no match, serviceId
                // below stays empty.
                val picked = viewModel.epgPrograms.firstOrNull { it.startTimestamp == viewModel.selectedCatchupProgramStart }
                EPGScreen(
                    serviceId = stream?.let { s -> picked?.let { viewModel.getCatchupUrl(s, it) } }.orEmpty(),
                    title = stream?.name.orEmpty(),
                    programs = viewModel.epgPrograms,
                    isLoading = viewModel.isLoading,
                    canCatchup = (stream?.tvArchive ?: 0) > 0,
                    onProgramClick = { viewModel.selectCatchupProgram(it, viewModel.selectedCatchupDay) },
                    categories = categories.filter { c -> channels.any { it.categoryId == c.categoryId } },
                    channels = channels,
                    selectedChannelId = stream?.streamId,
                    onChannelSelect = { id -> channels.firstOrNull { it.streamId == id }?.let(viewModel::selectCatchupStream) },
                    categoryFilter = stream?.categoryId ?: viewModel.selectedLiveCategoryId.orEmpty(),
                    catchupDays = viewModel.selectedCatchupDay,
                    onPlay = { program, onAir -> stream?.let { if (onAir) playLive(it) else playCatchup(it, program) } },
                    // The browser keeps its category and filter itself.
                    onCategorySelect = {},
                    onSegmentSelect = {},
                    onBackToLiveTv = { categoryId ->
                        if (categoryId.isNotBlank()) viewModel.fetchStreams(categoryId)
                        navController.navigate(Screen.Live.route)
                    },
                    onExit = { catchup = null },
                )
            }
            else -> TvGuideC(
                streams = viewModel.streams,
                selectedCategoryId = viewModel.selectedLiveCategoryId,
                onCategorySelected = { viewModel.fetchStreams(it.categoryId) },
                categories = categories,
                guideRows = viewModel.guideRows,
                onRequestRow = viewModel::requestGuideRow,
                onToggleFavorite = viewModel::toggleFavorite,
                onPlayLive = playLive,
                isReminderSet = { s, program ->
                    Reminders.key(playlistId ?: -1, s.streamId, program.startTimestamp?.toLongOrNull() ?: 0L) in reminderKeys
                },
                onToggleReminder = { s, program -> toggleGuideReminder(context, playlistId, s, program) },
                onOpenCatchup = { s, day ->
                    viewModel.selectCatchupStream(s)
                    viewModel.selectedCatchupDay = day
                    catchup = CATCHUP_CHANNEL
                },
                onPlayCatchup = playCatchup,
                titleOf = { wgmGuideText(MainViewModel.decodeEpgText(it)) },
                focusRequester = focusRequester,
            )
        }
    }
}
