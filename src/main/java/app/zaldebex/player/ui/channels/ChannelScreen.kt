/*
 * Builds the Live TV browser from the view model's state and sends its events back to the view
 * model and the navigator. Each composition rebuilds the group list from the playlist groups, the
 * hidden list, the recent-group setting and the parental lock. An effect then opens the first
 * playlist group when none is selected. The browser reads streams, selection and guide data
 * straight from the model, which the callbacks update. The guide and catch-up callbacks set model
 * fields before they navigate to "epg".
 */
package app.zaldebex.player.ui.channels

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Live TV (route "categories"): the live browser over the view model. Favourites lead the groups,
 * then the recent group when it is turned on, then the playlist's groups that are not hidden (nor
 * parental while the lock is on), in the user's order. OK plays the channel, green opens its
 * guide, yellow its catch-up.
 */
@Composable
fun ChannelScreen(
    model: MainViewModel,
    navController: NavHostController,
    initialFocus: FocusRequester = remember { FocusRequester() },
) {
    val favorites by model.favorites.collectAsState()
    val hidden by model.hiddenCategories.collectAsState()
    val recentGroup by model.liveRecentGroupEnabled.collectAsState()
    val previewsOn by model.livePreviewEnabled.collectAsState()
    val configuration = LocalConfiguration.current
    // Compact when either side is small: 960×540 dp is not compact, but 400 dp wide or 460 dp high
    // is.
    val compact = configuration.screenWidthDp < 600 || configuration.screenHeightDp < 480

    val playlistCategories = model.categories
    // While the parental lock is on, its groups stay out as the hidden ones do.
    val locked = model.parentalLiveCategoryIds
    // Rebuilt only when one of the four keys changes. The two leading entries use ids starting
    // with "-", which the code below uses to tell them apart from playlist groups.
    val categories = remember(playlistCategories, hidden, recentGroup, locked) {
        buildList {
            add(Category("-1", "\u2b50 Favoris", 0))
            if (recentGroup) add(Category("-2", "\ud83d\udd52 Récents", 0))
            addAll(playlistCategories.filterNot { category ->
                hidden.any { it.categoryId == category.categoryId && it.type == "live" } || MainViewModel.restricts(locked, category.categoryId)
            })
        }
    }
    // The first playlist group opens by itself when none is selected yet, or when the lock takes
    // the selected one.
    LaunchedEffect(playlistCategories, locked) {
        // Keyed only on the playlist groups and the lock, so hiding a group or toggling the recent
        // group does not re-run it. It reads the categories built in this composition.
        if (model.selectedLiveCategoryId == null || MainViewModel.restricts(locked, model.selectedLiveCategoryId)) {
            // Skips the "-1" and "-2" entries; with no visible playlist group nothing is fetched.
            categories.firstOrNull { !it.categoryId.startsWith("-") }?.let { model.fetchStreams(it.categoryId) }
        }
    }
    // Runs once each time the screen enters composition.
    LaunchedEffect(Unit) { model.loadCatalogCount("live") }

    val timeFormat = remember { SimpleDateFormat("HH:mm", Locale.FRANCE) }
    // Timestamps are strings of seconds since the epoch, multiplied by 1000 for Date. A missing or
    // non-numeric bound prints "--:--", so a null start gives "--:-- – HH:mm".
    val programTime: (EpgProgram) -> String = { program ->
        listOf(program.startTimestamp, program.stopTimestamp)
            .map { seconds -> seconds?.toLongOrNull()?.let { timeFormat.format(Date(it * 1000L)) } ?: "--:--" }
            .joinToString(" \u2013 ")
    }
    // Shared by focus changes and the guide button. Icon and name are stored before the guide
    // request for that stream.
    val showGuide: (LiveStream) -> Unit = { stream ->
        model.selectedChannelIcon = stream.streamIcon
        model.selectedChannelName = stream.name
        model.fetchEpg(stream.epgChannelId, false, stream.streamId)
    }

    TvLiveBrowser(
        streams = model.streams,
        categories = categories,
        selectedCategoryId = model.selectedLiveCategoryId,
        selectedStreamId = model.selectedLiveStreamId,
        focusedPrograms = model.epgPrograms,
        programsByStreamId = model.currentEpgMap,
        totalStreams = model.catalogCounts["live"],
        compactMode = compact,
        initialFocus = initialFocus,
        isFavorite = { id -> favorites.any { it.streamId == id } },
        onToggleFavorite = { stream -> model.toggleFavorite(stream) },
        onOpenCategory = { id ->
            when (id) {
                // A null id does nothing, and "-1" falls through to the else branch.
                null -> Unit
                "-2" -> model.openRecentLiveGroup()
                else -> {
                    // Usage is recorded before the streams are requested.
                    model.recordLiveCategoryUsage(id)
                    model.fetchStreams(id)
                }
            }
        },
        onFocusedStream = showGuide,
        onItemClick = { stream ->
            model.prepareLivePlayback(stream)
            navController.navigate("player?url=" + Uri.encode(model.liveUrlFor(stream.streamId, stream.directSource)))
        },
        onOpenGuide = { stream ->
            showGuide(stream)
            navController.navigate("epg")
        },
        onCatchup = { stream ->
            if ((stream.tvArchive ?: 0) > 0) {
                // Only for streams with tvArchive above zero, where a null archive counts as zero;
                // other streams ignore the button and get no catch-up label.
                model.selectCatchupStream(stream)
                model.wgmCatchupRequested = true
                navController.navigate("epg")
            }
        },
        onDismiss = { navController.popBackStack() },
        onPanelFocus = {},
        catchupLabel = { stream ->
            if ((stream.tvArchive ?: 0) > 0) "Rattrapage" + (stream.tvArchiveDuration?.let { " $it j" } ?: "") else null
        },
        programTime = programTime,
        onBack = { navController.popBackStack() },
        previewUrl = { stream -> if (previewsOn) model.liveUrlFor(stream.streamId, stream.directSource) else null },
    )
}
